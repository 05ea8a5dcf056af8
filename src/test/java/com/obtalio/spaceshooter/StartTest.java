/*
 * Checks a first start of an 800x480 Game: after two frames the news must show the main menu,
 * music playing, default settings written, and a restore asked of the market and answered
 * RESULT_OK. finish runs even when an assertion fails.
 */
package com.obtalio.spaceshooter;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheMenuWithMusicWritesDefaultsAndRestores() throws Exception {
		Game game = new Game(800, 480);
		try {
			game.frames(2);
			List<String> news = game.news();
			assertTrue(news.toString(), news.contains("screen MainMenu"));
			assertTrue(news.toString(), news.contains("music playing"));
			assertTrue(news.toString(), news.contains("settings level=1"));
			assertTrue(news.toString(), news.contains("settings controls=10"));
			assertTrue(news.toString(), news.contains("settings secret=lives 0 owned [] pending []"));
			assertTrue(news.toString(), news.contains("market RESTORE_TRANSACTIONS -> RESULT_OK"));
		} finally {
			game.finish();
		}
	}
}
