// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs repeating tasks as server time advances, 20 ticks a second. */
public class BukkitScheduler {
    private final List<long[]> timings = new CopyOnWriteArrayList<long[]>();
    private final List<Runnable> tasks = new CopyOnWriteArrayList<Runnable>();
    private long currentTick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        timings.add(new long[] { currentTick + delay, period });
        tasks.add(task);
        return tasks.size();
    }

    /** One tick: each task that is due runs; one that throws is logged. */
    public void tick() {
        currentTick++;
        for (int i = 0; i < tasks.size(); i++) {
            long[] timing = timings.get(i);
            if (timing[0] > currentTick) continue;
            timing[0] = currentTick + timing[1];
            try {
                tasks.get(i).run();
            } catch (RuntimeException e) {
                System.out.println("[SEVERE] Task " + (i + 1) + " threw " + e);
                e.printStackTrace(System.out);
            }
        }
    }
}
