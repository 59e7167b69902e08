// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit.command;

/** A command declared in plugin.yml. Its executor is the declaring plugin until setExecutor sets another. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor executor) {
		super(name);
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
