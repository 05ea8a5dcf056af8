package com.obtalio.spaceshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.obtalio.spaceshooter.simulation.EnemyShip;
import com.obtalio.spaceshooter.simulation.Ship;
import com.obtalio.spaceshooter.simulation.Shot;
import com.obtalio.spaceshooter.simulation.Simulation;
import com.obtalio.spaceshooter.simulation.SpaceObject;
import com.obtalio.spaceshooter.simulation.Target;
import com.obtalio.spaceshooter.simulation.Upgrades;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Play and game over from the start (jobs 13 and 14): an 800x480 screen, New game from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	private Game game;
	private Simulation sim;
	private Ship ship;

	@Before
	public void start() throws Exception {
		game = new Game(800, 480);
		wait(300);
	}

	@After
	public void finish() {
		game.finish();
	}

	private void newGame() {
		game.touch(280, 170);
		game.frames(2);
		sim = game.simulation();
		ship = sim.ship;
		game.news();
	}

	/** Shots of the player's ship fired in the last 0.35 s. */
	private int fresh() {
		int n = 0;
		for (Shot s : sim.shots) {
			n += s.shipIndex == ship.index && s.aliveTime < 0.35f ? 1 : 0;
		}
		return n;
	}

	/** Frames for ms milliseconds of real time, as the menu and the game take taps 0.25 and 0.5 s apart. */
	private void wait(int ms) {
		long end = System.nanoTime() + ms * 1000000L;
		while (System.nanoTime() < end) {
			game.frames(1);
		}
	}

	private void tap(int x, int y) {
		wait(550);
		game.touch(x, y);
	}

	/** Puts the ship's centre at screen pixel x,y, at rest. */
	private void place(Ship s, int x, int y) {
		s.position.set(sim.viewBox.x + x - s.SHIP_OX, sim.viewBox.y + game.height - y - s.SHIP_OY);
		s.velocity.setZero();
	}

	@Test
	public void keysThrustTurnAndFireWithTheShotSoundFollowingSoundFx() throws Exception {
		newGame();
		float y = ship.position.y;
		game.key("DPAD_UP", 15);
		assertTrue(ship.position.y > y + 2);
		float speed = ship.velocity.len();
		// without the dampener DPAD_DOWN does not slow the ship
		game.key("DPAD_DOWN", 10);
		assertTrue(ship.velocity.len() > speed * 0.9f);
		game.key("DPAD_LEFT", 20);
		float left = ship.turnSpeed;
		assertTrue(left > 0);
		game.key("DPAD_RIGHT", 20);
		assertTrue(ship.turnSpeed < left);

		game.takeSounds();
		game.key("SPACE", 3);
		assertTrue(fresh() > 0);
		assertTrue(game.takeSounds() > 0);
		game.settings().edit().putBoolean("soundFx", false).commit();
		wait(400);
		game.key("SPACE", 3);
		assertTrue(fresh() > 0);
		assertEquals(0, game.takeSounds());
	}

	@Test
	public void tiltAndTouchPadSteerWhileTheirTogglesAreOn() {
		newGame();
		// the pad's cells: forward above the centre, the right thruster left of it
		game.hold(400, 320, 8);
		assertTrue(ship.velocity.y > 10);
		float turn = ship.turnSpeed;
		game.hold(336, 384, 10);
		assertTrue(ship.turnSpeed > turn);

		// tilt: toward -x thrusts, toward +y turns as DPAD_RIGHT
		game.tilt(-3f, 0f, 9.8f);
		game.frames(2);
		assertTrue(ship.isMT);
		turn = ship.turnSpeed;
		game.tilt(0f, 3f, 9.8f);
		game.frames(15);
		assertTrue(ship.turnSpeed < turn);
		assertFalse(ship.isMT);
		game.tilt(0f, 0f, 9.8f);
		game.settings().edit().putBoolean("accelToggle", false).commit();
		game.tilt(-3f, 0f, 9.8f);
		game.frames(2);
		assertFalse(ship.isMT);
	}

	@Test
	public void aTouchTargetsAnEnemyOrABodyAndOneOnEmptySpaceTogglesAutofire() {
		newGame();
		EnemyShip enemy = sim.enemys.get(0);
		int[] p = empty();
		place(enemy, p[0], p[1]);
		tap(p[0], p[1]);
		assertSame(enemy, sim.curTarget);
		assertTrue(enemy.isTarget);

		// a moon of 64 px, its centre 31 px from its corner
		p = empty();
		SpaceObject body = new SpaceObject(sim.viewBox.x + p[0] - 31, sim.viewBox.y + game.height - p[1] - 31, 0, 0,
				CONST.OBJECTS.MOON2, 1f, ship, 0);
		sim.objects.add(body);
		tap(p[0], p[1]);
		assertSame(body, sim.curTarget);
		assertFalse(enemy.isTarget);

		assertEquals(0, fresh());
		p = empty();
		tap(p[0], p[1]);
		assertTrue(fresh() > 0);
	}

	/** A screen point away from the ship and the pad that no enemy, body or power-up takes for a touch. */
	private int[] empty() {
		List<Target> all = new ArrayList<Target>(sim.objects);
		all.addAll(sim.enemys);
		all.addAll(sim.powerUps);
		for (int x = 200; x < 750; x += 50) {
			for (int y = 120; y < 400; y += 80) {
				boolean free = Math.abs(x - 400) > 140;
				for (Target t : all) {
					free &= !t.intersect((int) sim.viewBox.x + x, (int) sim.viewBox.y + game.height - y);
				}
				if (free) {
					return new int[] {x, y};
				}
			}
		}
		throw new AssertionError("no empty point");
	}

	@Test
	public void enemiesRamAndTakeHitsAKillScoresAndAClearedLevelIsSaved() throws Exception {
		newGame();
		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		EnemyShip enemy = sim.enemys.get(0);
		float armour = ship.shield + ship.hull;
		// a ram vibrates once a quarter second
		wait(300);
		place(ship, 400, 240);
		place(enemy, 400, 100);
		enemy.velocity.set(0, -300);
		for (int i = 0; i < 30 && ship.shield + ship.hull == armour; i++) {
			game.frames(1);
		}
		assertTrue(ship.shield + ship.hull < armour);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		enemy.hull = 1;
		place(ship, 400, 240);
		place(enemy, 400, 100);
		// its shots may meet ours head on: fire until it breaks
		for (int i = 0; i < 10 && sim.enemys.contains(enemy); i++) {
			game.key("SPACE", 4);
		}
		game.frames(2);
		assertTrue(sim.status[1], sim.status[1].startsWith("Kills 1"));
		List<String> news = game.news();
		assertTrue(news.toString(), news.contains("settings level=2") && news.contains("settings kills=1"));
		assertTrue(news.toString(), news.contains("settings levelMax=2") && news.contains("settings newMax=true"));
		// the kill scores 100 and the level 1000
		assertTrue(game.settings().getLong("score", 0) >= 1100);
		assertEquals(3, game.settings().getInt("lives", 0));
	}

	@Test
	public void lostLivesOrTheExitCornerShowGameOverAndATouchReturnsToTheMenu() {
		newGame();
		sim.lives = 1;
		ship.hit(100000);
		for (int i = 0; i < 80 && sim.lives > 0; i++) {
			game.frames(1);
		}
		game.frames(1);
		assertTrue(game.news().contains("screen GameOver"));
		game.touch(400, 240);
		assertTrue(game.news().contains("screen MainMenu"));

		wait(300);
		newGame();
		tap(780, 460);
		assertTrue(game.news().contains("screen GameOver"));
		game.frames(5);
		assertEquals("[]", game.news().toString());
		game.touch(400, 240);
		assertTrue(game.news().contains("screen MainMenu"));
	}

	@Test
	public void ownedUpgradesEquipTheShipAndTheDampenerSlowsIt() throws Exception {
		Upgrades owned = new Upgrades();
		owned.upgds[CONST.UPGRADES.HULL.ordinal()] = true;
		owned.upgds[CONST.UPGRADES.THRUST.ordinal()] = true;
		owned.upgds[CONST.UPGRADES.SUPERGUN.ordinal()] = true;
		game.settings().edit().putString("secret", owned.get()).commit();
		newGame();
		assertTrue(ship.hullRegen && ship.inertialD && ship.superGun);
		assertFalse(ship.shieldRegen || ship.AI || ship.gunRegen);
		game.key("DPAD_UP", 10);
		float speed = ship.velocity.len();
		game.key("DPAD_DOWN", 15);
		assertTrue(ship.velocity.len() < speed * 0.8f);
	}
}
