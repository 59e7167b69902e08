/*
 * Runs a vanish plugin: /vanish hides a player from everyone online, while other vanished players
 * and staff showers can still see them. The join and event handlers restore that state on
 * reconnect and block vanished players from interacting, picking up, dropping, or dealing and
 * taking entity damage. State lives in static lists shared with the opV, showstaff and hidestaff
 * command classes. UUID strings record who is vanished or OPVanished across sessions, while the
 * Player lists hold current-session objects used for the show and hide calls. Each toggle first
 * changes who sees the player, then updates the lists, then changes what the player sees.
 */
package me.melvolio.vanish;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements CommandExecutor, Listener{
	
	/**
	 * UUID strings of vanished players; unlike the Player lists these outlive a disconnect, so
	 * onPlayerJoin uses them to restore vanish.
	 */
	public static ArrayList<String> VanishPlayersUUID = new ArrayList<>();
	/**
	 * UUID strings of OPVanished players, filled and emptied by opV; checked here so /vanish
	 * refuses anyone in OPVanish.
	 */
	public static ArrayList<String> OPVListUUID = new ArrayList<>();
	/**
	 * Current-session Player objects for vanished players, iterated for show and hide calls;
	 * rebuilt from VanishPlayersUUID on join.
	 */
	public static ArrayList<Player> VanishPlayers = new ArrayList<>();
	/**
	 * Refers to the same list object as opV.OPVList, so both classes work on one set of OPVanished
	 * players.
	 */
	public static ArrayList<Player> OPVList = opV.OPVList;
	/**
	 * Same list object as hidestaff.StaffShowers: players who used /showstaff to see vanished and
	 * OPVanished staff.
	 */
	public static ArrayList<Player> StaffShowers = hidestaff.StaffShowers;
	
  public void onEnable(){
	  // each command class registers itself as executor in its constructor
	  new opV(this);
	  new showstaff(this);
	  new hidestaff(this);
	  this.getLogger().info("Vanish Enabled");
	// Registers this class's @EventHandler methods; without it the join restore and the
	// interaction blocks never run.
	getServer().getPluginManager().registerEvents(this, this);
  }
  
  /**
   * With no argument it toggles the sender; with an argument it toggles the named online player,
   * which needs vanish.vanishothers as well. Non-player senders fall through to return true with
   * no message.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	  if (cmd.getName().equalsIgnoreCase("vanish") && sender instanceof Player) {
		  Player p = (Player) sender;
		  if (Main.OPVListUUID.contains(p.getUniqueId().toString())) {
			  p.sendMessage(ChatColor.RED + "You Cannot Active Vanish Whilst in OPVanish");
			  return true;
		  }
		  if (p.hasPermission("vanish.vanish")) {
			  if (args.length == 0) {
				  if (Main.VanishPlayersUUID.contains(p.getUniqueId().toString())) {
					  // To unvanish, show p to everyone first, then hide the remaining vanished and
					  // OPVanished players from p, who now sees as a normal player.
					  for (Player on : Bukkit.getOnlinePlayers()) {
						  on.showPlayer(p);
					  }
					  // Leaving StaffShowers means the unvanished player sees no staff until they
					  // run /showstaff again.
					  StaffShowers.remove(p);
					  VanishPlayers.remove(p);
					  VanishPlayersUUID.remove(p.getUniqueId().toString());
							for(Player vanished : Main.VanishPlayers){
								p.hidePlayer(vanished);
								}
							for(Player opVanished : Main.OPVList){
								p.hidePlayer(opVanished);
								}
					  p.sendMessage(ChatColor.RED + "You Are No Longer Vanished");
					  return true;
				  }
				  else {
					  // Vanishing: hide p from everyone, record p in both lists, then make p and
					  // every vanished player see each other; p is added first, so the loop
					  // includes p itself.
					  for (Player on : Bukkit.getOnlinePlayers()) {
						  on.hidePlayer(p);
					  }
					  VanishPlayers.add(p);
					  VanishPlayersUUID.add(p.getUniqueId().toString());
							for(Player vanished : Main.VanishPlayers){
								p.showPlayer(vanished);
								vanished.showPlayer(p);
								}
							for(Player opVanished : Main.OPVList){
									 p.showPlayer(opVanished);
									}
							// Runs after the blanket hide above, so staff showers end up seeing p;
							// reversed, the hide loop would undo it.
							for(Player staffShower : hidestaff.StaffShowers){
								staffShower.showPlayer(p);
								}
					  p.sendMessage(ChatColor.GREEN + "You Are Now Vanished");
					  return true;
				  }
			  }
			  // Reached only when args is non-empty; anything after args[0] is ignored.
			  if (!p.hasPermission("vanish.vanishothers")) {
				  p.sendMessage(ChatColor.RED + "You Cannot Control Other Players' Vanish");
				  return true;
			  }
			  // A null result, meaning no online match, falls through to the Player Not Online
			  // message.
			  Player controlledp = Bukkit.getPlayer(args[0]);
			  if (controlledp != null) {
				  if (Main.OPVListUUID.contains(controlledp.getUniqueId().toString())) {
					  p.sendMessage(ChatColor.RED + "Player Cannot Be Vanished Whilst in OPVanish");
					  return true;
				  }
				  // The two branches below repeat the self-toggle on controlledp, with the
				  // messages going to the sender instead.
				  if (Main.VanishPlayersUUID.contains(controlledp.getUniqueId().toString())) {
					  for (Player on : Bukkit.getOnlinePlayers()) {
						  on.showPlayer(controlledp);
					  }
					  StaffShowers.remove(controlledp);
					  VanishPlayers.remove(controlledp);
					  VanishPlayersUUID.remove(controlledp.getUniqueId().toString());
							for(Player vanished : Main.VanishPlayers){
								controlledp.hidePlayer(vanished);
								}
							for(Player opVanished : Main.OPVList){
								controlledp.hidePlayer(opVanished);
								}
					  p.sendMessage(ChatColor.RED + "Player No Longer Vanished");
					  return true;
				  }
				  else {
					  for (Player on : Bukkit.getOnlinePlayers()) {
						  on.hidePlayer(controlledp);
					  }
					  VanishPlayers.add(controlledp);
					  VanishPlayersUUID.add(controlledp.getUniqueId().toString());
							for(Player vanished : Main.VanishPlayers){
								controlledp.showPlayer(vanished);
								vanished.showPlayer(controlledp);
								}
							for(Player opVanished : Main.OPVList){
									 controlledp.showPlayer(opVanished);
									}
							for(Player staffShower : hidestaff.StaffShowers){
								staffShower.showPlayer(controlledp);
								}
					  p.sendMessage(ChatColor.GREEN + "Player Now Vanished");
					  return true;
				  }
			  }
			  p.sendMessage(ChatColor.RED + "Player Not Online");
		  }
		  else {
			  p.sendMessage(ChatColor.RED + "Insufficient Permissions");
		  }
}
		  // Returning true in every path keeps Bukkit from printing the command's usage text.
		  return true;
}
  /**
   * On join, vanish is checked before OPVanish and each branch returns, so a UUID in both lists is
   * restored as vanished only; a player in neither becomes visible and cannot see staff.
   */
  @EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
	  Player p = e.getPlayer();
	  // Drops any entry from an earlier session, matched by UUID as each session has a new Player
	  // object, so the player rejoins with staff hidden and no stale entry is left behind.
	  StaffShowers.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
	  VanishPlayers.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
	  OPVList.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
	  // Example: a player vanished before disconnecting still has their UUID listed, so the new
	  // Player object is added and hidden from everyone again.
	  if (Main.VanishPlayersUUID.contains(p.getUniqueId().toString())) {
			  VanishPlayers.add(p);
				for(Player on : Bukkit.getOnlinePlayers()){
					on.hidePlayer(p);
				}
				for(Player staffShower : hidestaff.StaffShowers){
					staffShower.showPlayer(p);
					}
				for(Player vanished : Main.VanishPlayers){
					p.showPlayer(vanished);
					vanished.showPlayer(p);
					}
				p.sendMessage(ChatColor.GREEN + "You Are Currently Vanished");
			  return;
	  }
	  // The OPVanish restore hides p from everyone, reveals p to staff showers, and makes p and
	  // vanished players see each other.
	  if (Main.OPVListUUID.contains(p.getUniqueId().toString())) {
			  OPVList.add(p);
				for(Player on : Bukkit.getOnlinePlayers()){
					on.hidePlayer(p);
				}
				for(Player staffShower : hidestaff.StaffShowers){
					staffShower.showPlayer(p);
					}
								for(Player vanished : Main.VanishPlayers){
									p.showPlayer(vanished);
									vanished.showPlayer(p);
									}
				p.sendMessage(ChatColor.DARK_GREEN + "You Are Currently OPVanished");
		  return;
	  }
	  else {
		  // Not vanished: clear stale Player entries, hide vanished and OPVanished players from p,
		  // and make p visible to everyone.
		  VanishPlayers.remove(p);
		  OPVList.remove(p);
		  for(Player vanished : Main.VanishPlayers){
			  p.hidePlayer(vanished);
			  }
		  for(Player opVanished : Main.OPVList){
			  p.hidePlayer(opVanished);
			  }
				for(Player on : Bukkit.getOnlinePlayers()){
					on.showPlayer(p);
				}
				// Only players holding vanish.vanish get the reminder.
				if (p.hasPermission("vanish.vanish")) {
				p.sendMessage(ChatColor.RED + "You Are Not Currently Vanished");
				}
		  return;
	  }
  }
  /**
   * Cancels interaction for vanished players; this handler and the pickup, drop and damage ones
   * check VanishPlayersUUID only, not OPVListUUID.
   */
  @EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		Player p = e.getPlayer();
		if (Main.VanishPlayersUUID.contains(p.getUniqueId().toString())) {
			e.setCancelled(true);
			return;
		}
		  return;
	}
  /**
   * Cancelling keeps items on the ground when a vanished player walks over them.
   */
  @EventHandler
	public void onPickUp(PlayerPickupItemEvent e)
	{
		Player p = e.getPlayer();
		if (Main.VanishPlayersUUID.contains(p.getUniqueId().toString())) {
			e.setCancelled(true);
			return;
		}
		  return;
	}
  /**
   * Cancelling keeps the dropped item in the vanished player's inventory.
   */
  @EventHandler
	public void onDrop(PlayerDropItemEvent e)
	{
		Player p = e.getPlayer();
		if (Main.VanishPlayersUUID.contains(p.getUniqueId().toString())) {
			e.setCancelled(true);
			return;
		}
		  return;
	}
  /**
   * Cancels the damage if the damager or the damaged entity is a vanished player, so a vanished
   * player neither hurts nor is hurt by entities.
   */
  @EventHandler
	public void onHit(EntityDamageByEntityEvent e)
	{
	Entity damager = e.getDamager();
	Entity damagee = e.getEntity();
	if (damager instanceof Player) {
	Player hitter = (Player)damager;
		  if (Main.VanishPlayersUUID.contains(hitter.getUniqueId().toString())) {
			  e.setCancelled(true);
			  return;
		  }
	}
	if (damagee instanceof Player) {
	Player victim = (Player)damagee;
		  if (Main.VanishPlayersUUID.contains(victim.getUniqueId().toString())) {
			  e.setCancelled(true);
			  return;
		  }
	}
	}
}
