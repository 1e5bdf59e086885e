// Stand-in for the Bukkit server: loads the plug-in each plugin.yml names and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pm = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE", null);

	public static void main(String[] args) throws Exception {
		Server s = new Server();
		s.load(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			s.line(line);
		}
	}

	// Loads and enables the plug-in of each plugin.yml on the class path.
	public void load(File folder) throws Exception {
		Bukkit.setServer(this);
		for (URL u : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
			PluginDescriptionFile d = new PluginDescriptionFile(u.openStream());
			JavaPlugin p = (JavaPlugin) Class.forName(d.getMain()).getDeclaredConstructor().newInstance();
			p.init(this, d, new File(folder, d.getName()));
			pm.addPlugin(d.getName(), p);
			d.getCommands().keySet().forEach(c -> commands.put(c.toLowerCase(), p));
			p.onLoad();
			p.setEnabled(true);
			p.onEnable();
		}
	}

	// One console line, as the README says.
	public void line(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("join") && w.length >= 6) {
			World world = worlds.computeIfAbsent(w[2], World::new);
			players.put(w[1].toLowerCase(), new Player(w[1], new HashSet<>(Arrays.asList(w).subList(6, w.length)), at(world, w, 3)));
			return;
		}
		Player p = w.length == 5 && w[0].equals("move") ? getPlayer(w[1]) : null;
		if (p != null) {
			Location to = at(p.getWorld(), w, 2);
			pm.callEvent(new PlayerMoveEvent(p, p.getLocation(), to));
			p.teleport(to);
			return;
		}
		CommandSender cs = w[0].equals("console") ? console : getPlayer(w[0]);
		JavaPlugin pl = w.length > 1 ? commands.get(w[1].toLowerCase()) : null;
		if (cs == null || pl == null) {
			System.out.println("Unknown sender or command: " + line);
			return;
		}
		// The result of onCommand is ignored, where Bukkit sends the command's usage text when it
		// returns false.
		pl.onCommand(cs, new Command(), w[1], Arrays.copyOfRange(w, 2, w.length));
	}

	private static Location at(World world, String[] w, int i) {
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	public Player getPlayer(String name) {
		// Only an exact name match, ignoring case; Bukkit's getPlayer also falls back to the
		// closest name that starts with the given text.
		return players.get(name.toLowerCase());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pm;
	}
}
