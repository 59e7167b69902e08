// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;

/** A plugin's main class; it is the executor of each command it declares until setExecutor sets another. */
public abstract class JavaPlugin implements CommandExecutor {
	private Server server;
	private Logger logger;

	/** Called by the server once, before onEnable. */
	public final void init(Server server, Logger logger) {
		this.server = server;
		this.logger = logger;
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		return server.getCommand(name);
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}
}
