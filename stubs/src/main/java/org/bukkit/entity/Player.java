// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * One session of a player: a rejoin makes a new Player with the same UUID. It keeps the UUIDs of the
 * players it has hidden, and prints each message it is sent as "[NAME] message", colours left out.
 */
public class Player extends Entity implements CommandSender {
	private final UUID uuid;
	private final Set<String> permissions;
	private final Set<UUID> hidden = new HashSet<>();
	private final PrintStream out;

	public Player(String name, Collection<String> permissions, PrintStream out) {
		super(name);
		this.uuid = UUID.nameUUIDFromBytes(name.toLowerCase().getBytes(StandardCharsets.UTF_8));
		this.permissions = Set.copyOf(permissions);
		this.out = out;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + getName() + "] " + message.replaceAll("\u00a7.", ""));
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void hidePlayer(Player player) {
		hidden.add(player.getUniqueId());
	}

	public void showPlayer(Player player) {
		hidden.remove(player.getUniqueId());
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player.getUniqueId());
	}
}
