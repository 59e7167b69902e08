/*
 * Runs a vanish toggle in which players hidden by the /vanish command stay visible to each other
 * and to players in StaffShowers, and other players cannot see them. State lives in static lists
 * that other classes read and change: UUID strings record who is vanished or OPVanished across
 * rejoins, while Player lists hold the current session's objects and are rebuilt in onPlayerJoin.
 * onCommand flips one player between the two states, redoing the hide and show calls in a set
 * order. The event handlers cancel interaction, item pickup, item drop and damage for anyone whose
 * UUID is in VanishPlayersUUID.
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

public class Main extends JavaPlugin implements CommandExecutor, Listener {
    /**
     * Authoritative vanish record, keyed by UUID string so it survives a rejoin; every event
     * handler and the join handler test membership here rather than in VanishPlayers.
     */
    public static ArrayList<String> VanishPlayersUUID = new ArrayList<>();
    public static ArrayList<String> OPVListUUID = new ArrayList<>();
    /**
     * Holds Player objects for online vanished players only; onPlayerJoin swaps an old entry for
     * the new object, so iteration always targets live players.
     */
    public static ArrayList<Player> VanishPlayers = new ArrayList<>();
    /**
     * Holds the same list object as opV.OPVList, taken at class initialisation, so adds and
     * removes through either name are seen by both.
     */
    public static ArrayList<Player> OPVList = opV.OPVList;
    public static ArrayList<Player> StaffShowers = hidestaff.StaffShowers;

    /**
     * Constructs the three helper objects with this plugin before registering this class as its
     * own listener.
     */
    @Override
    public void onEnable() {
        new opV(this);
        new showstaff(this);
        new hidestaff(this);
        getLogger().info("Vanish Enabled");
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("vanish") && (sender instanceof Player)) {
            Player p = (Player) sender;
            // The OPVanish check comes before the permission check, so it applies even to players
            // without vanish.vanish.
            if (OPVListUUID.contains(p.getUniqueId().toString())) {
                p.sendMessage(ChatColor.RED + "You Cannot Active Vanish Whilst in OPVanish");
                return true;
            }
            if (p.hasPermission("vanish.vanish")) {
                if (args.length == 0) {
                    if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
                        // Unvanishing goes in this order: show p to everyone, then drop p from all
                        // three lists, then re-hide the remaining vanished and OPVanished players
                        // from p. p was allowed to see them while vanished and would otherwise
                        // keep seeing them.
                        for (Player on : Bukkit.getOnlinePlayers()) {
                            on.showPlayer(p);
                        }
                        StaffShowers.remove(p);
                        VanishPlayers.remove(p);
                        VanishPlayersUUID.remove(p.getUniqueId().toString());
                        // p has already been removed from VanishPlayers, so this loop does not
                        // hide p from itself.
                        for (Player vanished : VanishPlayers) {
                            p.hidePlayer(vanished);
                        }
                        for (Player opVanished : OPVList) {
                            p.hidePlayer(opVanished);
                        }
                        p.sendMessage(ChatColor.RED + "You Are No Longer Vanished");
                        return true;
                    } else {
                        // Vanishing hides p from everyone first, then re-shows selectively; doing
                        // it in the other order would let the hide loop undo the shows.
                        for (Player on : Bukkit.getOnlinePlayers()) {
                            on.hidePlayer(p);
                        }
                        VanishPlayers.add(p);
                        VanishPlayersUUID.add(p.getUniqueId().toString());
                        // Runs after the add, so each vanished player and p become visible to one
                        // another in both directions.
                        for (Player vanished : VanishPlayers) {
                            p.showPlayer(vanished);
                            vanished.showPlayer(p);
                        }
                        for (Player opVanished : OPVList) {
                            p.showPlayer(opVanished);
                        }
                        // StaffShowers members were hidden from p by the loop above and get
                        // visibility back here.
                        for (Player staffShower : hidestaff.StaffShowers) {
                            staffShower.showPlayer(p);
                        }
                        p.sendMessage(ChatColor.GREEN + "You Are Now Vanished");
                        return true;
                    }
                } else if (p.hasPermission("vanish.vanishothers")) {
                    // Only args[0] is used and any further arguments are ignored; the result is
                    // null when no online player matches, which leads to the "Player Not Online"
                    // reply.
                    final Player controlledp = Bukkit.getPlayer(args[0]);
                    if (controlledp != null) {
                        if (OPVListUUID.contains(controlledp.getUniqueId().toString())) {
                            p.sendMessage(ChatColor.RED + "Player Cannot Be Vanished Whilst in OPVanish");
                            return true;
                        }
                        // Same steps as the self-toggle above, applied to controlledp, with the
                        // result messaged to the sender.
                        if (VanishPlayersUUID.contains(controlledp.getUniqueId().toString())) {
                            for (Player on : Bukkit.getOnlinePlayers()) {
                                on.showPlayer(controlledp);
                            }
                            StaffShowers.remove(controlledp);
                            VanishPlayers.remove(controlledp);
                            VanishPlayersUUID.remove(controlledp.getUniqueId().toString());
                            for (Player vanished : VanishPlayers) {
                                controlledp.hidePlayer(vanished);
                            }
                            for (Player opVanished : OPVList) {
                                controlledp.hidePlayer(opVanished);
                            }
                            p.sendMessage(ChatColor.RED + "Player No Longer Vanished");
                            return true;
                        } else {
                            for (Player on : Bukkit.getOnlinePlayers()) {
                                on.hidePlayer(controlledp);
                            }
                            VanishPlayers.add(controlledp);
                            VanishPlayersUUID.add(controlledp.getUniqueId().toString());
                            for (Player vanished : VanishPlayers) {
                                controlledp.showPlayer(vanished);
                                vanished.showPlayer(controlledp);
                            }
                            for (Player opVanished : OPVList) {
                                controlledp.showPlayer(opVanished);
                            }
                            for (Player staffShower : hidestaff.StaffShowers) {
                                staffShower.showPlayer(controlledp);
                            }
                            p.sendMessage(ChatColor.GREEN + "Player Now Vanished");
                            return true;
                        }
                    } else {
                        p.sendMessage(ChatColor.RED + "Player Not Online");
                    }
                } else {
                    p.sendMessage(ChatColor.RED + "You Cannot Control Other Players' Vanish");
                    return true;
                }
            } else {
                p.sendMessage(ChatColor.RED + "Insufficient Permissions");
            }
        }
        return true;
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Show-staff state never carries over a rejoin. Entries from an earlier session are a
        // different Player object, so they are matched by UUID.
        StaffShowers.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
        // Stale Player objects from an earlier session are swapped out before the UUID check below
        // re-adds the current object.
        VanishPlayers.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
        OPVList.removeIf(old -> old.getUniqueId().equals(p.getUniqueId()));
        // VanishPlayersUUID is tested first, so a UUID present in both lists is restored as
        // vanished, not OPVanished.
        if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
            // Added before the loop at 152, so the new object is included when vanished players
            // are made mutually visible.
            VanishPlayers.add(p);
            for (Player on : Bukkit.getOnlinePlayers()) {
                on.hidePlayer(p);
            }
            // Runs after the hide-all loop so StaffShowers members end up able to see p.
            for (Player staffShower : hidestaff.StaffShowers) {
                staffShower.showPlayer(p);
            }
            for (Player vanished : VanishPlayers) {
                p.showPlayer(vanished);
                vanished.showPlayer(p);
            }
            p.sendMessage(ChatColor.GREEN + "You Are Currently Vanished");
        } else if (OPVListUUID.contains(p.getUniqueId().toString())) {
            OPVList.add(p);
            for (Player on : Bukkit.getOnlinePlayers()) {
                on.hidePlayer(p);
            }
            for (Player staffShower : hidestaff.StaffShowers) {
                staffShower.showPlayer(p);
            }
            // An OPVanished player and the vanished players can all see one another.
            for (Player vanished : VanishPlayers) {
                p.showPlayer(vanished);
                vanished.showPlayer(p);
            }
            p.sendMessage(ChatColor.DARK_GREEN + "You Are Currently OPVanished");
        } else {
            // Clears any leftover entries for this player and hides vanished and OPVanished
            // players from the newcomer, since players are visible by default.
            VanishPlayers.remove(p);
            OPVList.remove(p);
            for (Player vanished : VanishPlayers) {
                p.hidePlayer(vanished);
            }
            for (Player opVanished : OPVList) {
                p.hidePlayer(opVanished);
            }
            // Shows the newcomer to everyone, clearing any hide left over from before the rejoin.
            for (Player on : Bukkit.getOnlinePlayers()) {
                on.showPlayer(p);
            }
            p.sendMessage(ChatColor.RED + "You Are Not Currently Vanished");
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Only VanishPlayersUUID is checked here and in the handlers below, so OPVanished players
        // are not blocked.
        Player p = e.getPlayer();

        if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onPickUp(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();

        if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();

        if (VanishPlayersUUID.contains(p.getUniqueId().toString())) {
            e.setCancelled(true);
            return;
        }
    }


    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        // For damage dealt through another entity, the damager is that entity, not a Player, so
        // the first check does not match it.
        Entity damager = e.getDamager();
        Entity damagee = e.getEntity();

        // The event is cancelled if either side is a vanished player: a vanished player can
        // neither deal nor take entity damage.
        if (damager instanceof Player) {
            Player hitter = (Player) damager;
            if (VanishPlayersUUID.contains(hitter.getUniqueId().toString())) {
                e.setCancelled(true);
                return;
            }
        }
        if (damagee instanceof Player) {
            Player victim = (Player) damagee;
            if (VanishPlayersUUID.contains(victim.getUniqueId().toString())) {
                e.setCancelled(true);
                return;
            }
        }
    }
}
