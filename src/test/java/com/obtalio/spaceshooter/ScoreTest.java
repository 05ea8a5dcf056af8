package com.obtalio.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	private Game game;

	@Before
	public void start() throws Exception {
		game = new Game(800, 480);
		game.frames(2);
		game.news();
	}

	@After
	public void finish() {
		game.finish();
	}

	/** The menu's field of this name. */
	private Object menu(String name) throws ReflectiveOperationException {
		Field field = game.screen().getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game.screen());
	}

	/** Waits out the menu's 0.25 s debounce on a slow machine too, then taps. */
	private void tap(int x, int y) throws InterruptedException {
		Thread.sleep(250);
		game.touch(x, y);
	}

	/** Taps POST (menuPost) and takes the reply. */
	private List<String> post() throws Exception {
		tap(88, 240);
		return reply();
	}

	/** Runs frames until the menu has taken the reply. */
	private List<String> reply() throws ReflectiveOperationException {
		for (int i = 0; i < 30 && menu("net") != null; i++) {
			game.frames(1);
		}
		return game.news();
	}

	@Test
	public void postShowsTheRankedTableKeepsTheIdAndClearsNewMax() throws Exception {
		// An earlier post by another player, through the game's own request
		new CallNetwork("Level:5:Kills:40:Score:900:fbUser:Ace:Id:-1").t.join();
		game.settings().edit().putInt("levelMax", 3).putInt("killsMax", 12).putLong("scoreMax", 500)
				.putBoolean("newMax", true).commit();
		List<String> news = post();
		assertTrue(news.toString(), news.contains("toast Connecting to Score Server"));
		assertTrue(news.toString(), news.contains("settings Id=1002"));
		assertFalse(game.settings().getBoolean("newMax", true));
		assertEquals(true, menu("isScore"));
		assertEquals("Scores:Id:1002:Rows:2:2:1:Ace:5:40:900:2:Gamer:3:12:500", String.join(":", (String[]) menu("scores")));

		tap(400, 50);
		assertEquals(false, menu("isScore"));

		// The second post sends the kept Id and gets it back
		news = post();
		assertTrue(news.toString(), news.stream().anyMatch(line -> line.startsWith("server score.php")
				&& line.contains(":Id:1002:") && line.contains("-> Scores:Id:1002:")));
		assertEquals("1002", game.settings().getString("Id", null));
	}

	@Test
	public void aNameWhosePayloadEncodesWithAPlusIsPostedWhole() throws Exception {
		// Sakura: its UTF-8 bytes give a '+' in the Base64 payload
		game.settings().edit().putString("fbUser", "\u3055\u304f\u3089").commit();
		List<String> news = post();
		assertTrue(news.toString(), news.contains("settings Id=1001"));
		assertEquals("Scores:Id:1001:Rows:1:1:1:\u3055\u304f\u3089:1:0:0", String.join(":", (String[]) menu("scores")));
	}

	@Test
	public void slowDeadAndMalformedRepliesAreToldAndChangeNothing() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// A server that takes the request and never answers; closing it then fails the request
		// as a server that is off does
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", Integer.toString(silent.getLocalPort()));
			tap(88, 240);
			Thread.sleep(2000);
			game.frames(2);
			assertTrue(game.news().contains("toast Waiting on Server"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		List<String> news = reply();
		assertTrue(news.toString(), news.contains("toast Server Request Failed"));

		game.server.replyOnce("Scores:Id:1001:Rows:2:1:1:Gamer:1:0:0");
		news = post();
		assertTrue(news.toString(), news.contains("toast Malformed Response"));
		assertEquals(false, menu("isScore"));
		assertEquals("-1", game.settings().getString("Id", null));
	}
}
