/*
 * Main plugin class. It keeps each player's trail effect and hide flag in database.yml, and a list
 * of forbidden trail names in disabledtrails.yml. onLoad creates or reads both files and mirrors
 * the database into PlayerListener's static collections. onEnable detects ProtocolLib and
 * registers the listener. The command handler changes state only through setTrail and setDontShow,
 * which update the YAML and the static collections and then save at once.
 */
package ru.DalroRio.SimpleTrails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleTrailsPlugin extends JavaPlugin {
	private YamlConfiguration db;
	private File dbF;
	/**
	 * Prefix of every permission node, e.g. simpletrails.set.FLAME or simpletrails.remove.others.
	 */
	private String pp = "simpletrails.";
	private String noperm = ChatColor.RED+"You don't have permission to do that!";
	/**
	 * Effect names nobody may set, checked by both the set subcommand and the trail list.
	 */
	private List<String> disabledTrails = new ArrayList<>();
	/**
	 * Set in onEnable when ProtocolLib is present and enabled.
	 */
	public static boolean hasPlib = false;

	@Override
	public void onLoad() {
		// The reload subcommand also calls onLoad, so this re-reads both files and rebuilds the
		// static collections.
		this.dbF = new File(getDataFolder(), "database.yml");
		// Runs before the existence check on dtF, so a file under the misspelled name is picked up
		// as the disabled-trails file.
		fixTypo();
		File dtF = new File(getDataFolder(), "disabledtrails.yml");
		if(!dbF.exists()) {
			getDataFolder().mkdirs();
			try {
				dbF.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		db = YamlConfiguration.loadConfiguration(dbF);
		YamlConfiguration dt = null;
		// On first run, writes a default list with two entries; otherwise the list is replaced by
		// the file's contents.
		if(!dtF.exists()) {
			try {
				dtF.createNewFile();
				dt = YamlConfiguration.loadConfiguration(dtF);
				disabledTrails.add("LARGE_EXPLODE");
				disabledTrails.add("HUGE_EXPLOSION");
				dt.set("Disabled", disabledTrails);
				dt.save(dtF);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			dt = YamlConfiguration.loadConfiguration(dtF);
			disabledTrails = dt.getStringList("Disabled");
		}
		loadDatabase();
	}
	
	private void fixTypo() {
		File tf = new File(getDataFolder(),"disabledtrais.yml");
		if(tf.exists()) {
			tf.renameTo(new File(getDataFolder(), "disabledtrails.yml"));
		}
	}

	@Override
	public void onEnable() {
		Plugin plib = getServer().getPluginManager().getPlugin("ProtocolLib");
		hasPlib = plib != null && plib.isEnabled();

		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
	}

	/**
	 * Clears both collections first, so entries deleted from the file disappear on reload. Each
	 * top-level key is a player name with optional effect and dontShow children. A player with
	 * only dontShow true goes into the hide set without a trail.
	 */
	private void loadDatabase() {
		PlayerListener.dontShow.clear();
		PlayerListener.players.clear();
		for(String k:db.getKeys(false)) {
			String effn = db.getString(k+".effect", null);
			boolean dontShow = db.getBoolean(k+".dontShow", false);
			if(dontShow) {
				PlayerListener.dontShow.add(k);
			}
			if(effn!=null) {
				Effect eff = Effect.fromName(effn);
				PlayerListener.players.put(k, eff);
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender cs, Command c, String l, String[] args) {
		if(args.length == 0) {
			printHelp(cs,l);
			return true;
		}
		String pn;
		// The console is stored under the literal name CONSOLE, so its own get, set and off act on
		// a database entry of that name.
		if(cs instanceof Player) {
			pn = ((Player) cs).getName();
		}
		else {
			pn = "CONSOLE";
		}
		String sub = args[0].toLowerCase();
		if(sub.equals("list")) {
			showAvailableTrails(cs);
			return true;
		}
		if(sub.equals("get")) {
			// Without get.others, a second argument is ignored and the sender's own trail is
			// shown.
			if(args.length == 2&&cs.hasPermission(pp+"get.others")) {
				// An offline target keeps the name as typed; getTrail and setTrail lowercase it
				// anyway.
				Player op = getServer().getPlayer(args[1]);
				if(op==null) {
					pn = args[1];
				}
				else {
					pn = op.getName();
				}
				cs.sendMessage(ChatColor.GOLD+pn+"'s trail: "+(getTrail(pn)!=null?ChatColor.GREEN+getTrail(pn).toString():ChatColor.RED+"Air"));
				return true;
			}
			cs.sendMessage(ChatColor.GREEN+"Your current trail: "+(getTrail(pn)!=null?ChatColor.YELLOW+getTrail(pn).toString():ChatColor.RED+"Air"));
			return true;
		}
		if(sub.equals("set")) {
			if(args.length<2) {
				cs.sendMessage(ChatColor.RED+"Not enough arguments!");
				return true;
			}
			// Uppercased so the lookup, the disabled check and the permission node agree, e.g.
			// "set flame" checks simpletrails.set.FLAME.
			String effect = args[1].toUpperCase();
			Effect eff = Effect.fromName(effect);
			// A disabled trail is treated as unknown.
			if(eff==null||disabledTrails.contains(effect)) {
				showAvailableTrails(cs);
				return true;
			}
			if(!cs.hasPermission(pp+"set."+effect)) {
				cs.sendMessage(noperm);
				return true;
			}
			// Another player is targeted only with exactly three arguments and set.others;
			// otherwise the sender's own trail is set.
			if(args.length==3&&cs.hasPermission(pp+"set.others")) {
				Player op = getServer().getPlayer(args[2]);
				if(op==null) {
					pn = args[2];
				}
				else {
					pn = op.getName();
				}
				setTrail(pn, eff);
				cs.sendMessage(ChatColor.GREEN+"A new trail "+ChatColor.YELLOW+effect+ChatColor.GREEN+" is set for "+ChatColor.GOLD+pn);
				return true;
			}
			setTrail(pn, eff);
			cs.sendMessage(ChatColor.GREEN+"A new trail "+ChatColor.YELLOW+effect+ChatColor.GREEN+" is set!");
			return true;
		}
		if(sub.equals("remove")) {
			// Removing even one's own trail needs the base remove permission.
			if(!cs.hasPermission(pp+"remove")) {
				cs.sendMessage(noperm);
				return true;
			}
			if(args.length==2&&cs.hasPermission(pp+"remove.others")) {
				Player op = getServer().getPlayer(args[1]);
				if(op==null) {
					pn = args[1];
				}
				else {
					pn = op.getName();
				}
				removeTrail(pn);
				cs.sendMessage(ChatColor.GREEN+"Removed trail of "+ChatColor.GOLD+pn);
				return true;
			}
			removeTrail(pn);
			cs.sendMessage(ChatColor.GREEN+"Trail is removed!");
			return true;
		}
		// Hiding and showing trails need no permission.
		if(sub.equals("off")) {
			setDontShow(pn, true);
			cs.sendMessage(ChatColor.GOLD+"Trails are hidden!");
			return true;
		}
		if(sub.equals("on")) {
			setDontShow(pn, false);
			cs.sendMessage(ChatColor.GOLD+"Trails are shown!");
			return true;
		}
		if(sub.equals("reload")) {
			if(!cs.hasPermission(pp+"reload")) {
				cs.sendMessage(noperm);
				return true;
			}
			// Only reloads the files; hasPlib and the registered listener stay as they were.
			onLoad();
			cs.sendMessage(ChatColor.GREEN+"Successfully reloaded config and database!");
			return true;
		}
		printHelp(cs,l);
		return true;
	}

	/**
	 * Joins the names with commas and marks effects that require water with a blue (W). It then
	 * switches back to gold for the next name, giving e.g. "A, B (W), C".
	 */
	private void showAvailableTrails(CommandSender cs) {
		List<Effect> trails = getAllowedTrails(cs);
		if(!trails.isEmpty()) {
			String effects = "";
			for(Effect e:trails) {
				if(effects.isEmpty()) {
					effects += e.toString();
				}
				else {
					effects += ", "+e.toString();					
				}
				effects += (e.getRequiresWater()?ChatColor.BLUE+" (W)"+ChatColor.GOLD:"");
			}
			cs.sendMessage(ChatColor.GREEN+"Available trails("+trails.size()+"): "+ChatColor.GOLD+effects);
			return;
		}
		cs.sendMessage(ChatColor.RED+"You have no available trails.");
	}

	/**
	 * If trail is null, then just removes trail
	 */
	public void setTrail(@Nonnull String name, @Nullable Effect eff) {
		// Lowercased to match the database keys and the static collections.
		name=name.toLowerCase();
		// Removal then drops the player's whole section, unless it keeps a dontShow flag.
		db.set(name+".effect", eff!=null?eff.toString():null);
		if(eff!=null) {
			PlayerListener.players.put(name, eff);
		}
		else {
			PlayerListener.players.remove(name);
			if(!PlayerListener.dontShow.contains(name)) {
				// Clearing the whole key also drops a stored dontShow false value.
				db.set(name, null);
			}
		}
		// Saves to disk immediately after every change.
		saveDb();
	}

	/**
	 * Returns null when the player has no trail.
	 */
	public Effect getTrail(String p) {
		return PlayerListener.players.get(p.toLowerCase());
	}

	public void removeTrail(String p) {
		setTrail(p, null);
	}

	/**
	 * The flag is written even when false, so the player's section stays in the file.
	 */
	public void setDontShow(String p, boolean val) {
		p=p.toLowerCase();
		db.set(p+".dontShow", val);
		saveDb();
		if(!val) {
			PlayerListener.dontShow.remove(p);
		}
		else {
			PlayerListener.dontShow.add(p);
		}
	}

	/**
	 * I/O failures are only printed; the in-memory state stays changed.
	 */
	public void saveDb() {
		try {
			db.save(dbF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Effects come in the order of Effect.values(), kept only if the sender has the per-effect
	 * permission and the name is not disabled. The list is empty when none qualify.
	 */
	public List<Effect> getAllowedTrails(CommandSender cs) {
		List<Effect> trails = new ArrayList<Effect>();
		for(Effect e:Effect.values()) {
			if(cs.hasPermission(pp+"set."+e.toString())&&!disabledTrails.contains(e.toString())) {
				trails.add(e);
			}
		}
		return trails;
	}

	/**
	 * l is the command label the sender typed, so the help repeats it. Optional parts appear only
	 * when the sender has the matching permission.
	 */
	public void printHelp(CommandSender cs, String l) {
		String cl = ChatColor.GOLD+"  /"+l+ChatColor.GREEN+" ";
		cs.sendMessage(ChatColor.GOLD+"SimpleTrails v"+getDescription().getVersion()+" commands:");
		cs.sendMessage(cl+"list - list of available trails");
		cs.sendMessage(cl+"get"+(cs.hasPermission(pp+"get.others")?" (player)":"")+" - get your current trail"+(cs.hasPermission(pp+"get.others")?" or player's":""));
		cs.sendMessage(cl+"set <trail>"+(cs.hasPermission(pp+"set.others")?" (player)":"")+" - set a new trail for yourself"+(cs.hasPermission(pp+"set.others")?" or for (player)":""));
		cs.sendMessage(cl+"on/off - hide/show all trails");
		if(cs.hasPermission(pp+"remove")) {
			cs.sendMessage(cl+"remove"+(cs.hasPermission(pp+"remove.others")?" (player)":"")+" - remove own trails"+(cs.hasPermission(pp+"remove.others")?" or player's":""));
		}
		if(cs.hasPermission(pp+"reload")) {
			cs.sendMessage(cl+"reload - reload config and database");
		}
	}

}
