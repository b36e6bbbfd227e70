// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.util;

import java.util.ArrayList;
import java.util.List;

public class ChatPaginator {

    /** Breaks the text at spaces into lines of at most the width; a longer word is cut. */
    public static String[] wordWrap(String text, int width) {
        // Newlines and colour codes get no special handling, unlike Bukkit.
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            while (word.length() > width) {
                if (line.length() > 0) lines.add(line.toString());
                line.setLength(0);
                lines.add(word.substring(0, width));
                word = word.substring(width);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines.toArray(new String[0]);
    }
}
