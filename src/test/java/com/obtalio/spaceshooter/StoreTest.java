package com.obtalio.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtalio.spaceshooter.simulation.Upgrades;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	// The store's buttons as 800x480 screen pixels: the six upgrade rows, lives, all and exit. A
	// store touch at X,Y lands at (112+X, 752-Y); render lays the 64 square rows 35 apart from
	// y 589, the odd ones at x 822.5 instead of 770, "all" at (250,470) and exit at (150,470).
	private static final int[][] BUTTON = {{678, 131}, {743, 166}, {678, 201}, {743, 236}, {678, 271}, {743, 306},
			{678, 341}, {170, 250}, {70, 250}};
	// Button i < 7 buys CONST.UPGRADES.values()[i] (the lives one at 0 lives)
	private static final int HULL = 0, LIVES = 6, ALL = 7, EXIT = 8;
	private Game game;

	@After
	public void finish() {
		if (game != null) {
			game.finish();
		}
	}

	private void start() throws Exception {
		game = new Game(800, 480);
		game.frames(2);
	}

	/** The menu's Store row, each screen given time past its 0.25 s touch debounce. */
	private List<String> openStore() {
		settle();
		game.touch(300, 415);
		settle();
		return game.news();
	}

	private void settle() {
		long start = System.nanoTime();
		while (System.nanoTime() - start < 300000000L) {
			game.frames(1);
		}
	}

	private List<String> press(int button) {
		game.touch(BUTTON[button][0], BUTTON[button][1]);
		return game.news();
	}

	/** The purchase requests among the news. */
	private static List<String> requests(List<String> news) {
		List<String> lines = new ArrayList<String>();
		for (String line : news) {
			if (line.startsWith("market REQUEST_PURCHASE")) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** Runs what is due on the main looper after ms of Android's clock: the market's answers. */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Upgrades upgrades() {
		return new Upgrades(game.settings().getString("secret", null));
	}

	private String secret() {
		return Game.describe(upgrades());
	}

	@Test
	public void storeButtonsAskTheMarketShowPendingAndBuyAgainOnceCancelled() throws Exception {
		start();
		assertTrue(openStore().contains("screen Store"));
		List<String> news = press(HULL);
		assertTrue(news.toString(), news.contains("market REQUEST_PURCHASE hull_001 HULL -> RESULT_OK"));
		assertTrue(news.toString(), news.contains("toast sending HULL purchase request"));
		assertTrue(upgrades().upgdsP[HULL]);
		assertEquals("pending sends nothing", 0, requests(press(HULL)).size());
		String[] asked = {null, "shield_001 SHIELD -> RESULT_OK", "thrust_001 THRUST -> RESULT_OK",
				"AI -> RESULT_ITEM_UNAVAILABLE", "GUN -> RESULT_ITEM_UNAVAILABLE", "SUPERGUN -> RESULT_ITEM_UNAVAILABLE",
				"life_001 LIFE0 -> RESULT_OK", "all all -> RESULT_OK"};
		for (int i = 1; i <= ALL; i++) {
			news = press(i);
			assertEquals(news.toString(), "market REQUEST_PURCHASE " + asked[i], requests(news).get(0));
			if (i >= 3 && i <= 5) {
				assertTrue(news.toString(), news.contains("toast request purchase returned RESULT_ITEM_UNAVAILABLE"));
			} else {
				assertTrue(secret(), i == ALL ? upgrades().allP : upgrades().upgdsP[i]);
			}
		}
		idle(2100);
		assertEquals("lives 0 owned [] pending []", secret());
		assertEquals(1, requests(press(HULL)).size());
		assertTrue(press(EXIT).contains("screen MainMenu"));
	}

	@Test
	public void ownedUpgradesFiveLivesAndNothingLeftSendNothing() throws Exception {
		start();
		game.market.pay("all", "all");
		for (int life = 0; life < 4; life++) {
			game.market.pay("life_00" + (life + 1), "LIFE" + life);
		}
		openStore();
		assertEquals(0, requests(press(HULL)).size());
		assertEquals(0, requests(press(ALL)).size());
		assertEquals("market REQUEST_PURCHASE life_005 LIFE4 -> RESULT_OK", requests(press(LIVES)).get(0));
		game.market.pay("life_005", "LIFE4");
		idle(0);
		assertEquals(0, requests(press(LIVES)).size());
		assertEquals(5, upgrades().lives);
	}

	@Test
	public void firstStartRestoresWhatTheMarketHoldsAndReportsIt() throws Exception {
		game = new Game(800, 480);
		game.market.hold("thrust_001", "THRUST");
		game.frames(2);
		assertEquals("lives 0 owned [THRUST] pending []", secret());
		for (int i = 0; i < 100 && game.server.purchases().isEmpty(); i++) {
			Thread.sleep(20);
		}
		String report = game.server.purchases().get(0);
		assertTrue(report, report.contains(":productId:thrust_001:codeId:THRUST:") && report.contains(":purchaseState:PURCHASED:"));
	}

	@Test
	public void unreachableMarketToastsOnRestoreAndOnPurchase() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BillingConsts.MARKET_BILLING_SERVICE_ACTION);
		start();
		assertTrue(game.news().contains("toast Could not Connect to Billing Service"));
		openStore();
		assertTrue(press(HULL).contains("toast Service Unavailable"));
		assertEquals("lives 0 owned [] pending []", secret());
	}

	@Test
	public void upgradeAndAllAnswersOwnOrClearAndAllRestoresAgain() throws Exception {
		start();
		game.market.pay("hull_001", "HULL");
		idle(0);
		assertEquals("lives 0 owned [HULL] pending []", secret());
		game.market.refund("hull_001", "HULL");
		idle(0);
		assertEquals("lives 0 owned [] pending []", secret());
		// An owned one asked again: the unpaid end takes it back
		game.market.pay("shield_001", "SHIELD");
		game.activity.purchase("shield_001", "SHIELD");
		idle(2100);
		assertEquals("lives 0 owned [] pending []", secret());
		game.market.pay("all", "all");
		idle(0);
		assertEquals("lives 0 owned [HULL, SHIELD, THRUST, AI, GUN, SUPERGUN] pending []", secret());
		// The market still holds SHIELD, so the restore after clearing all six brings it back
		game.market.refund("all", "all");
		idle(0);
		assertEquals("lives 0 owned [SHIELD] pending []", secret());
		game.activity.purchase("all", "all");
		idle(0);
		assertTrue(secret(), upgrades().allP);
		idle(2100);
		assertEquals("lives 0 owned [SHIELD] pending []", secret());
	}

	@Test
	public void lifeAnswersAddAndTakeBackLivesWithin0To5() throws Exception {
		start();
		game.market.pay("life_001", "LIFE0");
		game.market.pay("life_002", "LIFE1");
		game.market.refund("life_001", "LIFE0");
		idle(0);
		assertEquals("lives 1 owned [LIFE1] pending []", secret());
		game.market.refund("life_001", "LIFE0");
		idle(0);
		assertEquals("not owned, nothing taken back", 1, upgrades().lives);
		// An owned life asked again: the unpaid end takes it back, and its life
		game.market.pay("life_001", "LIFE0");
		game.activity.purchase("life_001", "LIFE0");
		idle(2100);
		assertEquals("lives 1 owned [LIFE1] pending []", secret());
		for (int life = 0; life < 5; life++) {
			game.market.pay("life_00" + (life + 1), "LIFE" + life);
		}
		idle(0);
		assertEquals(5, upgrades().lives);
		// An owned life with no store lives left
		Upgrades owned = new Upgrades();
		owned.upgds[CONST.UPGRADES.LIFE0.ordinal()] = true;
		game.settings().edit().putString("secret", owned.get()).commit();
		game.market.refund("life_001", "LIFE0");
		idle(0);
		assertEquals("lives 0 owned [] pending []", secret());
	}
}
