/*
 * Steers one enemy ship with a small state machine held in strat: 1 track, 2 run, 3 kamikaze, 4
 * retreat, 5 track a chosen Target object. update runs the Ship motion, caps speed and switches
 * state on damage or on reaching the border. strat is called each frame to aim at the player or
 * the object: it sets the turn and thrust flags and reports whether to fire. shoot then fires
 * along playerDir or along the ship's facing. lastAction, which any state change resets, holds
 * back firing until ENEMY_DELAY has passed.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import static com.obtalio.spaceshooter.CONST.*;

public class EnemyShip extends Ship implements Target {

	public Target object;
	
	public Vector2 playerDir = new Vector2(0, 1);
	public float playerAngle = 0;
	public float playerDistance = 0;
		
	public int strat = 0;
	
	private float lastAction;
	private float accuracy = 1;
	private float difficulty = 1;
	
	private final Vector2 bCheck = new Vector2(0, 0);
	
	public boolean superShip = false;

	/**
	 * accuracy and difficulty both start as the difficulty argument and are capped at 10. They
	 * then widen or narrow the aiming cones, the ranges and the speed limits.
	 */
	public EnemyShip(int index, int x, int y, int velx, int vely, int strat, float difficulty) {
		super(index, x, y, difficulty);
		
		this.strat = strat;
		this.accuracy *= difficulty;
		
		if (accuracy > 10)
			accuracy = 10;
		
		this.difficulty *= difficulty;
		if (this.difficulty > 10)
			this.difficulty = 10;

		this.velocity.set(velx, vely);
		// Faces the ship along its start velocity turned 90 degrees anticlockwise; for example,
		// velocity (1,0) gives angle 0 and shipdir (0,1).
		if (index < 19) {
			shipdir.set(velx, vely).nor();
			angle = shipdir.angle();
			shipdir.x = -MathUtils.sinDeg(angle);
			shipdir.y = MathUtils.cosDeg(angle);
		}
		
		isEnemy = true;
		
		if (index >= 20 && index <= 22)
			turnSpeed = (float) (100 + Math.random() * 100);
		if (index == 26) {
			frameTime = (float) (0.05 + Math.random() * 0.05);
			lastFrame = 0;
		}
		// Indices 23 to 25 use larger sprites. The radius is the mean of the half width and half
		// height, and the shield is 1.5 times that.
		if (index >= 23 && index <= 25) {
			if (index == 23) {
				SHIP_X = SIZE.S128.val;
				SHIP_Y = SIZE.S128.val;
			} else if (index == 24) {
				SHIP_X = SIZE.S256.val;
				SHIP_Y = SIZE.S128.val;
			} else if (index == 25) {
				SHIP_X = SIZE.S256.val;
				SHIP_Y = SIZE.S128.val;
			}
			radius = (SHIP_X + SHIP_Y) / 4;
			shieldRadius = (int) (radius * 1.5f);
			SHIP_OX = SHIP_X / 2 - 1;
			SHIP_OY = SHIP_Y / 2 - 1;
			superShip = true;
		}
	}

	private float lastFrame, frameTime;
	
	public void update(float delta) {
		
		// Ship 26 is animated: tindex runs through 26 to 31 and wraps, with a random frame time of
		// 0.05 to 0.1 seconds.
		if (index == 26) {		
		
			lastFrame += delta;
			if (lastFrame > frameTime) {
				lastFrame = 0;
				tindex++;
				if (tindex > 31)
					tindex = 26;
			}
		}
		
		super.update(delta);
		
		// spq is the squared speed. Above 400*400, meaning a speed over 400, the velocity is
		// halved.
		int spq = (int) velocity.len2();
		if (spq > MAX_SPEED * difficulty * 2) {

			if (Math.random() < 0.5)
				velocity.scl(0.9f);
		}
		if (spq > 400 * 400) {
			velocity.scl(0.5f);
		}
		
		// When hull is below a quarter, each update has a 0.05*difficulty chance to turn track
		// into run and kamikaze into retreat.
		if (dmg < 0.25 && Math.random() < 0.05 * difficulty) {

			if (strat == 1)
				strat = 2;
			else if (strat == 3) // kamakaze -> retreat
				strat = 4;

			lastAction = 0;
		}
		
		if (dmg < 0.95 && strat == 5) { // getting killed while tracking
			
			strat = 2;
			lastAction = 0;
		}
		
		// Running or retreating ends at the border: strat-- turns run back into track and retreat
		// back into kamikaze.
		if (strat == 2 || strat == 4) {
			if (shipOnBorder()) {
				strat--;
				lastAction = 0;
			}
		}
	}
	
	/**
	 * Tests a copy of the velocity so the real velocity is left alone. The ship counts as on the
	 * border if borderCheck changed that copy.
	 */
	private boolean shipOnBorder() {
		
		bCheck.set(velocity);
		
		borderCheck(position, bCheck, shipCenter, 1);
		
		return !bCheck.equals(velocity);
	}
	
	public boolean strat(Vector2 player, float delta) {
		
		lastAction += delta;
		
		if (strat != 5) // not tracking any object
			playerDir.set(player).sub(position);
		else
			playerDir.set(object.center()).sub(position);
			
		// This is the squared distance, so every range below is squared; 80000 is roughly 283
		// units.
		playerDistance = playerDir.len2();
		
		playerAngle = playerDir.angle() - shipdir.angle();
		
		// Brings the relative angle into -180..180; for example, 350 becomes -10.
		if (playerAngle > 180)
			playerAngle -= 360;
		if (playerAngle < -180)
			playerAngle += 360;
		
		boolean ret = false;

		switch(strat) {
		case 1: // track
			ret = track();
			break;
		case 2: // run 
			ret = run();
			break;
		case 3: // kamakaze
			ret = kamakaze();
			break;
		case 4: // retreat
			ret = retreat();
			break;
		case 5:
			ret = track(); // tracking special object
			break;
		}
		
		// The state method still steers during the delay after a state change; only the fire
		// decision is held back.
		if (lastAction < ENEMY_DELAY)
			return false;
		
		return ret;
	}
	
	private boolean track() {

		isLT = isRT = isMT = false;

		if (playerAngle > 15 && turnSpeed <= 0)
			isRT = true;
		else if (playerAngle < -15 && turnSpeed >= 0)
			isLT = true;
		
		// The turn cone narrows with accuracy: accuracy 1 gives 35 degrees, accuracy 10 gives 8.
		// Inside the cone the ship thrusts, unless it is already fast and moving within 150
		// degrees of its facing.
		if (playerAngle > (5 + 30 / accuracy) && turnSpeed < MAX_TURN_SPEED) {
			isRT = true;
			isLT = false;
		} else if (playerAngle < (-5 - 30 / accuracy) && turnSpeed > -MAX_TURN_SPEED) {
			isLT = true;
			isRT = false;
		} else {
			isMT = true;

			if (velocity.len2() > difficulty * MAX_SPEED && Math.abs(velocity.angle() - shipdir.angle()) < 150)
				isMT = false;
		}
		
		// Fires when within range and within 25*accuracy degrees. For example, difficulty 1 at
		// index 10 gives 96000 squared, about 310 units.
		return (playerDistance < 80000 * difficulty * (1 + 0.02 * index) && Math.abs(playerAngle) < 25 * accuracy);
	}

	private boolean run() {

		isLT = isRT = isMT = false;
		
		// Up close it thrusts straight on. Further off it turns until aimed within 15/accuracy
		// degrees, then reports a shot.
		if (playerDistance < 80000 * difficulty) {
			isMT = true;
			return false;
		} else {
			
			if (playerAngle > 15 / accuracy && turnSpeed < MAX_TURN_SPEED) {
				isRT = true;
				isLT = false;
			} else if (playerAngle < -15 / accuracy && turnSpeed > -MAX_TURN_SPEED) {
				isLT = true;
				isRT = false;
			} else {
				return true;
			}
		}
		
		return false;
	}

	private boolean kamakaze() {

		isLT = isRT = isMT = false;
		
		if (playerDistance < 80000 * difficulty) {
			return true;
		} else {
			
			// Adds a pull of length 10000*accuracy divided by the distance, because playerDistance
			// is squared. scl changes playerDir itself.
			if (velocity.len2() < 20000 * accuracy)
				velocity.add(playerDir.scl(10000 * accuracy / playerDistance));
			else
				velocity.scl(0.9f * difficulty);
		}
		
		return false;
	}
	
	private boolean retreat() {

		isLT = isRT = isMT = false;
		
		if (playerDistance < 80000 * difficulty) {
			return true;
		} else {

			if (velocity.len2() < 20000 * accuracy)
				velocity.sub(playerDir.scl(10000 * accuracy / playerDistance));
			else
				velocity.scl(0.75f * difficulty);
		}
		
		return false;
	}
	
	
	/**
	 * Column 10 of the SHIPS row selects aimed fire. The normalised playerDir is used even if
	 * kamikaze or retreat rescaled it.
	 */
	public boolean shoot(int type, ArrayList<Shot> shots, ArrayList<Effect> effects) {

		Vector2 dir = new Vector2(0, 0);
		
		if ((Integer) SHIPS[index][type][10] == 1)
			dir.set(playerDir).scl(1f / playerDir.len());
		else
			dir.set(shipdir);
		
		return super.shoot(type, shots, effects, dir);
	}
	
	@Override
	public boolean intersect(int x, int y) {
		
		// Clicks within MIN_CLICK_RADIUS of the sprite centre always count, even for small ships.
		int r = radius;
		if (r < MIN_CLICK_RADIUS)
			r = MIN_CLICK_RADIUS;
		
		return (new Vector2(position).add(SHIP_OX, SHIP_OY).sub(x, y).len2() < r * r);
	}
	
	@Override
	public Vector2 center() {
		return new Vector2(position).add(SHIP_OX, SHIP_OY);
	}

	@Override
	public void toggle() {
		isTarget = !isTarget;
	}


	@Override
	public boolean superGun() {
		return true;
	}
}
