// Stand-in for the Bukkit API: plug-ins by name, and listeners whose @EventHandler methods get events.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public void addPlugin(String name, Plugin p) {
		plugins.put(name, p);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener l, Plugin p) {
		listeners.add(l);
	}

	public void callEvent(Object e) throws Exception {
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)) {
					// A handler's exception reaches the caller here; Bukkit logs it and calls the
					// remaining handlers.
					m.invoke(l, e);
				}
			}
		}
	}
}
