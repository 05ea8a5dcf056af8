/*
 * A drifting body in the simulation. update moves it, spins it, keeps it inside the play area and
 * fades its damage bar and target marker, and render draws it. hit and intersect(Shot) wear down
 * its hull and push it, and gravity pulls it and other objects or the ship toward each other. Once
 * the hull reaches zero, explodeCheck spawns the explosion, adds fragments for asteroids and a
 * power-up, and removes the object from the Simulation's list. As a Target it can be picked by a
 * screen point and toggled to show a pulsing lock marker.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obtalio.spaceshooter.CONST;

public class SpaceObject implements Target {
	private final Vector2 position = new Vector2(0,0);
	private final Vector2 velocity = new Vector2(0,0);
	private final Vector2 center = new Vector2(0,0);
	private final Color tint = new Color();
	private float angle = 0;
	private int turn = 0;
	/**
	 * sx and sy scale both drawing and collision size, and the constructor keeps them equal.
	 */
	private float sx = 1f, sy = 1f;
	private boolean isExploding = false;
	/**
	 * Opacity of the health bar: hit raises it to between 0.5 and 0.75, and update fades it by 0.5
	 * per second.
	 */
	private float dmgAlpha = 0f;
	private float tAlpha = 0f;
	/**
	 * Step added to tAlpha on each update while targeted; its sign flips at the bounds so the
	 * marker pulses.
	 */
	private float tD = 0.05f;
	private CONST.OBJECTS obj;
	private boolean isTarget = false;
	public int index;
	private int radius;
	private int width;
	private int parallax;
	private Ship ship;
	private int mass;
	private int hull;
	/**
	 * Starting hull, kept so that dmg can be the ratio of hull left.
	 */
	private int hull0;
	private float dmg;
	/**
	 * For MOON5 these pick one 85-pixel cell of a 3x3 sheet.
	 */
	private int subx, suby;
	
	public SpaceObject(float x, float y, float vx, float vy, CONST.OBJECTS o, float s, Ship sh, int par) {
		position.set(x, y);
		velocity.set(vx, vy);
		obj = o;
		index = o.index;
		sx *= s; sy = sx;
		// Math.random()*10-5 lies in [-5,5), and the cast truncates toward zero, so the spin is
		// -4..4 degrees per update, with 0 twice as likely as any other value.
		if(index >= 22) turn = (int)(Math.random()*10-5);
		CONST.colorize(tint);
		radius = (int)(o.radius*sx);
		// Rotation pivot in unscaled texture pixels.
		center.set(o.width.val/2-1, o.height.val/2-1);
		width = (int)(o.width.val*sx);
		parallax = par;
		ship = sh;
		mass = (int)(CONST.SPACE_MASS*o.mass*2*CONST.randomize());
		// Hull grows with scale and with the ship's mul factor, so the same object is tougher for
		// a larger multiplier.
		hull = (int)(CONST.SPACE_HULL*o.mass*sx*CONST.randomize()*sh.mul);
		hull0 = hull;
		dmg = 1;
		if(o == CONST.OBJECTS.MOON5) {
			subx = (int)(Math.random()*3);
			suby = (int)(Math.random()*3);
			// The 85-pixel cell needs its own pivot, replacing the one taken from the full texture
			// size.
			center.set(42,42);
		}
	}
	
	public void render(SpriteBatch sb, TextureRegion r, TextureRegion bar, TextureRegion lock) {
		sb.setColor(tint);
		if(obj == CONST.OBJECTS.MOON5) {
			// Cuts the chosen cell, e.g. subx=2 and suby=1 give the region at (170,85).
			sb.draw(new TextureRegion(r,subx*85,suby*85,85,85),position.x, position.y, center.x, center.y, 85, 85, sx, sy, angle);
		} else {
			sb.draw(r,position.x,position.y,center.x,center.y,obj.width.val,obj.height.val,sx,sy,angle);
		}
		if(dmgAlpha > 0) {
			sb.setColor(0,1,0,dmgAlpha);
			// Bar length follows the hull ratio, e.g. width 100 with dmg 0.4 gives 40 pixels,
			// drawn 16 below the object.
			sb.draw(bar,position.x,position.y-16,width*dmg,8);
		}
		if(isTarget) {
			sb.setColor(0.2f,1,0.2f,tAlpha);
			// The 64-pixel marker is centred on the object's pivot, turned 45 degrees and scaled
			// to twice the object's scale.
			sb.draw(lock,position.x+center.x-31,position.y+center.y-31,31,31,64,64,2*sx,2*sy,45);
		}
	}
	
	public void update(float dt) {
		// cpy keeps velocity itself from being scaled by dt.
		position.add(velocity.cpy().scl(dt));
		CONST.borderCheck(position, velocity, center.cpy().scl(sx), 0.5f);	
		if(dmgAlpha>0) dmgAlpha -= 0.5*dt;
		// Spin is added once per update and not scaled by dt.
		angle += turn;
		if(isTarget) {
			tAlpha += tD;
			// tAlpha can pass 1 or 0 by up to one step before the direction flips.
			if(tAlpha >= 1 || tAlpha <= 0) tD = -tD;
		}
	}
	
	public boolean intersect(Shot s) {
		// Box tests reject cheaply before the squared distance is compared with (r1+r2)².
		if(Math.abs(position.x - s.position.x) < 2*(radius+s.radius) && 
				Math.abs(position.y - s.position.y) < 2*(radius+s.radius) && 
				position.cpy().add(center).sub(s.position).sub(s.center).len2() < (radius+s.radius)*(radius+s.radius)) {
			hit(s.power);
			// The push is scaled by SHOT_FORCE*power/mass, so heavier objects are moved less by
			// the same shot.
			velocity.add(s.velocity.scl(CONST.SHOT_FORCE*s.power/mass));
			return true;
		}
		return false;
	}
	
	/**
	 * Ships never register a collision through this method.
	 */
	public boolean intersect(Ship s) {
		return false;
	}
	
	public boolean intersect(SpaceObject o) {
		// Same circle test as for shots, but it applies no damage or push.
		return Math.abs(position.x - o.position.x) < 2*(radius+o.radius) && 
				Math.abs(position.y - o.position.y) < 2*(radius+o.radius) && 
				position.cpy().add(center).sub(o.position).sub(o.center).len2()< (radius+o.radius)*(radius+o.radius);
	}
	
	/**
	 * Hull is clamped at zero and only flagged; the explosion itself happens later in
	 * explodeCheck.
	 */
	public void hit(int power) {
		hull -= power;
		if(hull <= 0) {
			hull = 0;
			isExploding = true;
		}
		// For example, 30 left of 120 gives dmg 0.25.
		dmg = hull/(float)hull0;
		// The first hit shows the bar at 0.5, and each later hit while it is visible adds 0.05, up
		// to 0.75.
		if(dmgAlpha < 0.5f) {
			dmgAlpha = 0.5f;
		} else dmgAlpha += 0.05f;
		if(dmgAlpha > 0.75f) {
			dmgAlpha = 0.75f;
		}
	}
	
	/**
	 * Mutual pull between the two centres: each side gets the other's mass times dst/|dst|³, an
	 * inverse-square force, and nothing is applied while the circles overlap.
	 */
	public void gravity(SpaceObject other, float dt) {
		Vector2 dst = new Vector2(other.position).add(other.center).sub(position).sub(center);
		if(dst.len2() > (radius+other.radius)*(radius+other.radius)) {
			// For example, a distance of 10 gives pull = GFORCE*dt/1000.
			float pull = CONST.GFORCE*dt/(dst.len2()*dst.len());
			// dst points from this object to the other, so the minus sign pulls the other back
			// toward this one.
			other.velocity.add(dst.cpy().scl(-pull*mass));
			// This scl changes dst itself, so the cpy() copy above must come first.
			velocity.add(dst.scl(other.mass*pull));			
		}
	}
	
	public void gravity(Ship other, float dt) {
		// The ship's centre is its position plus SHIP_OX and SHIP_OY.
		Vector2 dst = new Vector2(other.position).add(other.SHIP_OX, other.SHIP_OY).sub(position).sub(center);
		if(dst.len2() > (radius+other.radius)*(radius+other.radius)) {
			float pull = CONST.GFORCE*dt/(dst.len2()*dst.len());
			other.velocity.add(dst.cpy().scl(-pull*mass));
			velocity.add(dst.scl(other.mass*pull));			
		}
	}
	
	public boolean explodeCheck(Simulation s) {
		if(isExploding) {
			Vector2 cc = new Vector2(position).add(center.cpy().scl(sx));
			s.effects.add(new Effect(obj.type.explo,CONST.EFFECT_TYPE.EXPLOSION,cc,obj.type.scale,true));
			if(obj.type == CONST.OBJTYPE.ASTEROID) {
				// ev has a random direction and a length of √2 times ASTEROID_EXPLOSION times a
				// factor from 1 to 2.
				Vector2 ev = new Vector2(1,1).rotate((float)(Math.random()*360)).scl((float)(CONST.ASTEROID_EXPLOSION*(1+Math.random())));
				for(int i=0; i<obj.rocks.length; i++) {
					s.objects.add(new SpaceObject(cc.x,cc.y,velocity.x+ev.x,velocity.y+ev.y,obj.rocks[i],sx,ship,parallax));
					// Integer division spreads the fragments, e.g. 4 rocks are set 90 degrees
					// apart.
					ev.rotate(360/obj.rocks.length);
				}
			}
			s.powerUp(mass, cc, velocity);
			// Returning true tells the caller that s.objects has changed.
			s.objects.remove(this);
			return true;
		}
		return false;
	}

	public int ordinal() {
		return obj.type.ordinal();
	}

	@Override
	public boolean intersect(int x, int y) {
		// Small objects get at least MIN_CLICK_RADIUS so they can still be picked.
		int r = (radius < CONST.MIN_CLICK_RADIUS) ? CONST.MIN_CLICK_RADIUS : radius;
		return position.cpy().add(center).sub(x,y).len2() < r*r;
	}

	@Override
	public Vector2 center() {
		// A new vector is returned, so callers may modify it.
		return new Vector2(position).add(center); 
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
