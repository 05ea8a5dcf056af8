/*
 * Models a drifting, spinning pickup that shots or ships can destroy. Its scale, which is
 * type.size times level capped at 0.5, sets the radius, the bar width and a hull of 1000 times
 * scale. update moves it, bounces it off the border, spins it and fades the damage bar. Hits go
 * through hit, which lowers the hull and sets isExploding. explodeCheck then adds an explosion
 * effect and removes the pickup from its list. render draws a flickering shadow, the sprite, an
 * optional pulsing target marker and a green hull bar.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import static com.obtalio.spaceshooter.CONST.*;

public class PowerUp implements Target {

	public final Vector2 position = new Vector2(0, 0);
	private final Vector2 velocity = new Vector2(0, 0);
	/**
	 * Centre of the unscaled sprite. It serves as both the draw origin and the collision centre
	 * offset.
	 */
	private final Vector2 center = new Vector2(POWER_SIZE.val / 2 - 1, POWER_SIZE.val / 2 - 1);

	private float angle = 0;
	private int turn = 0;
	public boolean isExploding = false;
	private float dmgAlpha = 0;
	public float level = 1;
	private int width = 0;
	public boolean isLife = false;
	
	private boolean isTarget = false;
	private float tAlpha = 0;
	private float tD = 0.05f;
	
	private Color tint;
	
	public POWER_TYPE type;
	private float scale;

	private int radius;
	private int hull;
	private int hull0;
	private float dmg;

	public PowerUp(float x, float y, float velx, float vely, float level, POWER_TYPE type) {

		this.position.set(x, y);
		this.velocity.set(velx, vely);
		this.scale = type.size * level;
		this.type = type;
		
		if (scale > 0.5)
			scale = 0.5f;
		
		tint = type.tint;
		
		// Spin of plus or minus 5 degrees is added on each update call, not scaled by delta.
		turn = (Math.random() > 0.5 ? 5 : -5);
		radius = (int) (POWER_RADIUS * scale);
		width = (int) (POWER_SIZE.val * scale);
		this.level = level;
		// For example, scale 0.5 gives a hull of 500.
		hull = (int) ((100 * scale) * 10);
		hull0 = hull;
		dmg = 1;
		
		if (type == POWER_TYPE.LIFE)
			isLife = true;
	}

	public void render(SpriteBatch batch, TextureRegion pTex, TextureRegion dot, TextureRegion shadow, TextureRegion target) {
		
		batch.setColor(tint);

		// The shadow gets a new random scale of 1.75 to 2.75 times scale and a new rotation of 0
		// to 44 degrees on every frame.
		float sx = (float) (1.75 + Math.random());
		sx *= scale;
		
		int rot = (int) (Math.random() * 45);
		
		batch.draw(shadow,
				position.x, position.y,
				center.x, center.y,
				POWER_SIZE.val, POWER_SIZE.val,
				sx, sx, rot);
		
		batch.draw(pTex,
				position.x, position.y,
				center.x, center.y,
				POWER_SIZE.val, POWER_SIZE.val,
				scale, scale,
				angle);

		if (isTarget) {
			batch.setColor(tint.r, tint.g, tint.b, tAlpha);
			// 63 / 2 is integer division, giving 31.
			batch.draw(target,
					position.x + center.x - 63 / 2, position.y + center.y - 63 / 2,
					63 / 2, 63 / 2,
					64, 64,
					3 * scale, 3 * scale,
					45);
		}
		
		if (dmgAlpha > 0) {
			batch.setColor(0, 1, 0, dmgAlpha);
			batch.draw(dot,
					position.x, position.y - 16,
					width * dmg,
					8);
		}
		
	}

	public void update(float delta) {
		
		position.add(velocity.cpy().scl(delta));
		// The bounce uses the scaled centre and a 0.7 factor.
		borderCheck(position, velocity, center.cpy().scl(scale), 0.7f);
		
		// The damage bar fades at 0.5 per second after a hit.
		if (dmgAlpha > 0)
			dmgAlpha -= 0.5 * delta;

		angle += turn;
		
		if (isTarget) {
			
			// The target marker's alpha bounces between 0 and 1 by 0.05 per update.
			tAlpha += tD;
			if (tAlpha >= 1 || tAlpha <= 0)
				tD = -tD;
		}

	}

	public boolean intersect(Shot shot) {

		// Cheap box tests on the raw positions come first, then the exact circle test between
		// centres.
		if (Math.abs(position.x - shot.position.x) < (this.radius + shot.radius) * 2)
			if (Math.abs(position.y - shot.position.y) < (this.radius + shot.radius) * 2) 
				if (position.cpy().add(center).sub(shot.position).sub(shot.center).len2()
						< (this.radius + shot.radius) * (radius + shot.radius)) {

					hit(shot.power);
					// The push is 0.002 × power of the shot velocity, e.g. 0.1 at power 50. Note
					// that scl scales shot.velocity itself.
					velocity.add(shot.velocity.scl(SHOT_FORCE * shot.power * 2 / 100));
					
					return true;
				}
		
		return false;
	}
	
	public boolean intersect(Ship ship) {

		if (Math.abs(position.x - ship.position.x) < (this.radius + ship.radius) * 2)
			if (Math.abs(position.y - ship.position.y) < (this.radius + ship.radius) * 2) 
				if (position.cpy().add(center).sub(ship.position).sub(ship.SHIP_OX, ship.SHIP_OY).len2()
						< (this.radius + ship.radius * 0.5) * (radius + ship.radius * 0.5)) {

					// Passing its own remaining hull means any ship contact destroys the pickup.
					hit(hull);
					
					return true;
				}
		
		return false;
	}
	
	public void hit(int power) {
		
		this.hull -= power;
		if (hull <= 0) {
			hull = 0;
			isExploding = true;
		}
		dmg = (float) hull / hull0;
		
		// Each hit shows the bar at an alpha of at least 0.5, adds 0.05 for repeated hits, and
		// caps it at 0.75.
		if (dmgAlpha < 0.5f)
			dmgAlpha = 0.5f;
		else 
			dmgAlpha += 0.05f;
		if (dmgAlpha > 0.75f)
			dmgAlpha = 0.75f;
	}
	
	public boolean explodeCheck(ArrayList<PowerUp> powers, ArrayList<Effect> effects) {
		
		if (isExploding) {

			// The effect is centred on the pickup because autoOrigin shifts it back by its own
			// origin.
			effects.add(new Effect(EFFECTS.EXPLO10, EFFECT_TYPE.EXPLOSION, position.cpy().add(center), scale, true));
			// The pickup removes itself from powers, so a caller looping over that list has to
			// allow for the removal.
			powers.remove(this);
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean intersect(int x, int y) {
		
		int r = radius;
		if (r < MIN_CLICK_RADIUS)
			r = MIN_CLICK_RADIUS;
		
		// (r*4)*r equals (2r)², so clicks up to twice the radius away count; for example, r 20
		// accepts up to 40 units.
		return (position.cpy().add(center).sub(x, y).len2() < (r * 4) * r);
	}
	
	@Override
	public Vector2 center() {
		return new Vector2(position).add(center);
	}
	
	@Override
	public void toggle() {
		isTarget = !isTarget;
	}

	@Override
	public boolean superGun() {
		return false;
	}
}
