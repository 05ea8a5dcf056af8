/*
 * Drives the main menu of a Game by pixel touches and checks the lines game.news reports and the
 * saved settings. Each test first calls start, which runs frames and drains the startup news so
 * checks see only what later touches add, and finish closes the game after each test.
 */
package com.obtalio.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu's jobs, played from the start on an 800x480 screen, where a touch at pixel
 * (X,Y) lands at virtual point (112+X, 752-Y).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Game game;

	/**
	 * Ten frames bring up the menu before the first touch, and the news read afterwards is
	 * dropped.
	 */
	private void start(int width, int height) throws Exception {
		game = new Game(width, height);
		game.frames(10);
		game.news();
	}

	@After
	public void finish() {
		// Null when the Game constructor threw before the field was set.
		if (game != null) {
			game.finish();
		}
	}

	private SharedPreferences settings() {
		return game.settings();
	}

	/**
	 * Passes when every given line is among the news, in any order and with other lines around it;
	 * a failure prints the whole list.
	 */
	private void has(List<String> news, String... lines) {
		assertTrue(news.toString(), news.containsAll(List.of(lines)));
	}

	@Test
	public void newGameResetsTheRunOnlyAndControlsSetTheTiltThreshold() throws Exception {
		start(800, 480);
		settings().edit().putInt("level", 5).putInt("kills", 7).putInt("lives", 1).putLong("score", 900)
				.putInt("levelMax", 6).putString("fbUser", "Zed").commit();
		String secret = settings().getString("secret", null);
		// Pixel (528,380) maps to virtual (640,372), and 60/12 gives 5.
		game.touch(528, 380); // controls bar at x 640: (640-580)/12
		assertEquals(5, settings().getInt("controls", 0));
		// Pixel x 470 maps to virtual x 582, and 2/12 truncates to 0 steps.
		game.touch(470, 380); // its left end gives 0 steps, kept at 1
		assertEquals(1, settings().getInt("controls", 0));
		// Drops the news of the two control touches so the next check sees only what New adds.
		game.news();
		game.touch(280, 170); // New
		has(game.news(), "screen GameLoop", "toast Loading New Game", "settings level=1", "settings kills=0",
				"settings lives=3", "settings score=0");
		// New leaves the best level, the alias and the stored purchases as they were.
		assertEquals(6, settings().getInt("levelMax", 0));
		assertEquals("Zed", settings().getString("fbUser", null));
		assertEquals(secret, settings().getString("secret", null));
		// With controls left at 1, the new run's tilt threshold reads 290.
		assertEquals(290, game.simulation().accelTrigger);
	}

	@Test
	public void continueOpensTheGameAtTheSavedLevel() throws Exception {
		start(800, 480);
		settings().edit().putInt("level", 4).putInt("kills", 9).putInt("lives", 2).putLong("score", 1234).commit();
		game.news();
		game.touch(280, 220); // Continue
		List<String> news = game.news();
		has(news, "screen GameLoop", "toast Loading Level 4");
		// Only the prefix is checked, since the hud line goes on past the lives.
		assertTrue(news.toString(), news.stream().anyMatch(l -> l.startsWith("hud Level 4 Kills 9 Score 1234 lives 2 ")));
	}

	@Test
	public void soundAndMusicTogglesFlipAndMusicFollows() throws Exception {
		start(800, 480);
		game.touch(490, 260); // Sound Fx
		has(game.news(), "settings soundFx=false");
		game.touch(490, 325); // Music Fx
		has(game.news(), "settings musicFx=false", "music stopped");
		game.touch(490, 325);
		has(game.news(), "settings musicFx=true", "music playing");
	}

	@Test
	public void manualTogglesKeepOneControlOnAndATouchElsewhereClosesIt() throws Exception {
		start(800, 480);
		// Both toggle touches below map to virtual y 325 (752-427).
		game.touch(300, 372); // Manual
		game.touch(593, 427); // touch toggle off, tilt stays on
		has(game.news(), "settings touchToggle=false");
		game.touch(397, 427); // tilt toggle off turns touch on
		has(game.news(), "settings accelToggle=false", "settings touchToggle=true");
		game.touch(593, 427); // touch toggle off turns tilt on
		has(game.news(), "settings accelToggle=true", "settings touchToggle=false");
		game.touch(100, 100); // elsewhere: closed, the tilt toggle's place is no item
		game.touch(397, 427);
		// The toggle touch made after the manual closed changed nothing, so tilt stays on.
		assertTrue(settings().getBoolean("accelToggle", false));
	}

	@Test
	public void webLinkToastsAndOpensTheGameSite() throws Exception {
		start(800, 480);
		game.touch(650, 130); // logo
		has(game.news(), "toast Connecting to Game Site", "intent android.intent.action.VIEW http://game-site.example");
	}

	@Test
	public void facebookKeepsTheSignedInAccountAndACancelChangesNothing() throws Exception {
		start(800, 480);
		game.touch(50, 420); // no account: the login is cancelled
		// The whole news is this one toast, so a cancelled login writes no settings.
		assertEquals(List.of("toast Connecting to Facebook"), game.news());
		game.facebook("Ann_Lee", "4242");
		game.touch(50, 420);
		// the profile is fetched off the main thread
		List<String> news = new ArrayList<String>(game.news());
		// Up to 100 single frames, stopping once the id arrives; each news call gives only the
		// lines since the previous one, so they are gathered here.
		for (int i = 0; i < 100 && !news.contains("settings fbId=4242"); i++) {
			game.frames(1);
			news.addAll(game.news());
		}
		has(news, "settings fbUser=Ann_Lee", "settings fbId=4242");
	}

	@Test
	public void aliasDialogFiltersOkKeepsOnCancelAndOpensOnce() throws Exception {
		start(800, 480);
		game.touch(650, 240); // alias box
		has(game.news(), "dialog Change Game Alias Gamer");
		game.touch(650, 240);
		// A second touch while the dialog is open adds no dialog line.
		assertFalse(game.news().stream().anyMatch(l -> l.startsWith("dialog")));
		// The spaces, the colon and the exclamation mark are dropped while @ stays, giving
		// SpaceAce1@x.
		game.answerDialog("Space Ace:1!@x");
		has(game.news(), "settings fbUser=SpaceAce1@x");
		game.touch(650, 240);
		has(game.news(), "dialog Change Game Alias SpaceAce1@x");
		// A null answer is a cancel and keeps the alias.
		game.answerDialog(null);
		assertEquals("SpaceAce1@x", settings().getString("fbUser", null));
	}

	@Test
	public void aMenuTouchLandsOnASmallScreen() throws Exception {
		start(480, 320);
		// 490*0.6 is 294, and 260*2/3 is 173.3, truncated to 173.
		game.touch(294, 173); // Sound Fx: 800x480's (490,260) scaled by 0.6 and 2/3
		has(game.news(), "settings soundFx=false");
	}
}
