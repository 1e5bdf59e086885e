/*
 * Lists the trails, each tied to one Bukkit particle and to whether it needs water. fromName finds
 * an entry by its exact constant name, and display sends the same burst at one centre to each
 * player in the given list.
 */
package ru.DalroRio.SimpleTrails;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * The trails a player can pick, each shown as one Bukkit particle.
 */
public enum Effect {
	HUGE_EXPLOSION(Particle.EXPLOSION_EMITTER),
	LARGE_EXPLODE(Particle.EXPLOSION),
	FIREWORKS_SPARK(Particle.FIREWORK),
	/**
	 * Only BUBBLE passes true, so it is the only trail that getRequiresWater reports as needing
	 * water.
	 */
	BUBBLE(Particle.BUBBLE, true),
	SPLASH(Particle.SPLASH),
	CRIT(Particle.CRIT),
	MAGIC_CRIT(Particle.ENCHANTED_HIT),
	SMOKE(Particle.SMOKE),
	LARGE_SMOKE(Particle.LARGE_SMOKE),
	SPELL(Particle.EFFECT),
	WITCH_MAGIC(Particle.WITCH),
	NOTE(Particle.NOTE),
	PORTAL(Particle.PORTAL),
	ENCHANTMENT_TABLE(Particle.ENCHANT),
	FLAME(Particle.FLAME),
	LAVA(Particle.LAVA),
	CLOUD(Particle.CLOUD),
	DRIP_WATER(Particle.DRIPPING_WATER),
	DRIP_LAVA(Particle.DRIPPING_LAVA),
	HEART(Particle.HEART),
	ANGRY_VILLAGER(Particle.ANGRY_VILLAGER),
	HAPPY_VILLAGER(Particle.HAPPY_VILLAGER);

	private final Particle particle;
	private final boolean requiresWater;

	Effect(Particle particle) {
		this(particle, false);
	}

	Effect(Particle particle, boolean requiresWater) {
		this.particle = particle;
		this.requiresWater = requiresWater;
	}

	// The trail of that exact name, or null.
	public static Effect fromName(String name) {
		for(Effect e:values()) {
			// The comparison is case-sensitive, so flame gives null where FLAME gives the entry.
			if(e.name().equals(name)) {
				return e;
			}
		}
		return null;
	}

	public boolean getRequiresWater() {
		return requiresWater;
	}

	// Sends the particles to each listed player.
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, List<Player> players) {
		for(Player p:players) {
			// speed goes to spawnParticle as its extra argument, after amount and the three
			// offsets.
			p.spawnParticle(particle, center, amount, offsetX, offsetY, offsetZ, speed);
		}
	}
}
