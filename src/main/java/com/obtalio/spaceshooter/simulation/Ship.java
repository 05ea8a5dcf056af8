/*
 * Runs one ship's simulation each frame, starting from base constants scaled by that ship type's
 * rows in CONST.SHIPS. Row 0 holds stats, row 1 the engine effect, and rows from 2 upward the
 * guns. The update method advances regeneration, steering toward a target, rotation, thrust and
 * position. The shoot method spawns Shot objects from a gun row, and both intersect methods send
 * damage through hit, which drains the shield before the hull. The powerUp array holds charge that
 * player guns and the thrust boost spend and that pickups and gun regeneration refill.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.obtalio.spaceshooter.CONST;

import java.util.ArrayList;

import static com.obtalio.spaceshooter.CONST.*;

public class Ship {
	public final Vector2 position = new Vector2(0,0);
	public final Vector2 engine = new Vector2(0,0);
	public final Vector2 center = new Vector2(0,0);
	public final Vector2 velocity = new Vector2(0,0);
	public final Vector2 shipdir = new Vector2(0,1);
	public final Vector2 shipCenter = new Vector2(0,0);
	public float angle = 0;
	public final Color tint = new Color();
	public int turnRate = SHIP_TURN_SPEED;
	public int mass = SHIP_MASS;
	public float hull = SHIP_HULL;
	public float shield = SHIP_SHIELD;
	private float thrust = SHIP_THRUST;
	public float turnSpeed = 0;
	private float lastAngle = 0;
	public boolean isExploding = false; 
	public boolean isMT = false; 
	public boolean isLT = false; 
	public boolean isRT = false; 
	public boolean isID = false;
	private float lastThrust = 0;
	public float shieldAlpha = 0;
	public float uAlpha;
	public float tAlpha;
	public float explodeTime = 0; 
	public float smokeTime = 0;
	public float collideTime = 0.0f;
	public EFFECTS engineEffect = null; 
	public boolean thrustEffect = true;
	public EFFECTS shieldEffect = EFFECTS.SHIELD;	
	public int index;
	public boolean isEnemy = false;
	public float mul = 1;
	private float[] powerUp = {0,0,0,0};
	private float[] powerUpRegen = {0,0,0,0};
	public float[] powerUpBar = {0,0,0,0};
	public boolean isTarget = false;
	public Target target = null;
	public float tD = 0.05f;
	public float uD = 0.05f;
	public boolean shieldRegen = false;
	public boolean hullRegen = false;
	public boolean gunRegen = false;
	public boolean superGun = false;
	public boolean inertialD = false;
	public boolean AI = false;
	public int tA = 0;
	public int tindex;
	public UPGRADES upgrade = null;
	
	public float hull0, dmg, shield0;
	public int SHIP_X, SHIP_Y, radius, shieldRadius;
	public int SHIP_OX, SHIP_OY;
	public float[] gunDelays;
	
	/**
	 * Mass, thrust and turnRate are scaled only by the type row. Hull and shield are also scaled
	 * by mul and each gets its own randomize() draw; hull0 and shield0 keep the results as the
	 * caps for reset, regeneration and pickups.
	 */
	public Ship(int shipIndex, int x, int y, float mul) {
		this.index = shipIndex;
		this.tindex = shipIndex;
		this.position.x = x;
		this.position.y = y;
		this.mul = CONST.randomize()*mul;
		/* Adjust Ship Characteristics according to parameter mul */
		mass = (int) (mass * (float)CONST.SHIPS[shipIndex][0][0]);
		hull = hull * mul * (float)CONST.SHIPS[shipIndex][0][1] * CONST.randomize();
		hull0 = hull;
		dmg = 1f;
		shield = shield * mul * (float)CONST.SHIPS[shipIndex][0][2] * CONST.randomize();
		shield0 = shield;
		this.mul = mul;
		thrust = thrust * (float)CONST.SHIPS[shipIndex][0][3];
		turnRate = (int) (turnRate * (float)CONST.SHIPS[shipIndex][0][4]);		
		SHIP_X = SIZE.S64.val;
		SHIP_Y = SIZE.S64.val;
		// With S64 sprites, radius is (64+64)/4 = 32, the shield radius is 64 and the pivot
		// SHIP_OX/OY is 31.
		radius = (SHIP_X + SHIP_Y)/4;
		shieldRadius = radius * 2;
		SHIP_OX = (SHIP_X)/2 - 1;
		SHIP_OY = (SHIP_Y)/2 - 1; 
		shipCenter.set(SHIP_OX,SHIP_OY); 
		engineEffect = (EFFECTS) CONST.SHIPS[shipIndex][1][4];
		thrustEffect = (Boolean) CONST.SHIPS[shipIndex][0][5];
		// One delay slot per gun, indexed by gun row minus 2 in shoot.
		gunDelays = new float[(Integer) CONST.SHIPS[shipIndex][0][6]+1];
		CONST.colorize(tint);
		for (int i=0; i<gunDelays.length; i++) gunDelays[i] = 0;
		upgrade = null;
	}
	
	/**
	 * Restores hull and shield to their caps, but leaves angle, shipdir and power-up charges
	 * untouched.
	 */
	public void reset() {
		position.set(START_X,START_Y);
		velocity.set(0,0);
		isExploding = false;
		dmg = 1;
		hull = hull0;
		shield = shield0;
		turnSpeed = 0;
		target = null;
		for (int i=0; i<gunDelays.length; i++) gunDelays[i] = 0;
		upgrade = null;
	}
	
	public void update(float delta) {
		lastThrust += delta;
		if (isExploding) {
			explodeTime += delta;
			// Cycles explodeTime through 0..1 s for as long as the ship is exploding.
			if (explodeTime>1f) explodeTime = 0;
		} else {
			if (hullRegen || upgrade==UPGRADES.HULL) { 
				// Regeneration grows with mul: at mul 1.5 hull regenerates at 2x and shield at 3x.
				hull += HULL_REGEN*delta*(1f+2f*(mul-1f));
				if (hull>hull0) hull=hull0;
				dmg = hull/hull0;
			}
			if (shieldRegen || upgrade==UPGRADES.SHIELD) {
				shield += SHIELD_REGEN*delta*(1f+4f*(mul-1f));
				if (shield>shield0) shield=shield0;
			}
			// Shares the lastThrust timer with the turn impulses below, so damping and turning
			// throttle each other.
			if ((inertialD||upgrade==UPGRADES.THRUST)&&isID) if (lastThrust>THRUST_DELAY) {
				turnSpeed*=INERTIAL_DAMPENER;
				velocity.scl(INERTIAL_DAMPENER);
				lastThrust = 0;
			}
			if (gunRegen||upgrade==UPGRADES.GUN) {
				// Only the three gun slots regenerate, and only up to powerUpRegen, the level the
				// last pickup left.
				for (int i=0; i<3; i++) {
					powerUp[i]+=GUN_REGEN*delta;
					if (powerUp[i]>powerUpRegen[i]) powerUp[i] = powerUpRegen[i];
					powerUpBar[i] = powerUp[i]/SHIP_POWERUP;	
				}
			}
		}
		// Bounces uAlpha between 0 and 1 by reversing uD at either bound.
		uAlpha += uD;
		if (uAlpha>=1f || uAlpha<=0f) uD *= -1;
		
		if (dmg<0.5) smokeTime+=delta;
		collideTime+=delta;
		if (isTarget) { 
			tAlpha+=tD; 
			if (tAlpha>=1f || tAlpha<=0f) tD = -tD; 
		}
		for (int i=0; i<gunDelays.length; i++) gunDelays[i] += delta;
		if (target!=null) {
			// Bearing from the ship centre to the target minus the heading, both in degrees,
			// wrapped into -180..180. For example, a bearing of 10 and a heading of 350 give -340,
			// which wraps to +20.
			int tAngle = (int) (target.center().sub(position).sub(SHIP_OX, SHIP_OY).angle()-shipdir.angle());
			if (tAngle>180) tAngle -= 360;
			if (tAngle<-180) tAngle += 360;
			tA = tAngle;
			// Auto-steers only if no turn is already requested: beyond 45° always, and beyond 15°
			// only when not already turning that way.
			if (!isLT && !isRT) {
				if (tAngle>45) isRT = true;
				if (tAngle<-45) isLT = true;
				if (tAngle>15 && turnSpeed<=0) isRT = true;
				else if (tAngle<-15 && turnSpeed>=0) isLT = true;
			}
			if (AI||upgrade==UPGRADES.AI) if (!isLT && !isRT) if (tAngle>5 || tAngle<-5) {
				// Sets the turn speed in proportion to the error, then clamps it. For example, 30°
				// at delta 0.016 gives 187.5 before the clamp.
				turnSpeed = 0.1f * tAngle / delta;
				if (turnSpeed>MAX_TURN_SPEED) turnSpeed = MAX_TURN_SPEED;
				if (turnSpeed<-MAX_TURN_SPEED) turnSpeed = -MAX_TURN_SPEED;
				if (tAngle>0) isRT = true; else isLT = true;
			}
		}
		// Each turn impulse is applied at most once per THRUST_DELAY and stops at ±MAX_TURN_SPEED.
		if (isLT && lastThrust>THRUST_DELAY) if (turnSpeed> -MAX_TURN_SPEED) { turnSpeed -= turnRate; lastThrust = 0; }
		if (isRT && lastThrust>THRUST_DELAY) if (turnSpeed< MAX_TURN_SPEED) { turnSpeed += turnRate; lastThrust = 0; }
		
		lastAngle = angle;
		// Keeps angle in 0..360. Angle 0 gives shipdir (0,1) and 90 gives (-1,0), so a positive
		// turnSpeed rotates counterclockwise.
		angle += turnSpeed*delta;
		if (angle<0) angle += 360;
		if (angle>360) angle -= 360;
		if (lastAngle!=angle) {
			shipdir.x = -MathUtils.sinDeg(angle);
			shipdir.y =  MathUtils.cosDeg(angle);
		}
		if (isMT) {
			int pup = 1;
			// Boost charge in slot 3 doubles thrust and drains 0.1 per frame, whatever delta is.
			if (powerUp[3]>0f) {
				pup = 2;
				powerUp[3]-=0.1f;
				powerUpBar[3] = powerUp[3]/SHIP_POWERUP;
			}
			velocity.add(shipdir.cpy().scl(thrust*delta*pup));
		}
		position.add(velocity.cpy().scl(delta));
		// The flash needs borderCheck to return true and shield to be up; the factor passed rises
		// from 0.6 toward 0.8 as shield nears shield0.
		if (CONST.borderCheck(position, velocity, shipCenter, 0.6f+0.2f*shield/(shield0+1)) &&shield>0) shieldAlpha = 0.75f;
		
		// Places the shield effect's corner so that the sprite centres on the rotated ship pivot.
		center.set(rotOffset(SHIP_OX, SHIP_OY, shieldEffect.width.val/2-1, shieldEffect.height.val/2-1));
		if (shieldAlpha>0) {
			shieldAlpha -= SHIELD_DOWN*delta;
			if (shieldAlpha<0) shieldAlpha = 0;
		}
		
		if (engineEffect!=null) {
			engine.set(rotOffset((Integer) SHIPS[index][1][0],(Integer) SHIPS[index][1][1],
					((EFFECTS)CONST.SHIPS[index][1][4]).width.val/2-1, 
					((EFFECTS)CONST.SHIPS[index][1][4]).height.val/2-1));
		}
	}

	/**
	 * Rotates gun row offset's mount point about the ship pivot by shipdir, giving the world
	 * corner of that gun's ammo sprite; the ORIGIN mode shifts the point by half the ammo size.
	 */
	public Vector2 rotOffset(int offset) {
		AMMO ammo = (AMMO) SHIPS[index][offset][3];
		ORIGIN origin = (ORIGIN) SHIPS[index][offset][7];
		int offscX = 0, offscY = 0;
		int x = (Integer) SHIPS[index][offset][0] - SHIP_OX;
		if (origin==ORIGIN.ZERO) x -= ammo.width.val/2-1;
		int y = (Integer) SHIPS[index][offset][1] - SHIP_OY;
		if (origin==ORIGIN.CENTER) { y += (ammo.height.val/2-1); offscX = (ammo.width.val/2-1); offscY = (ammo.height.val/2-1); }
		if (origin==ORIGIN.BASE) offscX = (ammo.width.val/2-1); 
		return new Vector2(x*shipdir.y + y*shipdir.x , -x*shipdir.x + y*shipdir.y).add(position).add(SHIP_OX, SHIP_OY).sub(offscX, offscY);
	}
	
	/**
	 * The ox and oy values are half an effect sprite's size minus one. Adding oy before rotating
	 * and subtracting (ox,oy) afterwards puts the sprite's centre on the rotated point.
	 */
	public Vector2 rotOffset(int x, int y, int ox, int oy) {
		return new Vector2((x-SHIP_OX)*shipdir.y + (y-SHIP_OY+oy)*shipdir.x , -(x-SHIP_OX)*shipdir.x + (y-SHIP_OY+oy)*shipdir.y).add(position).add(SHIP_OX - ox, SHIP_OY - oy);
	}

	public boolean shoot(int gun, ArrayList<Shot> shots, ArrayList<Effect> effects) {
		return shoot(gun, shots, effects, shipdir);
	}
	
	public boolean shoot(int gun, ArrayList<Shot> shots, ArrayList<Effect> effects, Vector2 shipdir) {
		AMMO ammo = (AMMO) SHIPS[index][gun][3];
		EFFECTS effect = (EFFECTS) SHIPS[index][gun][8];
		ORIGIN origin = (ORIGIN) SHIPS[index][gun][7];
		Vector2 muzzle;
		float enemyPower = 1;
		// Fails while the gun's cooldown (row[2]*SHOT_DELAY) has not elapsed.
		if (gunDelays[gun-2]<(Float)SHIPS[index][gun][2]*SHOT_DELAY) return false;
		else {
			if (!isEnemy) {
				// For the player, gun rows 4–5 spend slot 0, rows 6–7 spend slot 1 and row 8
				// spends slot 2, at costs of 0.25, 0.5 and 0.75. Rows 2–3 cost nothing.
				for (int i=0; i<3; i++) if (gun==4+i*2 || (gun==4+i*2+1&&i<2)) {
					if (powerUp[i]<=0) return false;
					powerUp[i]-=(i+1)/4.0f;
					powerUpBar[i] = powerUp[i]/SHIP_POWERUP;
				}
			} else {
				// Enemies spend one unit from the first non-empty slot for a damage factor of
				// 1.5+i; setting i=3 ends the loop.
				for (int i=0; i<3; i++) if (powerUp[i]>0) {
					enemyPower = 1.5f+i;
					powerUp[i]--;
					powerUpBar[i] = powerUp[i]/SHIP_POWERUP;
					i=3;
				}
			}
			gunDelays[gun-2] = 0f;
			int match = (Integer) SHIPS[index][gun][10];
			// Sets the paired gun's delay to half its cooldown, so the two guns fire alternately.
			if (match>1) gunDelays[match-2] = SHOT_DELAY * (Float)SHIPS[index][match][2] * 0.5f;
			int offscX = 0, offscY = 0;
			int x = (Integer) SHIPS[index][gun][0] - SHIP_OX;
			if (origin == ORIGIN.ZERO) x -= (ammo.width.val/2-1);
			int y = (Integer) SHIPS[index][gun][1] - SHIP_OY;
			if (origin == ORIGIN.CENTER) { y += (ammo.height.val/2-1); offscX = (ammo.width.val/2-1); offscY = (ammo.height.val/2-1); }
			if (origin == ORIGIN.BASE) offscX = (ammo.width.val/2-1);
						
			muzzle = new Vector2(x*shipdir.y + y*shipdir.x , -x*shipdir.x + y*shipdir.y).add(position).add(SHIP_OX, SHIP_OY);
			if (effect!=null) effects.add(new Effect(effect, EFFECT_TYPE.EFFECT, 
					new Vector2(muzzle).sub(effect.width.val/2, effect.height.val/2), 
					angle, effect.width.val/2, effect.height.val/2));

			// The sub call shifts muzzle itself; the effect above already took a copy. Damage is
			// row[6] times enemyPower times mul.
			shots.add(new Shot(index, muzzle.sub(offscX,offscY), shipdir, angle, (AMMO) SHIPS[index][gun][3], (EFFECTS) SHIPS[index][gun][9], 
							offscX, offscY, (float)SHIPS[index][gun][4], (float)SHIPS[index][gun][5], (float)SHIPS[index][gun][6]*enemyPower*mul));
			return true;
		}
	}
	
	public boolean intersect(Shot shot) {
		int reach = 0;
		// While shield lasts, the larger shield radius is the hit radius.
		if (shield>0) reach = shieldRadius; else reach = radius;
		if (Math.abs(position.x-shot.position.x) < (shot.radius+reach)*2 && Math.abs(position.y-shot.position.y) < (shot.radius+reach)*2) {
			// The box test above is a cheap reject. This compares squared centre distance with
			// (reach + shot.radius)².
			if (new Vector2(position).add(SHIP_OX,SHIP_OY).dst2(new Vector2(shot.position).add(shot.center)) < (reach+shot.radius)*(reach+shot.radius)) {
				// Shots whose shipIndex is above 2 deal a quarter of their power.
				if (shot.shipIndex>2) hit((int) (shot.power*0.25f)); else hit(shot.power);
				// Scales the shot's own velocity in place, then pushes the ship by
				// power*SHOT_FORCE/mass.
				velocity.add(shot.velocity.scl(shot.power*SHOT_FORCE/mass));
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Restitution starts at COLLISION_NOSHIELD and grows by COLLISION_SHIELD for each ship that
	 * has shields up.
	 */
	public boolean intersect(Ship ship) {
		float cR = COLLISION_NOSHIELD;
		int reach1, reach2;		
		if (shield>0) { reach1 = shieldRadius; cR+=COLLISION_SHIELD; } else reach1 = radius;
		if (ship.shield>0) { reach2 = ship.shieldRadius; cR+=COLLISION_SHIELD;} else reach2 = ship.radius;
		if (Math.abs(position.x-ship.position.x) < (ship.radius+reach1)*2 && Math.abs(position.y-ship.position.y) < (ship.radius+reach1)*2) {
			Vector2 c1 = new Vector2(position).add(SHIP_OX, SHIP_OY);
			Vector2 c2 = new Vector2(ship.position).add(ship.SHIP_OX, ship.SHIP_OY);
			if (c1.dst2(c2) < (reach1+reach2)*(reach1+reach2)) {
				Vector2 c12 = new Vector2(c2).sub(c1);
				float dot1 = velocity.dot(c12);
				float dot2 = ship.velocity.dot(c12);
				// Both dots are velocity projections onto the unnormalised centre line, so
				// dot1>dot2 means the ships are closing.
				if (dot1>dot2) {
					Vector2 dv = CONST.collision(this.mass, dot1, ship.mass, dot2, cR);
					// Dividing by len2 turns a change in dot product back into a velocity change
					// along c12.
					c12.scl(1.0f/c12.len2());
					c1.set(velocity);
					c2.set(ship.velocity);
					velocity.add(new Vector2(c12).scl(dv.x-dot1));
					ship.velocity.add(new Vector2(c12).scl(dv.y-dot2));
					// Damage is 0.000005*mass*|Δv|²; for example, mass 1000 and Δv 100 give 50.
					ship.hit((int) ((double)0.000005f*ship.mass*c2.sub(ship.velocity).len2()));
					hit((int) ((double)0.000005f*mass*c1.sub(velocity).len2()));
					return true;
				}
			}
		}
		return false;
	}
	
	public void hit(int power) {
		// The shield absorbs the whole hit only if it exceeds power, with the flash clamped to
		// 0.5..1. Otherwise the overflow reaches the hull: shield 10 against power 25 costs 15
		// hull.
		if (shield>power) { shield -= power; shieldAlpha += power*SHIELD_UP; if (shieldAlpha<0.5f) shieldAlpha = 0.5f; if (shieldAlpha>1) shieldAlpha = 1; }
		else {
			hull  -= power-shield; shield = 0; shieldAlpha = 0;
			if (hull<=0) { hull = 0; isExploding = true; }
			dmg = hull/hull0;
		}
	}
	
	public void powerUp(POWER_TYPE type, float level) {
		// The pickup's strength is its type power times level, randomized.
		float power = type.power*level*CONST.randomize();
		switch (type) {
			case HULL:
				hull += 100f*power;
				if (hull>hull0) hull = hull0;
				dmg = hull/hull0;
				break;
			case SHIELD:
				shield += 100f*power;
				if (shield>shield0) shield = shield0;
				shieldAlpha = 1;
				break;
			case LIFE:
				hull = hull0;
				dmg = hull/hull0;
				break;
			case GUN0: ammoP(0, power);	break;
			case GUN1: ammoP(1, power);	break;
			case GUN2: ammoP(2, power);	break;
			case THRUST: ammoP(3, power); break;
			default:
		}
	}
	
	private void ammoP(int i, float power) {
		// Adds charge capped at SHIP_POWERUP and records it as the regeneration ceiling.
		powerUp[i] += SHIP_POWERUP*power;
		if (powerUp[i]>SHIP_POWERUP) powerUp[i] = SHIP_POWERUP;
		powerUpRegen[i] = powerUp[i];
		powerUpBar[i] = powerUp[i]/SHIP_POWERUP;
	}
	
	public void powerUp(Ship ship) {
		// Passes the other ship's raw charges as power, so each slot gains SHIP_POWERUP times that
		// charge, capped.
		for (int i=0; i<=3; i++) ammoP(i, ship.powerUp[i]);
	}
}
