package com.obtalio.spaceshooter.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.obtalio.spaceshooter.CONST;
import com.obtalio.spaceshooter.Game;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of play in Simulation, run with the settings and upgrades of a started game; its view
 * is the one of an 800x480 screen around the ship's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {
	private Game game;
	private Preferences settings;
	private int vibrations;

	@Before
	public void start() throws Exception {
		game = new Game(800, 480);
		game.frames(1);
		settings = Gdx.app.getPreferences(".settings");
	}

	@After
	public void finish() {
		game.finish();
	}

	private Simulation play(int level) {
		settings.putInteger("level", level);
		settings.flush();
		Simulation s = new Simulation(settings);
		s.viewBox.set(880, 560, 800, 480);
		s.gameBox.set(0, 0, 2660, 1700);
		s.listener = new SimulationListener() {
			public void playEffect(CONST.SND sound) {
			}

			public void playEffect(CONST.SND sound, float volume) {
			}

			public void vibrate() {
				vibrations++;
			}
		};
		return s;
	}

	/** A shot of ship index owner at p, checked against everything. */
	private Shot hit(Simulation s, int owner, Vector2 p) {
		Shot shot = new Shot(owner, p, new Vector2(0, 1), 0, CONST.AMMO.AMMO5, CONST.EFFECTS.EXPLO5, 0, 0, 1, 1, 1);
		s.shots.clear();
		s.shots.add(shot);
		s.checkCollisions();
		return shot;
	}

	private int fired(Simulation s, CONST.AMMO ammo) {
		s.shots.clear();
		s.update(0.2f);
		int n = 0;
		for (Shot shot : s.shots) {
			n += shot.shipIndex == s.ship.index && (ammo == null || shot.ammo == ammo) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void everyShipBuildsAndShootsBreakablesAreTheAsteroidsAndBigLevelsBringBigShips() {
		ArrayList<Shot> shots = new ArrayList<Shot>();
		for (int i = 0; i < CONST.SHIPS.length; i++) {
			EnemyShip e = new EnemyShip(i, 500, 500, 10, 10, 1, 1);
			e.update(1f);
			int guns = (Integer) CONST.SHIPS[i][0][6];
			// the player's ships (0-2) have one more row, the super gun
			assertEquals("ship " + i, CONST.SHIPS[i].length - (i < 3 ? 3 : 2), guns);
			for (int gun = 2; gun < guns + 2; gun++) {
				e.shoot(gun, shots, new ArrayList<Effect>());
			}
		}
		for (int[] seq : CONST.SHIP_SEQ) {
			for (int i : seq) {
				new EnemyShip(i, 500, 500, 10, 10, 1, 1);
			}
		}
		int asteroids = 0;
		for (CONST.OBJECTS o : CONST.OBJECTS.values()) {
			asteroids += o.type == CONST.OBJTYPE.ASTEROID ? 1 : 0;
		}
		assertEquals(asteroids, CONST.OBJECTS.BREAKABLE.length);
		for (int b : CONST.OBJECTS.BREAKABLE) {
			assertEquals(CONST.OBJTYPE.ASTEROID, CONST.OBJECTS.values()[b].type);
		}
		// the last level of fifteen brings a big ship: 15 an Orren, 60 a Devastator
		assertEquals(23, play(15).enemys.get(0).index);
		assertEquals(25, play(60).enemys.get(0).index);
	}

	@Test
	public void shotsDamageShieldThenHullScoreKillAndBreakAsteroidsIntoRocks() {
		settings.putInteger("kills", 49);
		Simulation s = play(1);
		s.enemys.clear();
		s.objects.clear();
		EnemyShip e = new EnemyShip(11, 1500, 1000, 0, 0, 1, 1);
		s.enemys.add(e);
		float shield = e.shield, hull = e.hull;
		Shot shot = hit(s, s.ship.index, e.center());
		assertTrue(shot.destroyed);
		assertEquals(shield - shot.power, e.shield, 0.001f);
		assertEquals(hull, e.hull, 0f);
		assertEquals("Score " + shot.power, s.status[2]);

		// an enemy's shot: a quarter of its power, and the device vibrates
		shield = s.ship.shield;
		shot = hit(s, 5, s.ship.position.cpy().add(31, 31));
		assertTrue(shot.destroyed);
		assertEquals(shield - (int) (shot.power * 0.25f), s.ship.shield, 0.001f);
		assertEquals(1, vibrations);

		// the 50th kill earns a life
		e.shield = 0;
		e.hull = 1;
		shot = hit(s, s.ship.index, e.center());
		assertTrue(s.enemys.isEmpty());
		assertEquals("Kills 50", s.status[1]);
		assertEquals(4, s.lives);

		// half-size shots, as a Gladiator's, meet the shots they overlap
		Vector2 p = new Vector2(1500, 1000);
		Shot mine = new Shot(s.ship.index, p, new Vector2(0, 1), 0, CONST.AMMO.AMMO4, CONST.EFFECTS.EXPLO4, 0, 0, 0.5f, 0.5f, 1);
		Shot theirs = new Shot(13, p, new Vector2(0, 1), 0, CONST.AMMO.AMMO4, CONST.EFFECTS.EXPLO4, 0, 0, 0.5f, 0.5f, 1);
		s.shots.clear();
		s.shots.add(mine);
		s.shots.add(theirs);
		s.checkCollisions();
		assertTrue(mine.destroyed && theirs.destroyed);

		SpaceObject rock = new SpaceObject(1500, 1000, 0, 0, CONST.OBJECTS.ASTEROID4, 1f, s.ship, 0);
		s.objects.add(rock);
		for (int i = 0; i < 500 && s.objects.contains(rock); i++) {
			hit(s, s.ship.index, rock.center());
		}
		assertEquals(CONST.OBJECTS.ASTEROID4.rocks.length, s.objects.size());
		assertEquals(CONST.OBJTYPE.ROCK.ordinal(), s.objects.get(0).ordinal());
	}

	@Test
	public void deathsTakeStoreLivesFirstAndALevelEndSavesProgressAndMaxima() {
		Upgrades bought = new Upgrades();
		bought.lives = 2;
		settings.putString("secret", bought.get());
		settings.putInteger("levelMax", 20);
		Simulation s = play(15);
		assertEquals(5, s.lives);
		s.ship.hit(100000);
		// the wreck burns a second, then the ship comes back
		s.update(0.6f);
		s.update(0.6f);
		assertEquals(4, s.lives);
		assertEquals(1, s.storeLives);
		assertFalse(s.ship.isExploding);

		s.enemys.clear();
		s.update(0.1f);
		assertEquals("Level 16", s.status[0]);
		assertEquals(16, settings.getInteger("level"));
		// bought lives are not saved: the next start adds them again
		assertEquals(3, settings.getInteger("lives"));
		assertEquals(20, settings.getInteger("levelMax"));
		assertEquals(1000, settings.getLong("scoreMax"));
		assertTrue(settings.getBoolean("newMax"));
		// a teleport: the next enemies come a second later
		assertTrue(s.enemys.isEmpty());
		s.update(1.1f);
		assertFalse(s.enemys.isEmpty());

		s.lives = 1;
		s.ship.hit(100000);
		s.update(0.6f);
		assertFalse(s.isDone());
		s.update(0.6f);
		assertTrue(s.isDone());
	}

	@Test
	public void touchesSetThePadTargetToggleAutofireAndExit() {
		Simulation s = play(1);
		s.objects.clear();
		s.objects.add(new SpaceObject(200, 200, 0, 0, CONST.OBJECTS.MOON2, 1f, s.ship, 0));
		s.update(0.6f);
		// the pad's forward cell, 64 px above the centre at the bottom of the view
		assertFalse(s.touch(1280, 720));
		assertTrue(s.ship.isMT);
		s.isTouch = false;
		s.ship.isMT = false;
		s.touch(1280, 720);
		assertFalse(s.ship.isMT);
		assertTrue(fired(s, null) > 0);
		s.update(0.6f);
		s.touch(1280, 720);
		assertEquals(0, fired(s, null));

		EnemyShip e = s.enemys.get(0);
		e.position.set(1500, 900);
		e.shield = 10000;
		s.update(0.6f);
		s.touch((int) e.center().x, (int) e.center().y);
		assertSame(e, s.curTarget);
		assertSame(e, s.ship.target);
		assertTrue(e.isTarget);
		s.ship.superGun = true;
		assertTrue(fired(s, CONST.AMMO.AMMO6) > 0);
		s.ship.superGun = false;
		s.update(0.6f);
		s.touch((int) e.center().x, (int) e.center().y);
		assertTrue(fired(s, null) > 0);
		// a minimap touch drops the target and autofire
		s.update(0.6f);
		s.touch(890, 1030);
		assertNull(s.curTarget);
		assertFalse(e.isTarget);
		assertEquals(0, fired(s, null));

		s.update(0.6f);
		assertFalse(s.isDone());
		s.touch(1670, 570);
		assertTrue(s.isDone());
	}
}
