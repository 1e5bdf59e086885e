// Stand-in for the Bukkit API: nested sections with dotted paths, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File f) {
		YamlConfiguration c = new YamlConfiguration();
		try (FileReader r = new FileReader(f)) {
			if (new Yaml().load(r) instanceof Map m) {
				c.root = m;
			}
		} catch (Exception e) {
			// An unreadable file gives an empty configuration.
		}
		return c;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored: only top-level keys come back, where Bukkit with true also lists nested
		// paths like a.effect.
		return root.keySet();
	}

	// The section holding the path's last key; create makes missing ones.
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create) {
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1 && m != null; i++) {
			Object o = m.get(keys[i]);
			if (!(o instanceof Map) && create) {
				o = new LinkedHashMap<String, Object>();
				m.put(keys[i], o);
			}
			m = o instanceof Map ? (Map<String, Object>) o : null;
		}
		return m;
	}

	private Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = section(keys, false);
		return m == null ? null : m.get(keys[keys.length - 1]);
	}

	public String getString(String path, String def) {
		Object o = get(path);
		return o != null ? o.toString() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object o = get(path);
		return o instanceof Boolean ? (Boolean) o : def;
	}

	public List<String> getStringList(String path) {
		List<String> l = new ArrayList<>();
		if (get(path) instanceof List<?> o) {
			o.forEach(v -> l.add(String.valueOf(v)));
		}
		return l;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = section(keys, value != null);
		if (m == null) {
			return;
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}

	public void save(File f) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(f)) {
			// An empty root is written as {}, where Bukkit writes an empty file and first creates
			// missing parent folders.
			new Yaml(o).dump(root, w);
		}
	}
}
