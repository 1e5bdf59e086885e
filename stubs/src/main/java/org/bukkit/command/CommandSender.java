// Stand-in for the Bukkit API: a sender whose messages are printed as [NAME] message.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {
	private final String name;
	private final Set<String> perms;

	// perms null means every permission, as an operator has.
	public CommandSender(String name, Set<String> perms) {
		this.name = name;
		this.perms = perms;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String msg) {
		System.out.println("[" + name + "] " + msg);
	}

	public boolean hasPermission(String node) {
		return perms == null || perms.contains(node);
	}
}
