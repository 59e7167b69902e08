/*
 * Handles /hidestaff, which undoes /showstaff: a player in the shared StaffShowers list is removed
 * from it and has every OPVanished and vanished player hidden from them again. Vanished and
 * OPVanished senders are refused, since their own mode decides what they see.
 */
package me.melvolio.vanish;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class hidestaff implements CommandExecutor {
	private Main plugin;
	public static ArrayList<Player> OPVList = opV.OPVList;
	public static ArrayList<Player> VanishPlayers = Main.VanishPlayers;
	/**
	 * The one StaffShowers list; Main and showstaff hold references to this same object, and
	 * showstaff adds to it.
	 */
	public static ArrayList<Player> StaffShowers = new ArrayList<>();
	
	public hidestaff(Main plugin) {
	    this.plugin = plugin;
	    // getCommand returns null if hidestaff is not declared in the plugin's command list, so
	    // this line would then throw.
	    plugin.getCommand("hidestaff").setExecutor(this);
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    if (cmd.getName().equalsIgnoreCase("hidestaff") && sender instanceof Player) {
	      Player p = (Player) sender;
		  if (p.hasPermission("vanish.hidestaff")) {
			  // Compares Player objects, not UUIDs, so it relies on the join handler keeping these
			  // lists current.
			  if (VanishPlayers.contains(p)) {
				  p.sendMessage(ChatColor.RED + "You Cannot HideStaff Whilst Vanished");
				  return true;
			  }
			  if (OPVList.contains(p)) {
				  p.sendMessage(ChatColor.RED + "You Cannot HideStaff Whilst OPVanished");
				  return true;
			  }
			  if (StaffShowers.contains(p)) {
				  StaffShowers.remove(p);
					for(Player opVanished : Main.OPVList){
						 p.hidePlayer(opVanished);
						}
					for(Player vanished : Main.VanishPlayers){
						p.hidePlayer(vanished);
						}
				  p.sendMessage(ChatColor.RED + "You Can No Longer See Staff");
				  return true;
			  }
			  p.sendMessage(ChatColor.RED + "Staff Already Hidden");
			  return true;
		  }
		  p.sendMessage(ChatColor.RED + "Insufficient Permissions");
		  }
		  return true;
}
}
