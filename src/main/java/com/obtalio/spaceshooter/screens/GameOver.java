/*
 * Shows a game-over screen: render draws the background, the logo and a message in a view sized
 * like the store's, and update ends the screen once the display is touched. The screen only draws
 * and waits; it keeps no other state between calls.
 */
package com.obtalio.spaceshooter.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.obtalio.spaceshooter.CONST;

public class GameOver implements Screen {

	private boolean isDone = false;
	private final Matrix4 viewMatrix = new Matrix4();
	private final Matrix4 transformMatrix = new Matrix4();
	private final SpriteBatch spriteBatch;
	private final Texture background;
	private final Texture logo;
	private final BitmapFont font;

	public GameOver(Application app) {
		spriteBatch = new SpriteBatch();
		background = new Texture(Gdx.files.internal("data/andromeda.jpg"));
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new Texture(Gdx.files.internal("data/obtalio.png"));
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Uses the second font in CONST.FONTS; the store screen uses the first.
		font = new BitmapFont(Gdx.files
				.internal(CONST.FONTS[1] + ".fnt"),
				Gdx.files.internal(CONST.FONTS[1]
						+ ".png"), false);
	}

	@Override
	public void update(Application app) {
		// Recomputed on each update, so isDone reflects only whether the screen was touched at the
		// latest update.
		isDone = app.getInput().isTouched();
	}

	@Override
	public void render(Application app) {
		app.getGraphics().getGL20()
				.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The view is the window size clamped up to CONST.VX by CONST.VY and centred on a
		// CONST.VXY square. This keeps the fixed coordinates below in the same places relative to
		// each other for any window size.
		int vx = app.getGraphics().getWidth();
		if (vx < CONST.VX)
			vx = CONST.VX;
		int vy = app.getGraphics().getHeight();
		if (vy < CONST.VY)
			vy = CONST.VY;
		viewMatrix.setToOrtho2D((CONST.VXY - vx) / 2, (CONST.VXY - vy) / 2, vx, vy);
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		spriteBatch.begin();
		// The background is opaque, so blending is off while it is drawn and turned on for the
		// logo and text drawn over it.
		spriteBatch.disableBlending();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(background, 0, 0, 1024, 1024, 0, 0, 1024, 1024, false,
				false);
		spriteBatch.enableBlending();
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
		spriteBatch
				.draw(logo, 650, 520, 256, 128, 0, 0, 256, 128, false, false);
		String text = "Game Over! Touch Screen to return to Main Menu!";
		font.draw(spriteBatch, text, 200, 600);
		spriteBatch.end();
	}

	@Override
	public void dispose() {
		// Frees the batch, both textures and the font created in the constructor.
		spriteBatch.dispose();
		background.dispose();
		logo.dispose();
		font.dispose();
	}

	@Override
	public boolean isDone() {
		return isDone;
	}
}
