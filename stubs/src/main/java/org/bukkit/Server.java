// Stand-in for a Minecraft server with the Bukkit API, not the real one. It loads a plugin by its
// plugin.yml and is driven by typed lines, one action a line (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plugin from its plugin.yml through load, then turns each line given to handle into a
 * join, quit, command, event or visibility query and prints what comes of it to the stream it was
 * built with; Bukkit's Server is an interface and has none of load, handle or main.
 */
public class Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final CommandSender console;

	public Server(PrintStream out) {
		this.out = out;
		this.console = message -> out.println("[console] " + message);
		// Each new Server replaces the static server that Bukkit's methods use, whereas Bukkit's
		// own setServer refuses to replace a server once one is set.
		Bukkit.server = this;
	}

	/** Reads plugin.yml through the loader, creates its main class, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, logger);
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command.toLowerCase(), new PluginCommand(command, plugin));
		}
		plugin.onEnable();
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(online.values());
	}

	public Player getPlayer(String name) {
		// Only an exact name, case ignored, is found here; Bukkit servers also accept the start of
		// an online player's name.
		return online.get(name.toLowerCase());
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Carries out one typed line and prints what comes of it. */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < (words[0].equals("hit") ? 3 : 2)) {
			if (!line.isBlank()) {
				out.println("Unknown line: " + line);
			}
			return;
		}
		try {
			if (words[1].startsWith("/")) {
				CommandSender sender = words[0].equalsIgnoreCase("console") ? console : online(words[0]);
				String label = words[1].substring(1);
				PluginCommand command = getCommand(label);
				if (command == null) {
					throw new IllegalArgumentException("Unknown command: /" + label);
				}
				command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
				return;
			}
			switch (words[0]) {
			case "join" -> join(words[1], List.of(Arrays.copyOfRange(words, 2, words.length)));
			// Leaving fires no PlayerQuitEvent here, unlike Bukkit, which fires one for each
			// player who quits.
			case "quit" -> online.remove(online(words[1]).getName().toLowerCase());
			case "interact" -> report(line, new PlayerInteractEvent(online(words[1])));
			case "pickup" -> report(line, new PlayerPickupItemEvent(online(words[1])));
			case "drop" -> report(line, new PlayerDropItemEvent(online(words[1])));
			case "hit" -> report(line, new EntityDamageByEntityEvent(entity(words[1]), entity(words[2])));
			case "sees" -> {
				Player viewer = online(words[1]);
				out.println(viewer.getName() + " sees " + online.values().stream()
						.filter(p -> p != viewer && viewer.canSee(p)).map(Player::getName).toList());
			}
			default -> out.println("Unknown line: " + line);
			}
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		}
	}

	private void join(String name, List<String> permissions) {
		if (getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player player = new Player(name, permissions, out);
		online.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** An online player of that name, else a mob. */
	private Entity entity(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new Entity(name);
	}

	private void report(String line, Event event) {
		out.println(line.trim() + ": " + (pluginManager.callEvent(event).isCancelled() ? "cancelled" : "not cancelled"));
	}

	/** Loads the plugin jar named by the argument, then carries out each line of standard input until it ends. */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs/target/bukkit-stand-in.jar PLUGIN.jar");
			System.exit(2);
		}
		Server server = new Server(System.out);
		server.load(new URLClassLoader(new URL[] { Path.of(args[0]).toUri().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.handle(line);
		}
	}
}
