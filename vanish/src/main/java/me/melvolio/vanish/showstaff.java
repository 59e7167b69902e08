/*
 * Handles /showstaff: adds the sender to the shared StaffShowers list and shows them every player
 * currently in the OPVanished and vanished lists. The vanish and opV commands read StaffShowers
 * when hiding someone new, so that player stays visible to staff showers; hidestaff reverses this
 * command.
 */
package me.melvolio.vanish;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class showstaff implements CommandExecutor {
	private Main plugin;
	public static ArrayList<Player> OPVList = opV.OPVList;
	public static ArrayList<Player> VanishPlayers = Main.VanishPlayers;
	public static ArrayList<Player> StaffShowers = hidestaff.StaffShowers;
	
	public showstaff(Main plugin) {
	    this.plugin = plugin;
	    plugin.getCommand("showstaff").setExecutor(this);
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    if (cmd.getName().equalsIgnoreCase("showstaff") && sender instanceof Player) {
	      Player p = (Player) sender;
		  // Vanished and OPVanished senders are refused, and a repeat call is reported rather than
		  // adding a duplicate entry.
		  if (p.hasPermission("vanish.showstaff")) {
			  if (VanishPlayers.contains(p)) {
				  p.sendMessage(ChatColor.RED + "You Cannot ShowStaff Whilst Vanished");
				  return true;
			  }
			  if (OPVList.contains(p)) {
				  p.sendMessage(ChatColor.RED + "You Cannot ShowStaff Whilst OPVanished");
				  return true;
			  }
			  if (StaffShowers.contains(p)) {
				  p.sendMessage(ChatColor.RED + "Staff Already Shown");
				  return true;
			  }
			  // Added before the show loops; this membership is what /vanish, /opv and the join
			  // handler check when revealing a newly hidden player.
			  StaffShowers.add(p);
				for(Player opVanished : Main.OPVList){
					 p.showPlayer(opVanished);
					}
				for(Player vanished : Main.VanishPlayers){
					p.showPlayer(vanished);
					}
			  p.sendMessage(ChatColor.GREEN + "You Can Now See Staff");
			  return true;
		  }
		  p.sendMessage(ChatColor.RED + "Insufficient Permissions");
		  }
		  return true;
}
}
