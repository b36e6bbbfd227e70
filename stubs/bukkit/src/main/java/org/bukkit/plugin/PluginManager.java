// Stand-in of the Bukkit API (not the real one), written from this plugin's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Passes each event to the @EventHandler methods that take it, in registration order. */
public class PluginManager {
    private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Object[] { listener, m });
            }
        }
    }

    /** A handler that throws is logged, and the next one still runs. */
    public void callEvent(Event event) {
        // Registration order only, unlike Bukkit, which orders by EventPriority.
        for (Object[] h : handlers) {
            Method m = (Method) h[1];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(h[0], event);
            } catch (InvocationTargetException e) {
                System.out.println("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to "
                        + h[0].getClass().getSimpleName() + ": " + e.getCause());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
