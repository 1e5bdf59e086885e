/*
 * Spawns a particle trail at each moving player who has one, visible only to nearby players who
 * have not hidden trails. The two static collections are filled and changed by SimpleTrailsPlugin
 * from its database and commands, and are read here on every move event. Both are keyed by
 * lowercase player name.
 */
package ru.DalroRio.SimpleTrails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerListener implements Listener{

	/**
	 * Maps a lowercase player name to that player's trail effect.
	 */
	public static Map<String, Effect> players = new LinkedHashMap<>();
	/**
	 * Lowercase names of players who have turned trails off. They receive no particles from
	 * anyone's trail.
	 */
	public static Set<String> dontShow = new HashSet<>();


	private SimpleTrailsPlugin pl;

	public PlayerListener(SimpleTrailsPlugin plugin) {
		this.pl = plugin;
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		

		// getTrail lowercases the name, so this check matches the lowercase key used for the
		// lookup below.
		if(pl.getTrail(p.getName())==null) {
			return;
		}
		
		// One block below eye level, so the particles sit around the body rather than the head.
		Location l = p.getEyeLocation().add(0,-1,0);
		
		// A move event also fires when only the head turns; particles are drawn only when the
		// position changes.
		if(e.getFrom().getX()==e.getTo().getX()&&e.getFrom().getZ()==e.getTo().getZ()&&e.getFrom().getY()==e.getTo().getY()) {
			return;
		}

		List<Player> list = getPlayersToDisplay(l, 300);

		if(list.isEmpty()) {
			return;
		}
		
		players.get(p.getName().toLowerCase()).display(0.1f, 0.1f, 0.1f, 0.01f, 40, l, list);
	}

	public List<Player> getPlayersToDisplay(Location center, double range) {
		List<Player> list = new ArrayList<>();

		String worldName = center.getWorld().getName();

		double squared = range*range;

		for (Player player : Bukkit.getOnlinePlayers()) {
			if (!player.getWorld().getName().equals(worldName)) {
				continue;
			}
			// Compares squared distances to avoid a square root; a range of 300 gives a limit of
			// 90000.
			if (player.getLocation().distanceSquared(center) > squared) {
				continue;
			}
			if(dontShow.contains(player.getName().toLowerCase())) {
				continue;
			}
			list.add(player);
		}

		return list;
	}
}
