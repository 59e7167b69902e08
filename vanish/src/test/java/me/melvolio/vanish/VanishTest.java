/*
 * Drives the plugin through the Server as players would. Before each test, Main's static lists are
 * emptied and a fresh Server, printing into an in-memory buffer, loads plugin.yml and Main from
 * the test classpath. Each test then types lines through type and compares the printed lines with
 * the expected ones. Names in sees lists come in join order, because the server keeps online
 * players in insertion order and a rejoin goes to the end.
 */
package me.melvolio.vanish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plugin in the stand-in server as players would: typed lines in, printed lines out. */
class VanishTest {
	/**
	 * Gathers everything the server prints, with autoflush on; type resets it first, so each call
	 * returns only the lines its own input caused.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	/**
	 * What load printed, captured before any type call resets the buffer.
	 */
	private List<String> loadOutput;

	@BeforeEach
	void load() throws Exception {
		// Main's lists are static; touching Main first also loads it before opV, as the server does.
		Main.VanishPlayersUUID.clear();
		Main.OPVListUUID.clear();
		Main.VanishPlayers.clear();
		Main.OPVList.clear();
		Main.StaffShowers.clear();
		// Each new Server makes itself Bukkit's static server, so Bukkit.getPlayer and
		// getOnlinePlayers in the plugin reach this test's players, not the previous test's.
		server = new Server(new PrintStream(printed, true));
		// The test class loader serves plugin.yml and the plugin's classes from the test
		// classpath, so no jar has to be built.
		server.load(getClass().getClassLoader());
		loadOutput = printed.toString().lines().toList();
	}

	/** Types the lines and returns what the server printed for them. */
	private List<String> type(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		// An empty buffer gives an empty list, which is how a test expects that a line printed
		// nothing.
		return printed.toString().lines().toList();
	}

	@Test
	void loadRegistersEachCommandAndTheListener() {
		assertEquals(List.of("[INFO] [Vanish] Vanish Enabled"), loadOutput);
		// bob has no permissions, so one refusal per command shows that all four were declared and
		// dispatched; join itself prints nothing.
		assertEquals(List.of("[bob] Insufficient Permissions", "[bob] Insufficient Permissions",
				"[bob] Insufficient Permissions", "[bob] Insufficient Permissions"),
				type("join bob", "bob /vanish", "bob /opv", "bob /showstaff", "bob /hidestaff"));
	}

	@Test
	void vanishHidesFromAllButVanishedAndStaffShowers() {
		// Before alice vanishes, carol is vanished, dave shows staff and erin is in OPVanish; /opV
		// works like /opv because the server lowercases command labels.
		type("join alice vanish.vanish", "join bob", "join carol vanish.vanish", "carol /vanish",
				"join dave vanish.showstaff", "dave /showstaff", "join erin vanish.opvanish", "erin /opV");
		// bob, with no permissions, sees only dave; carol, though vanished, sees alice but not
		// erin; dave sees all four others.
		assertEquals(List.of("[alice] You Are Now Vanished", "bob sees [dave]", "carol sees [alice, bob, dave]",
				"dave sees [alice, bob, carol, erin]", "alice sees [bob, carol, dave, erin]"),
				type("alice /vanish", "sees bob", "sees carol", "sees dave", "sees alice"));
		// Unvanishing makes alice visible to bob again and hides carol and erin from her once
		// more.
		assertEquals(List.of("[alice] You Are No Longer Vanished", "bob sees [alice, dave]", "alice sees [bob, dave]"),
				type("alice /vanish", "sees bob", "sees alice"));
	}

	@Test
	void vanishIsRefusedWithoutPermissionOrInOpVanish() {
		type("join bob", "join erin vanish.vanish vanish.opvanish", "erin /opv");
		// erin holds vanish.vanish, so her refusal comes from being in OPVanish, not from a
		// missing permission.
		assertEquals(List.of("[bob] Insufficient Permissions", "[erin] You Cannot Active Vanish Whilst in OPVanish"),
				type("bob /vanish", "erin /vanish"));
	}

	@Test
	void vanishOthersTogglesTheNamedPlayer() {
		type("join alice vanish.vanish vanish.vanishothers", "join bob", "join carol", "join dave vanish.vanish", "dave /vanish",
				"join erin vanish.opvanish", "erin /opv");
		// The name BOB is matched with case ignored; once bob is vanished he sees everyone, carol
		// sees only alice, and bob's interaction is cancelled.
		assertEquals(List.of("[alice] Player Now Vanished", "carol sees [alice]", "bob sees [alice, carol, dave, erin]",
				"interact bob: cancelled"), type("alice /vanish BOB", "sees carol", "sees bob", "interact bob"));
		// Unvanishing bob lets carol see alice and bob again, while dave and erin stay hidden from
		// both.
		assertEquals(List.of("[alice] Player No Longer Vanished", "carol sees [alice, bob]", "bob sees [alice, carol]"),
				type("alice /vanish bob", "sees carol", "sees bob"));
	}

	@Test
	void vanishOthersNeedsItsPermissionAndAnOnlinePlayer() {
		type("join alice vanish.vanish vanish.vanishothers", "join bob vanish.vanish", "join erin vanish.opvanish", "erin /opv");
		// Each refusal leaves the state as it was: alice still sees bob, and erin's interaction is
		// not cancelled because she never got vanished.
		assertEquals(List.of("[bob] You Cannot Control Other Players' Vanish", "[alice] Player Not Online", "alice sees [bob]",
				"[alice] Player Cannot Be Vanished Whilst in OPVanish", "interact erin: not cancelled"),
				type("bob /vanish alice", "alice /vanish nobody", "sees alice", "alice /vanish erin", "interact erin"));
	}

