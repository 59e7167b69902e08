// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
