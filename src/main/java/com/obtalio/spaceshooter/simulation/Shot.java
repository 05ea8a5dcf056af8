/*
 * Holds one projectile: the constructor scales speed, lifetime, power and size from the ammo type
 * and mul, then update moves the shot and flags it once it expires or nears the field edge.
 * Intersect does a box reject followed by a circle test between shot centres.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.math.Vector2;
import com.obtalio.spaceshooter.CONST;
import com.obtalio.spaceshooter.CONST.AMMO;
import com.obtalio.spaceshooter.CONST.EFFECTS;

public class Shot {
	public float aliveTime = 0;
	public float lifeTime = CONST.SHOT_LIVE_TIME;
	public final Vector2 position = new Vector2();
	public final Vector2 velocity = new Vector2();
	public final Vector2 center = new Vector2();
	public float angle = 0;
	public float ms = 1;
	public int power = CONST.SHOT_POWER;
	public boolean destroyed = false;
	
	public int shipIndex;
	public AMMO ammo;
	public EFFECTS explo;
	public int ox, oy;
	public float sx, sy;
	public int width, height, radius;	
	
	public Shot (int shipIndex, Vector2 position, Vector2 velocity, float angle, AMMO ammo, EFFECTS explo, int ox, int oy, float sx, float sy, float mul) {
		this.shipIndex = shipIndex;
		this.position.set(position);
		this.velocity.set(velocity);
		this.angle = angle;
		this.ammo = ammo;
		this.explo = explo;
		this.ox = ox; this.oy = oy;
		this.sx = sx; this.sy = sy;
		
		// Speed multiplier grows 10% per unit of mul, capped at MAX_SHOT_MULT.
		this.ms *= (1+mul*0.1)*ammo.speed;
		if (this.ms > CONST.MAX_SHOT_MULT) this.ms = CONST.MAX_SHOT_MULT;
		this.lifeTime *= (1+mul*0.2)*ammo.duration;
		this.power *= (1+mul*0.5)*ammo.power*CONST.randomize();
		this.width = (int) (sx*ammo.width.val);
		this.height = (int) (sy*ammo.height.val);
		this.radius = (this.width+this.height)/4;
		// AMMO0 shots get twice the hit radius.
		if (ammo==AMMO.AMMO0) this.radius *= 2;
		
		// Scales the sprite centre about (ox,oy), then rotates it by angle to get the hit centre
		// relative to position.
		center.set(transform(ammo.width.val/2-1, ammo.height.val/2-1));
		// Velocity already includes ms, and update multiplies by ms again, so the speed is
		// SHOT_SPEED·ms².
		this.velocity.scl(CONST.SHOT_SPEED*this.ms);
	}
	
	public void update(float delta) {
		position.add(new Vector2(velocity).scl(ms*delta));
		aliveTime += delta;
		// Destroyed once lifetime runs out or the shot comes within BORDER of the GX by GY field.
		if (aliveTime > lifeTime ||	position.x<CONST.BORDER || position.x>CONST.GX-CONST.BORDER || position.y<CONST.BORDER || position.y>CONST.GY-CONST.BORDER) {
			destroyed = true;
		}
	}
	
	public Vector2 transform(int x, int y) {
		return new Vector2(sx*(x-ox), sy*(y-oy)).rotate(angle).add(ox,oy);
	}
	
	public boolean intersect(Shot shot2) {
		if (Math.abs(position.x-shot2.position.x) < (this.radius+shot2.radius)*2 &&
			Math.abs(position.y-shot2.position.y) < (this.radius+shot2.radius)*2) {
			if (new Vector2(position).add(this.center).dst2(
				new Vector2(shot2.position).add(shot2.center)) < 
				(this.radius+shot2.radius)*(this.radius+shot2.radius)) {
				return true;
			}
		}
		return false;
	}
}
