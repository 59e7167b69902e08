// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit.entity;

/** Any entity; one that is not a Player stands for a mob. */
public class Entity {
	private final String name;

	public Entity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
