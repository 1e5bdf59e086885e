package ru.DalroRio.SimpleTrails;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts SimpleTrails on the stand-in server from its plugin.yml and feeds it console lines.
class SimpleTrailsTest {
	@TempDir
	Path dir;
	Server s;

	// A new start of the server, then send(lines).
	String run(String... lines) throws Exception {
		s = new Server();
		s.load(dir.toFile());
		return send(lines);
	}

	// Console lines to the running server; returns what it printed, colour codes left out.
	String send(String... lines) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(b, true, "UTF-8"));
		for(String l:lines) {
			s.line(l);
		}
		System.setOut(old);
		// The pattern drops a section sign and the character after it, the way the ChatColor stub
		// writes colours, so a GREEN message compares as plain text.
		return b.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	Path file(String name) {
		return dir.resolve("SimpleTrails/"+name);
	}

	String read(String name) throws Exception {
		return Files.readString(file(name));
	}

	void has(String o, String... parts) {
		for(String p:parts) {
			assertTrue(o.contains(p), o);
		}
	}

	@Test
	void startWritesDefaultsAndKeepsOldDisabledFile() throws Exception {
		run();
		assertEquals("", read("database.yml"));
		assertEquals("Disabled:\n- LARGE_EXPLODE\n- HUGE_EXPLOSION\n", read("disabledtrails.yml"));
		Files.delete(file("disabledtrails.yml"));
		Files.writeString(file("disabledtrais.yml"), "Disabled: [LAVA]");
		// With only disabledtrais.yml present, the restart must treat LAVA as disabled and
		// HUGE_EXPLOSION as allowed, and disabledtrails.yml must end up with that file's text.
		has(run("join a w 0 0 0 simpletrails.set.HUGE_EXPLOSION simpletrails.set.LAVA", "a trail list"), "trails(1): HUGE_EXPLOSION\n");
		assertEquals("Disabled: [LAVA]", read("disabledtrails.yml"));
	}

	@Test
	void helpShowsVersionAndLinesByPermission() throws Exception {
		// a holds no permissions and the console holds all, so only the console's help lists
		// /trail reload, even for the unknown word bogus.
		String o = run("join a w 0 0 0", "a trail", "console trail bogus");
		has(o, "[a] SimpleTrails v1.0 commands:", "[CONSOLE]   /trail reload");
		assertFalse(o.contains("[a]   /trail reload"));
	}

	@Test
	void listShowsAllowedTrailsLessDisabled() throws Exception {
		// LARGE_EXPLODE is disabled by default, so a's three permissions list two trails, with (W)
		// marking BUBBLE, the one that needs water.
		has(run("join a w 0 0 0 simpletrails.set.FLAME simpletrails.set.BUBBLE simpletrails.set.LARGE_EXPLODE", "a trail list", "join b w 0 0 0", "b trail list"),
				"[a] Available trails(2): BUBBLE (W), FLAME\n", "[b] You have no available trails.");
	}

	@Test
	void getShowsOwnOrOthersTrail() throws Exception {
		// Console lookups ignore case, so A finds a, while Bob, who never joined, reads as Air.
		has(run("join a w 0 0 0", "console trail set FLAME a", "a trail get bob", "console trail get Bob", "console trail get A"),
				"[a] Your current trail: FLAME", "[CONSOLE] Bob's trail: Air", "[CONSOLE] a's trail: FLAME");
	}

	@Test
	void setChecksNameArgumentAndPermission() throws Exception {
		has(run("join a w 0 0 0 simpletrails.set.FLAME simpletrails.set.LARGE_EXPLODE", "a trail set flame", "a trail set heart", "a trail set bogus", "a trail set", "a trail set FLAME bob", "a trail set large_explode"),
				"A new trail FLAME is set!", "You don't have permission", "Available trails(1)", "Not enough arguments!");
		assertEquals("a:\n  effect: FLAME\n", read("database.yml"));
	}

	@Test
	void removeNeedsPermissionAndDropsSection() throws Exception {
		has(run("join a w 0 0 0", "console trail set FLAME a", "a trail remove", "console trail remove A"), "You don't have permission");
		// Removing a's only section leaves an empty map, which the YAML stub writes as {}.
		assertEquals("{}\n", read("database.yml"));
	}

	@Test
	void offAndOnAreSaved() throws Exception {
		run("join a w 0 0 0", "a trail off");
		assertEquals("a:\n  dontShow: true\n", read("database.yml"));
		send("a trail on");
		assertEquals("a:\n  dontShow: false\n", read("database.yml"));
	}

	@Test
	void reloadNeedsPermissionAndRereadsFiles() throws Exception {
		run("join a w 0 0 0 simpletrails.set.FLAME", "console trail set FLAME a");
		Files.writeString(file("database.yml"), "a:\n  effect: LAVA\n");
		Files.writeString(file("disabledtrails.yml"), "Disabled: [FLAME]");
		has(send("a trail reload", "console trail reload", "a trail get", "a trail list"),
				"You don't have permission", "trail: LAVA", "You have no available trails.");
	}

	@Test
	void moveShowsTrailToNearbyPlayersWhoShowTrails() throws Exception {
		String o = run("join a w 0 64 0", "join near w 300 64.62 0", "join far w 301 64.62 0", "join other x 0 64 0",
				"join hider w 0 64 0", "hider trail off", "console trail set FLAME a", "move a 0 64 0", "move a 1 64 0");
		// Only one display is expected, 0.62 above the point 0 64 0 where a stood; near, exactly
		// 300 blocks from it, sees it, while far at 301, other in world x and hider, who turned
		// trails off, do not.
		assertEquals("a sees 40 FLAME at w 0.00 64.62 0.00\nnear sees 40 FLAME at w 0.00 64.62 0.00\n", o.substring(o.indexOf(" sees ")-1));
	}

	@Test
	void consoleHasOwnTrailAndFlag() throws Exception {
		has(run("console trail set LAVA", "console trail off", "console trail get"), "[CONSOLE] Your current trail: LAVA");
		assertEquals("console:\n  effect: LAVA\n  dontShow: true\n", read("database.yml"));
	}

	@Test
	void restartReadsSavedTrailsAndFlags() throws Exception {
		run("join a w 0 0 0", "join b w 0 0 0", "console trail set FLAME a", "b trail off");
		// A new server on the same folder, so a's trail and b's off flag can come only from the
		// saved files.
		String o = run("join a w 0 0 0", "join b w 0 0 0", "move a 1 0 0");
		has(o, "a sees 40 FLAME");
		assertFalse(o.contains("b sees"));
	}
}
