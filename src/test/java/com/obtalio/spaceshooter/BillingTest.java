/*
 * Checks, through a running Game, what an accepted purchase leaves in the saved upgrades over
 * time.
 */
package com.obtalio.spaceshooter;

import static org.junit.Assert.assertEquals;

import com.obtalio.spaceshooter.simulation.Upgrades;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private Game game;

	@Before
	public void start() throws Exception {
		game = new Game(800, 480);
		game.frames(2);
	}

	@After
	public void finish() {
		game.finish();
	}

	/**
	 * Decodes the saved secret setting into the lives, owned and pending names that Game.describe
	 * prints.
	 */
	private String secret() {
		return Game.describe(new Upgrades(game.settings().getString("secret", null)));
	}

	@Test
	public void acceptedRequestIsPendingUntilTheUnpaidEndCancelsIt() {
		game.activity.purchase("hull_001", "HULL");
		game.frames(2);
		assertEquals("lives 0 owned [] pending [HULL]", secret());
		// Eighty frames later the pending list is empty and nothing has been added to owned.
		game.frames(80);
		assertEquals("lives 0 owned [] pending []", secret());
	}
}
