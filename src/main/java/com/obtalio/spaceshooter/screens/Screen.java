/*
 * Lifecycle every screen implements: per-frame update and render, a done flag, and disposal.
 */
package com.obtalio.spaceshooter.screens;

import com.badlogic.gdx.Application;

public interface Screen {

	public void update(Application app);
	public void render(Application app);
	public void dispose();
	public boolean isDone();

}
