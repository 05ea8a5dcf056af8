/*
 * Holds the state of one timed visual effect: where it sits, its draw origin, rotation, scale,
 * alpha, tint and how long it has lived. Each constructor copies the start scale, start alpha and
 * duration multiplier from an EFFECTS entry. Each update call adds the frame time and moves scale
 * and alpha toward the entry's end values by the fraction of lifeTime that has passed.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import static com.obtalio.spaceshooter.CONST.*;

public class Effect {

	
	public float aliveTime = 0;
	/**
	 * Every constructor multiplies this by effect.duration, so the real lifetime is
	 * EFFECT_LIVE_TIME times the entry's duration.
	 */
	public float lifeTime = EFFECT_LIVE_TIME;
	public final Vector2 position = new Vector2();
	public EFFECTS effect;
	public EFFECT_TYPE type;

	/**
	 * Draw origin in pixels. The centring constructors set it to half the effect size minus one;
	 * for example, a width of 64 gives 31.
	 */
	public int ox = 0;
	public int oy = 0;
	public float sx = 1;
	public float sy = 1;
	public float angle;
	public float scale = 1;
	public float alpha = 1;
	public final Color tint = new Color(Color.WHITE);

	public Effect(EFFECTS effect, EFFECT_TYPE type, Vector2 pos, float scale) {

		position.set(pos);
	
		this.effect = effect;
		this.type = type;
		angle = 0;
		ox = effect.width.val / 2 - 1;
		oy = effect.height.val / 2 - 1;

		sx *= effect.scale0;
		sy *= effect.scale0;

		this.scale = scale;

		alpha = effect.alpha0;
		
		lifeTime *= effect.duration;
	}
	
	
	/**
	 * Angle and origin come from the caller, and scale stays at 1.
	 */
	public Effect(EFFECTS effect, EFFECT_TYPE type, Vector2 pos, float angle, int ox, int oy) {

		position.set(pos);
	
		this.effect = effect;
		this.type = type;
		this.angle = angle;
		this.ox = ox;
		this.oy = oy;

		sx *= effect.scale0;
		sy *= effect.scale0;

		alpha = effect.alpha0;
		
		lifeTime *= effect.duration;
	}
		

	public Effect(EFFECTS effect, EFFECT_TYPE type, Vector2 pos, float scale, boolean autoOrigin) {

		position.set(pos);
	
		this.effect = effect;
		this.type = type;
		angle = 0;
		ox = effect.width.val / 2 - 1;
		oy = effect.height.val / 2 - 1;
		// Moves position back by the origin, so pos ends up as the effect's centre rather than its
		// corner.
		if (autoOrigin)
			position.sub(ox, oy);
		sx *= effect.scale0;
		sy *= effect.scale0;

		this.scale = scale;

		alpha = effect.alpha0;
		
		lifeTime *= effect.duration;
	}
	
	public void color(Color color) {
		tint.set(color);
	}
	
	public void update(float delta) {
		
		aliveTime += delta;

		// Nothing to change
		if (effect.scale0 == effect.scale1 && effect.alpha0 == effect.alpha1 && scale == 1)
			return;

		float tfrac = aliveTime / lifeTime;
		
		if (effect.scale0 != effect.scale1 || scale != 1) {
			sx = (effect.scale0 + (effect.scale1 - effect.scale0) * tfrac) * scale;
			sy = sx;
		}
		if (effect.alpha0 != effect.alpha1) {
			// Ramps between alpha0 and alpha1 over the lifetime. With alpha0 0 and alpha1 1 this
			// gives alpha = tfrac; with 1 and 0 it gives 1 - tfrac.
			alpha = (float) (1 - Math.abs(((1 - (effect.alpha0 + effect.alpha1) / 2) * tfrac + effect.alpha0 / 2) * 2 - 1));
		}
	}	
}
