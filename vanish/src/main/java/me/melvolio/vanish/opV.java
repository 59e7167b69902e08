/*
 * Handles /opv, a second vanish mode: it hides the sender from everyone online, shows them the
 * vanished and OPVanished players, and lets staff showers see them. State is shared through static
 * fields: the UUID lists are the same objects as Main's, and OPVList here is the list that Main
 * and the staff commands refer to. Players in /vanish are refused here, as OPVanished players are
 * in /vanish.
 */
package me.melvolio.vanish;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class opV implements CommandExecutor {
	private Main plugin;
	public static ArrayList<String> VanishPlayersUUID = Main.VanishPlayersUUID;
	public static ArrayList<String> OPVListUUID = Main.OPVListUUID;
	/**
	 * Owned here; Main, hidestaff and showstaff all refer to this list of current-session Player
	 * objects, rebuilt on join from OPVListUUID.
	 */
	public static ArrayList<Player> OPVList = new ArrayList<>();
	public static ArrayList<Player> VanishPlayers = Main.VanishPlayers;
	
	public opV(Main plugin) {
	    this.plugin = plugin;
	    plugin.getCommand("opV").setExecutor(this);
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    // The name is compared case-insensitively, so it matches the opV name used at
	    // registration.
	    if (cmd.getName().equalsIgnoreCase("opv") && sender instanceof Player) {
	      Player p = (Player) sender;
		  if (p.hasPermission("vanish.opvanish")) {
			  if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
				  p.sendMessage(ChatColor.RED + "You Cannot OPVanish Whilst in Vanish");
				  return true;
			  }
			  if (OPVListUUID.contains(p.getUniqueId().toString())) {
				  // Leaving: show p to everyone, then hide vanished and OPVanished players from p again.
				  for (Player on : Bukkit.getOnlinePlayers()) {
					  on.showPlayer(p);
				  }
				  OPVList.remove(p);
				  OPVListUUID.remove(p.getUniqueId().toString());
					for(Player vanished : Main.VanishPlayers){
						p.hidePlayer(vanished);
						}
					for(Player opVanished : Main.OPVList){
						p.hidePlayer(opVanished);
						}
				  p.sendMessage(ChatColor.RED + "You Are No Longer OPVanished");
				  return true;
			  }
			  else {
				  // Drops any leftover vanish entry so the player is tracked in one mode only.
				  VanishPlayers.remove(p);
				  VanishPlayersUUID.remove(p.getUniqueId().toString());
				  for (Player on : Bukkit.getOnlinePlayers()) {
					  on.hidePlayer(p);
				  }
				  OPVList.add(p);
				  OPVListUUID.add(p.getUniqueId().toString());
					// p sees vanished players, but unlike /vanish they are not made to see p; the
					// blanket hide above keeps p hidden from them.
					for(Player vanished : Main.VanishPlayers){
						 p.showPlayer(vanished);
						}
					for(Player opVanished : Main.OPVList){
							 p.showPlayer(opVanished);
							}
					// Runs after the blanket hide, so staff showers end up seeing p.
					for(Player staffShower : hidestaff.StaffShowers){
						staffShower.showPlayer(p);
						}
				  p.sendMessage(ChatColor.GREEN + "You Are Now OPVanished");
				  return true;
			  }
}
		  // Reached when the sender lacks vanish.opvanish.
		  p.sendMessage(ChatColor.RED + "Insufficient Permissions");
		  }
		  return true;
}
}
