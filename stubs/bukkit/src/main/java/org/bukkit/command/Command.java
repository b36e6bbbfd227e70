// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.command;

/** A command declared in a plugin's plugin.yml, run by the executor the plugin sets. */
public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() { return name; }
    public String getUsage() { return usage; }
    /**
     * Null until set here; Bukkit's plugin command falls back to its plugin.
     */
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
