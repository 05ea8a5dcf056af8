/*
 * Runs one play session of a 2D space shooter: it owns the lists of shots, effects, space objects,
 * power-ups, stars and enemies, plus the player ship, level, lives, kills and score. The
 * constructor restores progress from Preferences, builds the ship and fills the first wave through
 * populate. Each update call advances the ship and enemies, then shots, effects, objects,
 * power-ups and stars, and finally resolves collisions. When no enemies remain, the level
 * advances, progress is saved and the next wave is built, sometimes after a one-second delay.
 * touch turns screen taps into thrust flags, firing, targeting and exit, while clearTarget keeps
 * curTarget and enemyTarget consistent when something is destroyed or collected.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obtalio.spaceshooter.CONST;

import java.util.ArrayList;

public class Simulation {

	/**
	 * Optional sink for sounds and vibration; every use checks it for null first. Being transient,
	 * it is skipped by Java serialization.
	 */
	public transient SimulationListener listener;
	public ArrayList<Shot> shots = new ArrayList<Shot>();
	/**
	 * Scratch list refilled by updateShots so that destroyed shots are removed after the loop
	 * rather than while shots is being iterated.
	 */
	public ArrayList<Shot> removedShots = new ArrayList<Shot>();
	public ArrayList<Effect> effects = new ArrayList<Effect>();
	public ArrayList<Effect> removedEffects = new ArrayList<Effect>();
	public ArrayList<SpaceObject> objects = new ArrayList<SpaceObject>();
	public ArrayList<PowerUp> powerUps = new ArrayList<PowerUp>();
	public ArrayList<Star> stars = new ArrayList<Star>();
	/**
	 * checkCollisions ignores any shot whose position lies outside this box.
	 */
	public Rectangle gameBox = new Rectangle();
	/**
	 * Visible area used for touch hit zones and for muting sounds whose position is off screen.
	 */
	public Rectangle viewBox = new Rectangle();
	public boolean switchBgnd = false;
	/**
	 * HUD strings for level, kills and score, in that order, rewritten whenever those values
	 * change.
	 */
	public String[] status = { "", "", "" };
	public  String msg = "";
	/**
	 * Set to 1 by each doMsg and reduced by 0.005 per update; once it drops below 0.4 the message
	 * is cleared, so a message lasts 0.6/0.005 = 120 updates.
	 */
	public float msgAlpha = 0.0f;
	private boolean autoShoot = false;
	/**
	 * spawnDelay paces carrier launches; shotDelay throttles touch input against
	 * CONST.INPUT_DELAY.
	 */
	private float  spawnDelay = 0.0f, shotDelay = 0.0f;
	private boolean exitButton = false;

	private static CONST.EFFECTS smoke = CONST.EFFECTS.EXPLO15;
	private static CONST.EFFECTS fire = CONST.EFFECTS.EXPLO16;

	public Ship ship = null;
	public ArrayList<EnemyShip> enemys = new ArrayList<EnemyShip>();
	private int level = 1, kills = 0;
	/**
	 * storeLives counts lives that come from upgrades. It is subtracted before saving, so only
	 * earned lives are persisted.
	 */
	public int lives = 1, storeLives = 0;
	/**
	 * curTarget is the target the player picked; enemyTarget is a shared target that enemies with
	 * strategy 5 are pointed at.
	 */
	public Target curTarget = null;
	public Target enemyTarget = null;
	/**
	 * A positive value means a populate call is pending; update counts it down and repopulates
	 * when it reaches zero.
	 */
	private float popDelay = 0.0f;
	private final Color myColor = new Color(Color.WHITE);
	public int accelTrigger = CONST.MAX_ACCEL, zeroX = 0, zeroY = 0, accelX = 0, accelY = 0;
	public boolean isTouch = true;
	private final Vector2 myVector = new Vector2(0, 0);
	/**
	 * egg holds two flags toggled by tapping two HUD corners, and eggT is the time accumulated
	 * while they are set. eggB lists the indices 0 to 5 of upgrades not yet owned.
	 */
	public boolean[] egg = new boolean[2];
	private float eggT = 0.0f;
	private ArrayList<Integer> eggB = new ArrayList<Integer>(6);
	private Preferences settings;
	private Upgrades upgrades;
	private long score;
	/**
	 * shipNum selects the ship model and is capped at 2. Beyond that cap, shipMul grows with the
	 * level instead.
	 */
	private int shipNum; 
	private float shipMul;

	public Simulation(Preferences prefs) {
		settings = prefs;
		this.isTouch = settings.getBoolean("touchToggle");

		// Owned upgrades are read from the stored "secret" string. Upgrade lives are added on top
		// of the saved lives here and are removed again before each save.
		upgrades = new Upgrades(settings.getString("secret"));
		level = settings.getInteger("level");
		lives = settings.getInteger("lives");
		storeLives = upgrades.lives;
		lives += storeLives;
		kills = settings.getInteger("kills");
		score = settings.getLong("score");
		status[0] = "Level " + level;
		status[1] = "Kills " + kills;
		status[2] = "Score " + score;

		for (int i = 0; i < 6; i++) {
			if (!upgrades.upgds[i])
				eggB.add(i);
		}
		// shipMul is computed left to right in float, so at level 120 it is 1 + 0.65*120/120 =
		// 1.65.
		shipNum = (level-1)/CONST.UPGRADE; 
		shipMul = 1.0f;
		if (shipNum > 2) {
			shipMul = 1.0f+0.65f*level/120f;
			shipNum = 2;
		}
		// populate reads ship.position, so the ship must be created first.
		createShip();
		populate();
	}

	private void populate() {
		// Enemies spawn on the far side from the ship. If the ship is right of START_X, then qx =
		// 0 and x = 100; otherwise x = 2460. The factor (1 - q*2) is +1 or -1, so starting
		// velocities point back across the field.
		int qx = (ship.position.x > CONST.START_X) ? 0 : 1;
		int qy = (ship.position.y > CONST.START_Y) ? 0 : 1;
		float numenemys = level;
		// Integer division happens before the float conversion, so levels 1 to 119 give 1 and
		// levels 120 to 239 give 2.
		float cycle = level/120 + 1; 
		int x = qx * 2360 + 100;
		int y = qy * 1400 + 100;
		int vx = (int) ((Math.random() * 10.0) * (1 - qx * 2));
		int vy = (int) ((Math.random() * 10.0) * (1 - qy * 2));
		enemyTarget = null;
		// integer division: 1 only on the last level of every 15, otherwise 0
		float prob = (level-1)%15/14;
		// Large ships each spend 60, 30 or 15 of the budget, and prob halves after every one. At
		// level 90, (89 % 15)/14 = 1, so the first index-25 ship is certain, leaving a budget of
		// 30 and a prob of 0.5 for the next loop.
		while (numenemys >= 60 && Math.random() <= prob) {
			enemys.add(new EnemyShip(25,x-200, y-200, vx, vy, 1, cycle));
			numenemys -= 60;
			prob /= 2;
			vx = (int) ((Math.random() * 10.0) * (1 - qx * 2));
			vy = (int) ((Math.random() * 10.0) * (1 - qy * 2));
		}
		while (numenemys >= 30 && Math.random() <= prob) {
			enemys.add(new EnemyShip(24,x-200, y-200, vx, vy, 1, cycle));
			numenemys -= 30;
			prob /= 2;
			vx = (int) ((Math.random() * 10.0) * (1 - qx * 2));
			vy = (int) ((Math.random() * 10.0) * (1 - qy * 2));
		}
		while (numenemys >= 15 && Math.random() <= prob) {
			enemys.add(new EnemyShip(23,x-100, y-100, vx, vy, 1, cycle));
			numenemys -= 15;
			prob /= 2;
			vx = (int) ((Math.random() * 10.0) * (1 - qx * 2));
			vy = (int) ((Math.random() * 10.0) * (1 - qy * 2));
		}
		// The remaining budget is filled with regular ships, never more than MAX_ENEMYS in total.
		while (numenemys > 0 && enemys.size() < CONST.MAX_ENEMYS && enemys.size() < (level/240 + 1) * CONST.MAX_ENEMYS) {
			// The sequence index is drawn below min(numenemys/2, SHIP_SEQ.length); for example, a
			// budget of 5 allows indices 0 to 2.
			int enemy = (int) (Math.random() * ((numenemys / 2.0f < CONST.SHIP_SEQ.length) ? (numenemys / 2.0f)
					: CONST.SHIP_SEQ.length));
			int strat = 1; // direct;
			if (enemy == 7)
				strat = 3; // avoid
			if (enemy == 2)
				strat = 5; // attack
			enemys.add(new EnemyShip(CONST.SHIP_SEQ[enemy][(int) (Math.random() * CONST.SHIP_SEQ[enemy].length)],
					x, y, vx, vy, strat, cycle));
			// Costlier indices consume more budget: index 0 costs 1 and index 4 costs 8.
			numenemys -= (enemy * 1.75 + 1);
			vx = (int) ((Math.random() * 100.0) * (1 - qx * 2));
			vy = (int) ((Math.random() * 100.0) * (1 - qy * 2));
		}
		// The background is rebuilt on every BGND_SWITCH boundary level and on the first call,
		// when stars is still empty. At level 1 there is nothing yet to clear.
		if (level % CONST.BGND_SWITCH == 1 || stars.isEmpty()) {
			// number of objects
			if (level > 1) {
				objects.clear();
				stars.clear();
				powerUps.clear();
			}
			// Levels add objects: at level 100 the count is 10 to 19. Counts above 40 are replaced
			// by 40 scaled by CONST.randomize().
			int numObjs = (int) (Math.random() * level / 10.0 + 10.0);
			if (numObjs > 40)
				numObjs = (int) (40.0f * CONST.randomize());
			while (numObjs > 0) {
				x = (int) (100.0 + Math.random() * 2360.0);
				y = (int) (100.0 + Math.random() * 1400.0);

				vx = (int) (Math.random() * 10.0);
				vy = (int) (Math.random() * 10.0);
				float size = (float) (0.75 + (Math.random() * .5));
				// Sixty percent of passes add one breakable object. The other passes may add a
				// motionless object from the first four types or a diagonal pair or trio, so a
				// pass can end without reducing numObjs.
				if (Math.random() < 0.6) {
					objects.add(new SpaceObject(x, y, vx, vy, CONST.OBJECTS.values()[CONST.OBJECTS.BREAKABLE[(int) (Math.random()
							* CONST.OBJECTS.BREAKABLE.length)]], size, ship, 0));
					numObjs--;
				} else {
					if (numObjs > 20 && Math.random() < 0.1f) {
						objects.add(new SpaceObject(x, y, 0, 0, CONST.OBJECTS.values()[(int) (Math.random() * 4.0)], size, ship,
								0));
						numObjs--;
					}
					if (Math.random() < 0.4) {
						// tripple planet/moon object
						int d = (int) (Math.random() * 128.0 * size + 128.0);
						size = (float) (0.75 + (Math.random() * .5));
						objects.add(new SpaceObject(x + d, y + d, vx,-vx, CONST.OBJECTS.values()[(int) (Math.random() * 13.0)
								+ 4], size, ship, 0));
						if (Math.random() < 0.75) {
							size = (float) (0.30 + (Math.random() * .3f));
							objects.add(new SpaceObject(d * 2 + x, d * 2 + y, vx+vy, -vy-vx,
									CONST.OBJECTS.values()[(int) (Math.random() * 6.0) + 17], size, ship, 0));
							numObjs--;
						}
					}
				}
			}
			// number of stars
			int numstars = 100;
			// A hundred stars are scattered over 90% of the background, offset by BORDER.
			for (int y1 = 0; y1 < numstars; y1++) {
				stars.add(new Star((int) (Math.random() * CONST.BGND_X * 0.9 + CONST.BORDER), (int) (Math.random() * CONST.BGND_Y * 0.9 + CONST.BORDER)));
			}
		}
	}

	public void update(float delta) {
		// Once eggT passes 1 while the ship has no upgrade, both flags set give a 20% chance of a
		// random unowned upgrade. The flags and the timer reset either way.
		if (ship.upgrade == null && eggT > 1) {
			if ((!eggB.isEmpty()) && egg[0] && egg[1] && (Math.random() < 0.2f)) {
				ship.upgrade = CONST.UPGRADES.values()[eggB.get((int) (Math.random() * eggB.size()))];
				doMsg(16, ship.upgrade.name);
				playSnd(CONST.SND.POWER0,ship.position);
			}
			egg[0] = false;
			egg[1] = false;
			eggT = 0.0f;
		}
		ship.update(delta);
		spawnDelay += delta;
		shotDelay += delta;

		// Time is counted only while egg[0] is set, or while egg[1] is set and unowned upgrades
		// remain.
		if (egg[0] || (egg[1] && (!eggB.isEmpty())))
			eggT += delta;
		
		if (popDelay > 0.0f) {
			popDelay -= delta;
			if (popDelay <= 0.0f) {
				populate();
				popDelay = 0.0f;
			}
		}

		if (autoShoot)
			shot();

		// The super gun uses the slot after the regular guns, whose count is stored at
		// SHIPS[index][0][6], and fires at the target centre with a random angular offset.
		if ((ship.superGun || (ship.upgrade == CONST.UPGRADES.SUPERGUN)) 
			&& (curTarget != null) && curTarget.superGun()) {
			int gun = ((Integer)CONST.SHIPS[ship.index][0][6])+2;
			if (ship.shoot(gun,shots,effects, curTarget.center().sub(ship.position).sub(ship.shipCenter).nor().rotate(-35.0f+CONST.randomize()*40.0f)))
				playSnd(((CONST.AMMO)CONST.SHIPS[ship.index][gun][3]).snd,ship.position);
		}
		
		if (msgAlpha > 0.0f) {
			msgAlpha -= 0.005f;
			if (msgAlpha < 0.4) {
				msgAlpha = 0.0f;
				msg = "";
			}
		}

		// When the death explosion has finished, a life is lost and an upgrade life is used first;
		// the ship is then reset in place.
		if (ship.isExploding && ship.explodeTime <= 0) {
			lives--;
			if (storeLives > 0) {
				storeLives--;
				if (storeLives < 0)
					storeLives = 0;
			}
			ship.reset();
		} else {
			// A random space object becomes the shared enemy target.
			if (enemyTarget == null)
				enemyTarget = objects.get((int)(Math.random()*objects.size()));

			// Smoke starts below 0.5 dmg and fire below 0.25. The emit interval shrinks with dmg:
			// at dmg 0.2 it is 0.45*SMOKE, with an effect size of 3*(1-0.2) = 2.4.
			if ((ship.dmg < 0.5) && (ship.smokeTime > CONST.SMOKE * (0.25 + ship.dmg))) {
				effects.add(new Effect(smoke, CONST.EFFECT_TYPE.EXPLOSION, ship.center, (3f * (1f - ship.dmg))));
				if (ship.dmg < 0.25)
					effects.add(new Effect(fire, CONST.EFFECT_TYPE.EXPLOSION, ship.center, (3f * (1f - ship.dmg))));
				ship.smokeTime = 0.0f;
			}

			if (!enemys.isEmpty()) {
				for (int i = 0; i < enemys.size(); i++) {
					EnemyShip enemy = enemys.get(i);
					// Index 25 acts as a carrier. It ejects a random ship from an offset on its
					// hull, with velocity (160,-60) rotated by its angle, while the enemy count
					// stays under level*MAX_ENEMYS/240.
					if (enemy.index == 25) {
						if ((spawnDelay > CONST.SPAWN_DELAY) && (enemys.size()< level*CONST.MAX_ENEMYS/240)) {
							spawnDelay = 0.0f;
							int e = (int) (Math.random() * CONST.SHIP_SEQ.length);
							int strat = 1; // direct;
							if (e == 7)
								strat = 3; // avoid	

								Vector2 p = new Vector2(enemy.rotOffset(185, 10, 0, 0));
								Vector2 v = new Vector2(160, -60).rotate(enemy.angle);
								playSnd(CONST.SND.EJECT,p);
								// Because the loop bound rereads enemys.size(), a ship appended
								// here is also updated later in this same pass.
								enemys.add(new EnemyShip(CONST.SHIP_SEQ[e][(int) (Math.random() * CONST.SHIP_SEQ[e].length)], (int)p.x, (int)p.y, (int)v.x, (int)v.y,
										strat, level/120+1));
						}
					}
					if (enemy.isExploding) {
						enemys.remove(enemy);
					} else {
						if ((enemy.strat == 5) && ((enemy.object == null) || (enemy.object != enemyTarget)))
							enemy.object = enemyTarget;
						enemy.update(delta);
						if ((enemy.dmg < 0.50) && (enemy.smokeTime > CONST.SMOKE * (0.25 + enemy.dmg))) {
							int smul = 1;
							if (enemy.superShip) smul = 3;
							effects.add(new Effect(smoke, CONST.EFFECT_TYPE.EXPLOSION, enemy.center, (smul*3f * (1f - enemy.dmg))));
							if (enemy.dmg < 0.25)
								effects.add(new Effect(fire, CONST.EFFECT_TYPE.EXPLOSION, enemy.center, (smul*3f* (1f - enemy.dmg))));
							enemy.smokeTime = 0;
						}
						// When strat reports a firing moment, the enemy tries each of its gun
						// slots, 2 through count+1.
						if (enemy.strat(ship.position,delta))
						for (int gun = 2; gun < ((Integer)CONST.SHIPS[enemy.index][0][6])+2; gun++) {
							if (enemy.shoot(gun, shots, effects))
								playSnd(CONST.SND.SHOT2, enemy.position,0.5f);
						}					
					}
				}
			} else if (popDelay == 0.0f) {
				// player moves to the next level...
				effects.add(new Effect(CONST.EFFECTS.NOVA, CONST.EFFECT_TYPE.EFFECT, ship.center, (1f)));
				// A level change runs only when no enemies are left and no populate is pending.
				level++;
				score(1000);
				doMsg(0); 
				if (level > 1) {
					// On a background-switch level, populate waits one second (popDelay) behind
					// the teleport effects; otherwise it runs immediately below.
					if (level % CONST.BGND_SWITCH == 1) {
						doMsg(2);
						if (listener != null) {
							listener.playEffect(CONST.SND.TELEPORT);
						}
						effects.add(new Effect(CONST.EFFECTS.STAR, CONST.EFFECT_TYPE.EFFECT, ship.center, (20f)));
						myColor.set(0.5f, 0.5f, 1f, 1f);
						effects.get(effects.size() - 1).color(myColor);
						effects.add(new Effect(CONST.EFFECTS.NOVA, CONST.EFFECT_TYPE.EFFECT, ship.center, (1f)));
						effects.get(effects.size() - 1).color(myColor);
						effects.add(new Effect(CONST.EFFECTS.STAROUT, CONST.EFFECT_TYPE.EFFECT, ship.center, (1f)));
						popDelay = 1.0f;
					} else {
						if (listener != null) {
							listener.playEffect(CONST.SND.LEVEL);
						}
					}
				}
				// The ship model is rebuilt each time the level crosses a multiple of UPGRADE;
				// createShip carries over the old ship's power-ups.
				if (shipNum != (level-1)/CONST.UPGRADE) {
					shipNum = (level-1)/CONST.UPGRADE;
					doMsg(0);
					if (shipNum > 2) {
						shipMul = 1.0f+0.65f*level/120f;
						shipNum = 2;
						doMsg(15);
					}
					else
						doMsg(14);
					createShip();
				}
				ship.upgrade = null;
				status[0] = "Level " + level;
				doMsg(1,status[0]);
				settings.putInteger("level", level);
				// Saved lives exclude upgrade lives. Any new maximum also sets newMax before flush
				// writes everything.
				settings.putInteger("lives", lives - storeLives);
				settings.putInteger("kills", kills);
				settings.putLong("score", score);
				if (settings.getInteger("levelMax") < level) {
					settings.putInteger("levelMax", level);
					settings.putBoolean("newMax", true);
				}
				if (settings.getInteger("killsMax") < kills) {
					settings.putInteger("killsMax", kills);
					settings.putBoolean("newMax", true);
				}
				if (settings.getLong("scoreMax") < score) {
					settings.putLong("scoreMax", score);
					settings.putBoolean("newMax", true);
				}
				settings.flush();
				if (popDelay == 0.0f) {
					populate();
				}
			}
			// Collisions are checked after every entity has moved for this frame.
			updateShots(delta);
			updateEffects(delta);
			updateObjects(delta);
			updatePowerUps(delta);
			updateStars(delta);
			checkCollisions();
			if ((ship.isLT || ship.isRT) && (listener != null))
				listener.playEffect(CONST.SND.THRUST,0.25f);
			if (ship.isMT && (listener != null))
				listener.playEffect(CONST.SND.ENGINE,0.25f);
			if (ship.isID && ship.inertialD && (listener != null))
				listener.playEffect(CONST.SND.ID,0.25f);
		}
	}
	
	/**
	 * Shots are removed in two passes, so destroyed shots are dropped without skipping elements
	 * during the update loop.
	 */
	private void updateShots(float delta) {
		removedShots.clear();
		for (int i = 0; i < shots.size(); i++) {
			Shot shot = shots.get(i);
			shot.update(delta);
			if (shot.destroyed) removedShots.add(shot);
		}
		for (int i = 0; i < removedShots.size(); i++) {
			shots.remove(removedShots.get(i));
		}
	}

	/**
	 * Gun slots run from 2 to count+1, and each slot's ammo type (entry 3) supplies its sound.
	 */
	public void shot() {
		if (!ship.isExploding) {
			for (int gun = 2; gun < ((Integer)CONST.SHIPS[ship.index][0][6])+2; gun++) {
				if (ship.shoot(gun, shots, effects)) 
					playSnd(((CONST.AMMO)CONST.SHIPS[ship.index][gun][3]).snd,ship.position);
			}
		}
	}

	public void updateEffects(float delta) {
		removedEffects.clear();
		for (int i = 0; i < effects.size(); i++) {
			Effect effect = effects.get(i);
			effect.update(delta);
			// An effect is dropped once its aliveTime exceeds its lifeTime, using the same
			// two-pass removal as shots.
			if (effect.aliveTime > effect.lifeTime) {
				removedEffects.add(effect);
			}
		}
		for (int i = 0; i < removedEffects.size(); i++) {
			effects.remove(removedEffects.get(i));
		}
	}

	/**
	 * Each live shot inside gameBox is tested against other shots, then enemies, the player,
	 * objects and power-ups, and later groups are skipped once it is destroyed. Ship-to-enemy
	 * ramming is handled afterwards.
	 */
	public void checkCollisions() {
		for (int i = 0; i < shots.size(); i++) {
			Shot s1 = shots.get(i);
			if (!s1.destroyed && (s1.position.x > gameBox.x) && (s1.position.x < gameBox.x + gameBox.width)
					&& (s1.position.y > gameBox.y) && (s1.position.y < gameBox.y + gameBox.height)) {
				// j starts at i, so each pair of shots is seen once. A shot never hits itself or a
				// shot from the same shipIndex.
				for (int j = i; j < shots.size(); j++) {
					Shot s2 = shots.get(j);
					if (!s2.destroyed) {
						if (s1.shipIndex != s2.shipIndex) {
							if (s1.intersect(s2)) {
								// A player AMMO6 shot survives a shot-on-shot hit; any other pair
								// of shots destroys both.
								if ((s1.shipIndex == ship.index)&&(s1.ammo == CONST.AMMO.AMMO6)) {
									s2.destroyed = true;
								} else if ((s2.shipIndex == ship.index)&&(s2.ammo == CONST.AMMO.AMMO6)) {
									s1.destroyed = true;
								} else {
									s1.destroyed = true;
									s2.destroyed = true;
								}
								if (s1.shipIndex == ship.index || s2.shipIndex == ship.index) score(2);
								playSnd(CONST.SND.EXPLOSION3,ship.position,0.25f);
								// Both explosions are placed at the midpoint between the two shot
								// centres.
								myVector.set(s1.position.cpy().add(s1.center).lerp(s2.position.cpy().add(s2.center), 0.5f));
								effects.add(new Effect(s1.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
								effects.add(new Effect(s2.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
								j = shots.size();
							}
						}
					}
				}
				if (!s1.destroyed) {
					for (int j = 0; j < enemys.size(); j++) {
						Ship b = enemys.get(j);
						// hull is read before intersect is called, so the score is capped at the
						// hull the enemy had before this shot.
						float hull = b.hull;
						if (s1.shipIndex != b.index) {
							if (b.intersect(s1)) {
								s1.destroyed = true;
								if (!b.isExploding)
									playSnd(CONST.SND.EXPLOSION3,s1.position,0.5f);
								if (s1.shipIndex == ship.index) {
									if (s1.power < hull) {
										score(s1.power);
									} else {
										score((int) hull);									
									}
								}
								myVector.set(s1.position.cpy().add(s1.center));
								effects.add(new Effect(s1.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
								// A destroyed enemy drops power-ups, releases any target it was,
								// and is removed. Kills, the 100*mul bonus and extra lives are
								// credited only when the shot came from the player.
								if (b.isExploding) {
									effects.add(new Effect(CONST.EFFECTS.EXPLO12, CONST.EFFECT_TYPE.EXPLOSION,
											b.rotOffset(b.SHIP_OX,b.SHIP_OY,CONST.EFFECTS.EXPLO12.width.val/2-1,CONST.EFFECTS.EXPLO12.height.val/2-1), 2.0f));
									powerUp(b.mass,myVector,b.velocity);
									clearTarget((Target) b);
									enemys.remove(b);
									if ((b.index >= 23) && (b.index <= 25)) 
										playSnd(CONST.SND.EXPLOSION4,b.position);
										else
										playSnd(CONST.SND.EXPLOSION0,b.position);
									if (s1.shipIndex == ship.index) {
										kills++;
										score((int) (100f * b.mul));
										status[1] = "Kills " + kills;
										doMsg(11);
										// One extra life is granted every NEW_LIFE kills, up to
										// MAX_LIVES.
										if (kills % CONST.NEW_LIFE == 0) {
											if (lives < CONST.MAX_LIVES) {
												lives++;
												playSnd(CONST.SND.POWER0, ship.position);
												doMsg(3);
											}
										}
									}								}
								j = enemys.size();
							}
						}
					}
				}
				if (!s1.destroyed) {
					if (s1.shipIndex != ship.index) {
						// If this hit put the ship into its death explosion, extra explosions are
						// added and the ship's target is released.
						if (!ship.isExploding && ship.intersect(s1)) {
							s1.destroyed = true;
							myVector.set(s1.position.cpy().add(s1.center));
							effects.add(new Effect(s1.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
							if (listener != null) listener.vibrate();
							if (ship.isExploding) {
								  Vector2 sc = ship.rotOffset(ship.SHIP_OX, ship.SHIP_OY, CONST.EFFECTS.EXPLO11.width.val/2-1, CONST.EFFECTS.EXPLO11.height.val/2-1);
								  effects.add(new Effect(CONST.EFFECTS.EXPLO11, CONST.EFFECT_TYPE.EXPLOSION, sc, 2.0f));
								  effects.add(new Effect(CONST.EFFECTS.EXPLO11, CONST.EFFECT_TYPE.EXPLOSION, sc.sub(0.0f,32.0f), 2.0f));
								  effects.add(new Effect(CONST.EFFECTS.EXPLO11, CONST.EFFECT_TYPE.EXPLOSION, myVector, 2.0f));
								  doMsg(4);
								  clearTarget(ship.target);
								  playSnd(CONST.SND.EXPLOSION0,ship.position);
								  playSnd(CONST.SND.LEVEL,ship.position);
							} else
								playSnd(CONST.SND.EXPLOSION3,s1.position,0.5f);
						}
					}
				}
				if (!s1.destroyed) {
					for (int j = 0; j < objects.size(); j++) {
						SpaceObject o = objects.get(j);
						// Hitting an object scores 1. Destroying it scores 50 and shows message
						// o.ordinal()+6; explodeCheck receives this simulation.
						if (o.intersect(s1)) {
							s1.destroyed = true;
							if (s1.shipIndex == ship.index) score(1);
							playSnd(CONST.SND.EXPLOSION2,s1.position);
							myVector.set(s1.position.cpy().add(s1.center));
							effects.add(new Effect(s1.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
							if (o.explodeCheck(this)) {
								clearTarget(o);
								if (s1.shipIndex == ship.index) {
									score(50);
									doMsg(o.ordinal() + 6);									
								}
								playSnd(CONST.SND.EXPLOSION1,s1.position);
							} else {
								playSnd(CONST.SND.EXPLOSION3,s1.position,0.25f);
							}
						}
					}
					// Power-ups can be shot apart; explodeCheck reports when one is gone.
					for (int j = 0; j < powerUps.size(); j++) {
						PowerUp o = powerUps.get(j);
						if (o.intersect(s1)) {
							s1.destroyed = true;
							playSnd(CONST.SND.EXPLOSION3,s1.position,0.25f);
							myVector.set(s1.position.cpy().add(s1.center));
							effects.add(new Effect(s1.explo, CONST.EFFECT_TYPE.EXPLOSION, myVector, 1.0f));
							if (o.explodeCheck(powerUps,effects)) {
								doMsg(12);
								clearTarget(o);
								playSnd(CONST.SND.POWERKILL,o.position);
							}
						}
					}
				}
			}
		}
		// Only the first enemy touching the ship is handled per update. collideTime throttles the
		// impact effect and vibration to once per 0.25.
		for (int j = 0; j < enemys.size(); j++) {
			Ship b = enemys.get(j);
			float hull = b.hull;
			if (!ship.isExploding && ship.intersect(b)) {
				if (ship.collideTime > 0.25f) {
					effects.add(new Effect(CONST.EFFECTS.EXPLO13, CONST.EFFECT_TYPE.EXPLOSION, ship.position.cpy().lerp(b.position,0.5f), 2.0f));
					ship.collideTime = 0.0f;
					if (listener != null) listener.vibrate();
				}
				playSnd(CONST.SND.EXPLOSION2,ship.position);
				  if (ship.isExploding) {
					  Vector2 sc = ship.rotOffset(ship.SHIP_OX, ship.SHIP_OY, CONST.EFFECTS.EXPLO11.width.val/2-1, CONST.EFFECTS.EXPLO11.height.val/2-1);
					  effects.add(new Effect(CONST.EFFECTS.EXPLO11, CONST.EFFECT_TYPE.EXPLOSION, sc, 2.0f));
					  effects.add(new Effect(CONST.EFFECTS.EXPLO11, CONST.EFFECT_TYPE.EXPLOSION, sc.sub(0.0f,32.0f), 2.0f));
					  doMsg(4);
					  clearTarget(ship.target);
					  if (listener != null) {
						 listener.playEffect(CONST.SND.EXPLOSION0);
						 listener.playEffect(CONST.SND.LEVEL);
					  }
				  }
				if (b.isExploding) {
					effects.add(new Effect(CONST.EFFECTS.EXPLO12, CONST.EFFECT_TYPE.EXPLOSION,
								b.rotOffset(b.SHIP_OX,b.SHIP_OY,CONST.EFFECTS.EXPLO12.width.val/2-1,CONST.EFFECTS.EXPLO12.height.val/2-1), 2.0f));
					powerUp(b.mass,b.center,b.velocity);
					clearTarget((Target) b);
					enemys.remove(b);
					if ((b.index >= 23) && (b.index <= 25)) 
						playSnd(CONST.SND.EXPLOSION4,b.position);
					else
						playSnd(CONST.SND.EXPLOSION0,b.position);
					// A ramming kill is always credited to the player and scores hull+200.
					kills++;
					status[1] = "Kills " + kills+","+enemys.size();
					if (kills % CONST.NEW_LIFE == 0 && lives < CONST.MAX_LIVES) {
						lives++;
						doMsg(3);
					}
					score((int) hull+200);
					doMsg(5);
				}
				j = enemys.size();
			}
		}
	}
	
	public void powerUp(int mass, Vector2 p, Vector2 v) {
		// The number of attempts grows with mass and is capped at 10, with 0 raised to 2. Mass
		// 1000 gives 4. Each success lowers i, so successes also shorten the loop.
		int i = (int)(Math.log10(mass)*1.5);
		if (i > 10) i = 10;
		if (i == 0) i = 2;
		// Integer division makes this 1 below level 120 and 2 from level 120 to 239.
		float l = level/120 + 1;
		for (int j = 0; j < i; j++) {
			int k = (int)(Math.random()*CONST.POWER_TYPE.values().length);
			if (Math.random()<CONST.POWER_TYPE.values()[k].prob) {
				powerUps.add(new PowerUp(p.x, p.y, v.x*CONST.randomize(), v.y*CONST.randomize(), l, 
						CONST.POWER_TYPE.values()[k]));
				i--;
			}
		}
	}

	public void updateObjects(float delta) {
		for (int i = 0; i < objects.size(); i++) {
			SpaceObject oi = objects.get(i);
			// j starts at i, so each pair of objects is visited once. Every object also exerts
			// gravity on the ship and on each enemy.
			for (int j = i; j < objects.size(); j++) {
				SpaceObject oj = objects.get(j);
				oi.gravity(oj, delta);
			}
			oi.update(delta);
			oi.gravity(ship, delta);
			for (int j = 0; j < enemys.size(); j++) {
				Ship b2 = enemys.get(j);
				oi.gravity(b2, delta);
			}
		}
	}

	public void updatePowerUps(float delta) {
		for (int i = 0; i < powerUps.size(); i++) {
			PowerUp p = powerUps.get(i);
			p.update(delta);
			// A LIFE power-up adds a life below MAX_LIVES; otherwise, including LIFE at the cap,
			// it goes to ship.powerUp. After removal, i-- revisits the index that the next element
			// shifted into.
			if (p.intersect(ship)) {
				doMsg(13, p.type.toString());
				if (listener != null) listener.playEffect(p.type.snd);
				if ((p.type == CONST.POWER_TYPE.LIFE) && (lives < CONST.MAX_LIVES))
					lives++;
				else
					ship.powerUp(p.type,p.level);
				score(250);
				powerUps.remove(p);
				clearTarget(p);
				i--;
				continue;
			}
			for (int j = 0; j < enemys.size(); j++) {
				EnemyShip b = enemys.get(j);
				// Enemies can also collect power-ups; the break stops scanning once this one is
				// gone.
				if (p.intersect(b)) {
					b.powerUp(p.type,p.level);
					powerUps.remove(p);	
					clearTarget(p);					
					i--;
					break;
				}
			}
		}
	}

	public void updateStars(float delta) {
		for (int i = 0; i < stars.size(); i++) {
			Star star = stars.get(i);
			star.update(delta);
		}
	}

	/**
	 * The session ends when lives reach 0 or the exit zone was tapped.
	 */
	public boolean isDone() {
		return ((lives == 0) || exitButton);
	}

	/**
	 * Moves every enemy to a random point in x 640–1920, y 400–1200.
	 */
	public void scramble() {
		for (int j = 0; j < enemys.size(); j++) {
			Ship b = enemys.get(j);
			b.position.set((float) (Math.random() * 1280 + 640), (float) (Math.random() * 800 + 400));
		}
	}
	
	/**
	 * Messages accumulate line by line until the fade in update clears msg.
	 */
	private void doMsg(int i, String text) {
		msg = msg + "\n" + CONST.MSGS[i] + text;
		msgAlpha = 1.0f;
	}

	private void doMsg(int i) {
		msg = msg + "\n" + CONST.MSGS[i];
		msgAlpha = 1.0f;
	}	
	
	public void shootToggle() {
		autoShoot = !autoShoot;
	}
	
	/**
	 * A 64-pixel control cross sits centred at the low-y edge of the view. Its arms set thrust
	 * flags, which are only set here, and only when isTouch. The centre square returns true, which
	 * is the only true result. Other taps are throttled by shotDelay, then handled as exit, target
	 * release, target pick, egg toggles or the auto-fire switch.
	 */
	public boolean touch(int x, int y) {
		int min = 64;
		int zx = (int)(viewBox.x+viewBox.width/2-min/2);
		int zy = (int)(viewBox.y+min);
		if (isTouch) {
			if ((x > zx)&&(x < zx+min)&&(y > zy-min)&&(y < zy)) {
				ship.isID = true;
				return false;
			} else
			if ((x > zx )&&(x < zx+min)&&(y > zy+min)&&(y < zy+min*2)) {
				ship.isMT = true;
				return false;
			} else
			if ((x > zx-min)&&(x < zx)&&(y > zy)&&(y < zy+min)) {
				ship.isRT = true;
				return false;
			} else
			if ((x > zx+min)&&(x < zx+min*2)&&(y > zy)&&(y < zy+min)) {
				ship.isLT = true;
				return false;
			}
		}
		if (shotDelay < CONST.INPUT_DELAY) return false;
		shotDelay = 0.0f;
		if ((x > zx)&&(x < zx+min)&&(y > zy)&&(y < zy+min)) {
			return true;
		} else
		  if ((x > viewBox.x + viewBox.width-64)&&(y > viewBox.y)&&(y < viewBox.y+64)) {
			  exitButton = true;
			  return false;
		  } else if ( (curTarget != null)&&(x > viewBox.x)&&(x < viewBox.x+CONST.HUDX)&&(y < viewBox.y+viewBox.height)&&(y > viewBox.y+viewBox.height-CONST.HUDY) ) {
			clearTarget(curTarget);
		} else {
			// Enemies, objects and power-ups are checked in that order. A match in a later group
			// calls setTarget again and replaces an earlier pick.
			boolean target = false;
			for (int j = 0; j < enemys.size(); j++) {
				EnemyShip b = enemys.get(j);
				if (b.intersect(x, y)) {
					setTarget(b);
					j = enemys.size();
					target = true;
				}
			}
			for (int i = 0; i < objects.size(); i++) {
				SpaceObject obj = objects.get(i);
				if (obj.intersect(x, y)) {
					setTarget(obj);
					i = objects.size();
					target = true;
				}
			}
			for (int i = 0; i < powerUps.size(); i++) {
				PowerUp p = powerUps.get(i);
				if (p.intersect(x, y)) {
					setTarget(p);
					i = powerUps.size();
					target = true;
				}
			}
			// The two egg corners respond only while unowned upgrades remain and no upgrade is
			// active. A tap that hits nothing toggles auto-fire.
			if (!eggB.isEmpty() && (ship.upgrade == null) ) {
				if ((x > viewBox.x) && (x< viewBox.x+64) && (y< viewBox.y+viewBox.height) && (y> viewBox.y + viewBox.height-64)) {
					egg[0] = !egg[0];
				} else
				if ((x > viewBox.x) && (x< viewBox.x+64) && (y< viewBox.y+64) && (y> viewBox.y)) {
					egg[1] = !egg[1];	
				} else
				if (!target)
				shootToggle();			
			}
			else 
			if (!target)
			shootToggle();
		}		
		return false;
	}
	
	/**
	 * Releasing the player's target toggles it off, clears ship.target and stops auto-fire. If the
	 * same target was shared by enemies, a replacement is drawn.
	 */
	private void clearTarget(Target t) {  
	  if (curTarget == t) {
		if (t != null)	t.toggle();
		curTarget = null; ship.target = null;
		if (autoShoot) shootToggle();
	  }
	  if (enemyTarget == t) 
		enemyTarget = getNewTarget();
	}
	
	/**
	 * After level 60 there is a 10% chance that enemies are sent after a power-up instead of an
	 * object.
	 */
	private Target getNewTarget() {
		if ( (level > 60) && (Math.random() < 0.1f) && !powerUps.isEmpty())
    		return powerUps.get((int)(Math.random()*powerUps.size()));
		else 
		return objects.get((int)(Math.random()*objects.size()));	
	}


	/**
	 * Tapping the current target toggles auto-fire. Choosing a new one switches the highlight from
	 * the old target to the new one and turns auto-fire off.
	 */
	private void setTarget(Target t) {  
	  if (curTarget == t) {
		shootToggle();
	  } else {
		if (curTarget == null) {
    		curTarget = t;
    	} else {
    		curTarget.toggle();
    		curTarget = t;
    	}
		curTarget.toggle();
		ship.target = curTarget;
		if (autoShoot) shootToggle();
	  }
	}
	
	/**
	 * Sounds play only for positions strictly inside viewBox.
	 */
	private void playSnd(CONST.SND snd, Vector2 p) {
		if ((listener != null)&&(p.x > viewBox.x)&&(p.x < viewBox.x+viewBox.width)&&(p.y > viewBox.y)&&(p.y < viewBox.y+viewBox.height)) 
			listener.playEffect(snd);		
	}
	
	private void playSnd(CONST.SND snd, Vector2 p, float volume) {
		if ((listener != null)&&(p.x > viewBox.x)&&(p.x < viewBox.x+viewBox.width)&&(p.y > viewBox.y)&&(p.y < viewBox.y+viewBox.height)) 
			listener.playEffect(snd,volume);
	}	
	
	private void score(int s) {
		score += s; status[2] = "Score " + score;
	}
	
	/**
	 * The new ship starts at START_X/START_Y and receives the old ship's state through
	 * powerUp(oldShip). Owned upgrades then switch on their regeneration, super gun,
	 * inertial-damper and AI flags.
	 */
	private void createShip() {
		Ship oldShip = ship;
		ship = new Ship(shipNum, CONST.START_X, CONST.START_Y,shipMul);
		if (oldShip != null) {
			ship.powerUp(oldShip);
		}
		if (upgrades.upgds[CONST.UPGRADES.HULL.ordinal()])
			ship.hullRegen = true;
		if (upgrades.upgds[CONST.UPGRADES.SHIELD.ordinal()])
			ship.shieldRegen = true;
		if (upgrades.upgds[CONST.UPGRADES.GUN.ordinal()])
			ship.gunRegen = true;
		if (upgrades.upgds[CONST.UPGRADES.SUPERGUN.ordinal()])
			ship.superGun = true;
		if (upgrades.upgds[CONST.UPGRADES.THRUST.ordinal()])
			ship.inertialD = true;
		if (upgrades.upgds[CONST.UPGRADES.AI.ordinal()])
			ship.AI = true;
	}
}
