// Stand-in for the Bukkit API: an online player at a place, who prints the particles sent to it.
package org.bukkit.entity;

import java.util.Locale;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private Location loc;

	public Player(String name, Set<String> perms, Location loc) {
		super(name, perms);
		this.loc = loc;
	}

	public Location getLocation() {
		return loc.clone();
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public World getWorld() {
		return loc.getWorld();
	}

	public void teleport(Location to) {
		loc = to;
	}

	public void spawnParticle(Particle particle, Location l, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		// Prints a line instead of sending particles, and the offsets and extra are left out of
		// it.
		System.out.println(String.format(Locale.ROOT, "%s sees %d %s at %s %.2f %.2f %.2f", getName(), count, particle, l.getWorld().getName(), l.getX(), l.getY(), l.getZ()));
	}
}
