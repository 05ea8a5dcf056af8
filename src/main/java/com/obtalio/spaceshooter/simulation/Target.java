/*
 * An object that can be picked by screen point, reports its centre, toggles its targeted state and
 * answers superGun.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.math.Vector2;

public interface Target {
	public abstract Vector2 center();
	public abstract boolean intersect(int x, int y);
	public abstract void toggle();
	public abstract boolean superGun();
}