	@Test
	void opVanishHidesFromAllButStaffShowers() {
		type("join erin vanish.opvanish", "join bob", "join carol vanish.vanish", "carol /vanish",
				"join dave vanish.showstaff", "dave /showstaff", "join frank vanish.opvanish", "frank /opv");
		// carol, though vanished, does not see erin, and OPVanish does not cancel erin's
		// interaction, unlike vanish.
		assertEquals(List.of("[erin] You Are Now OPVanished", "bob sees [dave]", "carol sees [bob, dave]",
				"dave sees [erin, bob, carol, frank]", "erin sees [bob, carol, dave, frank]", "interact erin: not cancelled"),
				type("erin /opv", "sees bob", "sees carol", "sees dave", "sees erin", "interact erin"));
		assertEquals(List.of("[erin] You Are No Longer OPVanished", "bob sees [erin, dave]", "erin sees [bob, dave]"),
				type("erin /opv", "sees bob", "sees erin"));
	}

	@Test
	void opVanishIsRefusedWhileVanished() {
		type("join alice vanish.vanish vanish.opvanish", "alice /vanish");
		assertEquals(List.of("[alice] You Cannot OPVanish Whilst in Vanish"), type("alice /opv"));
	}

	@Test
	void showstaffShowsHiddenStaffNowAndLaterUntilHidestaff() {
		type("join dave vanish.showstaff vanish.hidestaff", "join carol vanish.vanish", "carol /vanish",
				"join alice vanish.vanish");
		// carol, vanished before /showstaff, and alice, vanished after it, both appear to dave; a
		// second /showstaff only reports and changes nothing.
		assertEquals(List.of("[dave] You Can Now See Staff", "[alice] You Are Now Vanished",
				"dave sees [carol, alice]", "[dave] Staff Already Shown"),
				type("dave /showstaff", "alice /vanish", "sees dave", "dave /showstaff"));
		// After /hidestaff dave sees nobody, since carol and alice are still vanished.
		assertEquals(List.of("[dave] You Can No Longer See Staff", "dave sees []", "[dave] Staff Already Hidden"),
				type("dave /hidestaff", "sees dave", "dave /hidestaff"));
	}

	@Test
	void showstaffAndHidestaffAreRefusedWhileHidden() {
		type("join alice vanish.vanish vanish.showstaff vanish.hidestaff", "alice /vanish",
				"join erin vanish.opvanish vanish.showstaff vanish.hidestaff", "erin /opv");
		assertEquals(List.of("[alice] You Cannot ShowStaff Whilst Vanished", "[alice] You Cannot HideStaff Whilst Vanished",
				"[erin] You Cannot ShowStaff Whilst OPVanished", "[erin] You Cannot HideStaff Whilst OPVanished"),
				type("alice /showstaff", "alice /hidestaff", "erin /showstaff", "erin /hidestaff"));
	}

	@Test
	void joinKeepsVanishAndHidesVanishedFromNewcomers() {
		type("join alice vanish.vanish", "alice /vanish", "join erin vanish.opvanish", "erin /opv",
				"quit alice", "quit erin", "join bob", "join dave vanish.showstaff", "dave /showstaff");
		// Player UUIDs come from the lowercased name, so the rejoining alice and erin get their
		// earlier status back, erin even without vanish.opvanish; gina, joining later, sees
		// neither of them.
		assertEquals(List.of("[alice] You Are Currently Vanished", "[erin] You Are Currently OPVanished",
				"bob sees [dave, gina]", "dave sees [bob, alice, erin, gina]", "gina sees [bob, dave]", "alice sees [bob, dave, erin, gina]"),
				type("join alice vanish.vanish", "join erin", "join gina", "sees bob", "sees dave", "sees gina", "sees alice"));
		// The first session's alice must not stay in the vanish list after the rejoined alice unvanishes.
		assertEquals(List.of("[alice] You Are No Longer Vanished", "[frank] You Are Not Currently Vanished",
				"frank sees [bob, dave, alice, gina]"),
				type("alice /vanish", "join frank vanish.vanish", "sees frank"));
	}

	@Test
	void worldActionsAreCancelledOnlyForVanished() {
		type("join alice vanish.vanish", "alice /vanish", "join bob");
		// Only the vanished alice has her interact, pickup and drop cancelled.
		assertEquals(List.of("interact alice: cancelled", "pickup alice: cancelled", "drop alice: cancelled",
				"interact bob: not cancelled", "pickup bob: not cancelled", "drop bob: not cancelled"),
				type("interact alice", "pickup alice", "drop alice", "interact bob", "pickup bob", "drop bob"));
	}

	@Test
	void damageIsCancelledWhenAVanishedPlayerHitsOrIsHit() {
		type("join alice vanish.vanish", "alice /vanish", "join bob");
		// zombie is not online, so the server makes it a plain entity; a hit is cancelled whenever
		// either side is the vanished alice.
		assertEquals(List.of("hit alice bob: cancelled", "hit bob alice: cancelled", "hit zombie alice: cancelled",
				"hit alice zombie: cancelled", "hit bob zombie: not cancelled", "hit zombie bob: not cancelled"),
				type("hit alice bob", "hit bob alice", "hit zombie alice", "hit alice zombie", "hit bob zombie", "hit zombie bob"));
	}

	@Test
	void commandsFromTheConsoleGetNoReplyAndChangeNothing() {
		type("join alice vanish.vanish", "join bob");
		// A console reply would print a line starting with [console], so their absence shows no
		// reply was sent; bob still seeing alice and alice's interaction going through show that
		// nothing changed.
		assertEquals(List.of("bob sees [alice]", "interact alice: not cancelled"),
				type("console /vanish", "console /vanish alice", "console /opv", "console /showstaff",
						"console /hidestaff", "sees bob", "interact alice"));
	}
}
