// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Top-level YAML keys of a file; a key it lacks is read from the defaults. */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

    public void load(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            read(in, values);
        } finally {
            in.close();
        }
    }

    public void setDefaults(InputStream in) {
        read(in, defaults);
    }

    private static void read(InputStream in, Map<String, Object> into) {
        Map<String, Object> map = new Yaml().load(in);
        if (map != null) into.putAll(map);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Writer out = new FileWriter(file);
        try {
            new Yaml(options).dump(values, out);
        } finally {
            out.close();
        }
    }

    /**
     * The path is one literal key here; Bukkit treats dots in a path as steps into nested
     * sections, so a.b finds nothing in this stub.
     */
    public Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }
}
