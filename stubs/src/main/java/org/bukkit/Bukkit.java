// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	/** The online player of that name, case ignored, else null. */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
