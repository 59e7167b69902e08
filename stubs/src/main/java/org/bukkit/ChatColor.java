// Stand-in for the Bukkit server API, not the real one: only the members that the vanish plugin calls.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
