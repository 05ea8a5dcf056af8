/*
 * Runs the upgrade shop screen. render draws the background, the upgrade names with their on, buy
 * or pending icons, and a lives row. update turns touches on those icons into purchase requests
 * sent through the IntentCall, or ends the screen. The two methods share state: render places the
 * hit rectangles in menus once, and update maps the pointer into the same view units using the vx,
 * vy, sx and sy that render last computed. update rebuilds upgrades from the stored "secret"
 * preference on each call and render reads it, so update must run before the first render.
 */
package com.obtalio.spaceshooter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.obtalio.spaceshooter.screens.Screen;
import com.obtalio.spaceshooter.simulation.Upgrades;

public class Store implements Screen {

	/**
	 * Set by the close icon in update and returned by isDone.
	 */
	private boolean isDone = false;
	private final Matrix4 viewMatrix = new Matrix4();
	private final Matrix4 transformMatrix = new Matrix4();
	/**
	 * Pixels per view unit on each axis, set in render and used by update to turn pointer pixels
	 * into view units.
	 */
	private float sx, sy;
	/**
	 * Visible view size: the window size clamped up to at least CONST.VX by CONST.VY.
	 */
	private int vx, vy;
	/**
	 * A 1x1 rectangle at the pointer, so hit tests can use Rectangle.contains.
	 */
	private final Rectangle mouse = new Rectangle(0, 0, 1, 1);
	/**
	 * Hit areas: 0 to 5 are the upgrade icons, 6 the lives icon, 7 the "all" icon and 8 the icon
	 * that closes the screen.
	 */
	private final Rectangle[] menus = new Rectangle[9];
	/**
	 * True once render has placed hit areas 0 to 6; they are never recomputed, so later changes in
	 * font metrics leave them where they were first set.
	 */
	private boolean setMenu = false;
	/**
	 * Seconds since the last accepted touch, used to debounce touches.
	 */
	private float lastTouched = 0;
	/**
	 * Seconds since render last adjusted sleep.
	 */
	private float lastFPS = 0;
	/**
	 * Milliseconds that update sleeps on each call; render tunes it from the frame rate.
	 */
	private int sleep = 30;
	private IntentCall caller;
	private final SpriteBatch spriteBatch;
	private final Texture background;
	private final Texture logo;
	private TextureAtlas atlas1;
	private final Texture on, off, pending, all, buy;
	private final BitmapFont font;
	private final GlyphLayout layout = new GlyphLayout();
	/**
	 * Null until the first update, then rebuilt on every update.
	 */
	private Upgrades upgrades;
	private Preferences settings;

	public Store(Application app, IntentCall caller) {
		this.caller = caller;
		spriteBatch = new SpriteBatch();
		background = new Texture(Gdx.files.internal("data/andromeda.jpg"));
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new Texture(Gdx.files.internal("data/obtalio.png"));
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		atlas1 = new TextureAtlas(Gdx.files.internal("data/pack1"));
		on = new Texture(Gdx.files.internal("data/on.png"));
		off = new Texture(Gdx.files.internal("data/off.png"));
		pending = new Texture(Gdx.files.internal("data/pending.png"));
		all = new Texture(Gdx.files.internal("data/all.png"));
		buy = new Texture(Gdx.files.internal("data/buy.png"));
		font = new BitmapFont(Gdx.files
				.internal(CONST.FONTS[0] + ".fnt"),
				Gdx.files.internal(CONST.FONTS[0]
						+ ".png"), false);
		settings = app.getPreferences(CONST.SETTINGS);
		// render tints item region 5 into bars and draws ship region 0 as the life icon.
		itemTextures = atlas1.findRegions("item");
		shipTextures = atlas1.findRegions("ship");
		beep = app.getAudio().newSound(
				app.getFiles().getFileHandle(CONST.SOUNDS[0],
						Files.FileType.Internal));
		// All nine rectangles are allocated here so update never meets a null. Entries 7 and 8 get
		// fixed spots that match the "all" and close icons render draws; render places the rest.
		for (int i = 0; i <= 8; i++)
			menus[i] = new Rectangle();
		menus[menus.length - 1].set(150, 470, 64, 64);
		menus[menus.length - 2].set(250, 470, 64, 64);
	}

	Array<TextureAtlas.AtlasRegion> itemTextures;
	Array<TextureAtlas.AtlasRegion> shipTextures;
	private Sound beep;

	@Override
	public void update(Application app) {

		// Rebuilt on each call, so a change to the stored "secret" string shows on the next
		// update.
		upgrades = new Upgrades(settings.getString("secret"));

		lastTouched += app.getGraphics().getDeltaTime();
		boolean isTouched = app.getInput().isTouched();
		// Pixel coordinates become view units. With a window half as wide as CONST.VX, vx is
		// clamped to CONST.VX and sx is 0.5, so a touch at pixel 100 lands 200 units right of the
		// view's left edge at (CONST.VXY - vx) / 2.
		mouse.x = (CONST.VXY - vx) / 2 + (app.getInput().getX() / sx);
		// Pointer y grows downward, so it is subtracted from the view's top edge.
		mouse.y = (CONST.VXY - vy) / 2 + vy - (app.getInput().getY() / sy);
		// isTouched stays true while a finger is held, so a touch is handled at most once per 0.25
		// s; without this gap one press would fire several purchases.
		if (isTouched && lastTouched > 0.25f) {
			lastTouched = 0;
			int i = 0;
			// An upgrade icon buys only when its upgrade is neither owned (upgds) nor pending
			// (upgdsP), so a pending purchase is not requested twice.
			for (i = 0; i < 6; i++) {
				if (menus[i].contains(mouse)
						&& !upgrades.upgds[CONST.UPGRADES.values()[i].ordinal()]
						&& !upgrades.upgdsP[CONST.UPGRADES.values()[i]
								.ordinal()]) {
					caller.purchase(CONST.UPGRADES.values()[i].sku,
							CONST.UPGRADES.values()[i].toString());
					beep.play();
				}
			}
			// Life upgrades are entries 6 to 10 of CONST.UPGRADES, picked by the current count:
			// with 2 lives the icon buys entry 8, and at 5 lives it does nothing.
			if (menus[menus.length - 3].contains(mouse)
					&& upgrades.lives < 5) {
				i = upgrades.lives + 6;
				caller.purchase(CONST.UPGRADES.values()[i].sku,
						CONST.UPGRADES.values()[i].toString());
				beep.play();
			}
			// The "all" bundle is offered only when it is not pending and allV is positive.
			if (menus[menus.length - 2].contains(mouse) && !upgrades.allP
					&& upgrades.allV > 0) {
				caller.purchase("all", "all");
				beep.play();
			}
			if (menus[menus.length - 1].contains(mouse)) {
				isDone = true;
				beep.play();
			}

		}
		try {
			// Sleeping here throttles the loop; render tunes the length.
			Thread.sleep(sleep);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void render(Application app) {
		app.getGraphics().getGL20()
				.glClear(GL20.GL_COLOR_BUFFER_BIT);
		lastFPS += app.getGraphics().getDeltaTime();
		// Checked every 2 s. sleep is an int: it grows 10%, at least 1 (30→33, 9→10), and shrinks
		// 10%, truncated (30→27). Shrinking stops at 2.
		if (lastFPS > 2) {
			lastFPS = 0;
			if (app.getGraphics().getFramesPerSecond() > 35) {
				sleep += Math.max(1, sleep / 10);
			} else if (app.getGraphics().getFramesPerSecond() < 25
					&& sleep > 2) {
				sleep *= 0.9;
			}
		}
		vx = app.getGraphics().getWidth();
		if (vx < CONST.VX)
			vx = CONST.VX;
		vy = app.getGraphics().getHeight();
		if (vy < CONST.VY)
			vy = CONST.VY;
		// These are 1 when the window is at least CONST.VX by CONST.VY; in a smaller window they
		// drop below 1 and the view is scaled to fit.
		sx = (float) app.getGraphics().getWidth() / vx;
		sy = (float) app.getGraphics().getHeight() / vy;
		// The vx by vy view is centred on a CONST.VXY square, and update uses the same origin for
		// the pointer.
		viewMatrix.setToOrtho2D((CONST.VXY - vx) / 2, (CONST.VXY - vy) / 2, vx, vy);
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		spriteBatch.begin();
		// The background is drawn opaque with blending off; blending is turned back on for the
		// icons and text drawn over it.
		spriteBatch.disableBlending();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(background, 0, 0, 1024, 1024, 0, 0, 1024, 1024, false,
				false);
		spriteBatch.enableBlending();
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);
		spriteBatch
				.draw(logo, 140, 600, 256, 128, 0, 0, 256, 128, false, false);
		// The close icon sits at menus[8]. The "all" icon beside it at menus[7] shows pending, buy
		// while allV is positive, or on otherwise.
		spriteBatch.draw(off, 150, 470, 64, 64, 0, 0, 64, 64, false, false);
		if (upgrades.allP)
			spriteBatch.draw(pending, 250, 470, 64, 64, 0, 0, 64, 64, false,
					false);
		else
			spriteBatch
					.draw(upgrades.allV > 0 ? buy : on, 250, 470, 64, 64, 0, 0,
							64, 64, false, false);

		spriteBatch.setColor(0, 1, 0, 0.75f);
		// Item region 5 is tinted green and stretched into an 8 by 256 vertical bar.
		spriteBatch.draw(itemTextures.get(5), 325, 375, 8, 256);
		spriteBatch.setColor(Color.WHITE);

		String text = "Space Jhanjat Upgrades";

		font.getData().setScale(0.75f);
		font.draw(spriteBatch, text, 230, 750);
		font.getData().setScale(0.7f);
		text = "";
		// x is the row step, 70% of the scaled line height; ox shifts rows down by the cap height
		// less half the x-height.
		int x = (int)(font.getLineHeight()*0.7f), ox = (int)(font.getCapHeight() - font.getXHeight()/2);
		int i = 0;
		// Each of the first six upgrades adds one line to text and draws its bar and icon. Odd
		// rows move right by 1.5 x, which staggers the icons.
		for (i = 0; i < 6; i++) {
			CONST.UPGRADES j = CONST.UPGRADES.values()[i];
			text += j.name;
			text += "\n";
			layout.setText(font, j.name);
			int t = (int)layout.width;
			spriteBatch.setColor(0.3f, 0.3f, 1, 0.75f);
			// The bar starts 16 units past the name (t + 366) and is 456 - t plus the stagger
			// wide. Whatever the name length, it ends at 822 plus the stagger, inside the icon.
			spriteBatch.draw(itemTextures.get(5), t + 350 + 16, 640-ox - 4 - i * x, 456 - t + 1.5f*x*(i%2), 8);
			spriteBatch.setColor(Color.WHITE);
			if (upgrades.upgdsP[j.ordinal()])
				spriteBatch.draw(pending, 770 + 1.5f*x*(i%2), 640-ox - 32 - i * x, 64, 64,
						0, 0, 64, 64, false, false);
			else
				spriteBatch.draw(upgrades.upgds[j.ordinal()] ? on : buy,
					770 + 1.5f*x*(i%2), 640-ox - 32 - i * x, 64, 64, 0, 0, 64, 64, false, false);
			if (!setMenu) {
				// Uses the same position as the icon just drawn, so touches match what is shown.
				menus[i].set(770 + 1.5f*x*(i%2),  640-ox - 32 - i * x, 64, 64);
			}
		}
		if (!setMenu) {
			// After the loop i is 6, so this places the lives icon in the seventh row; 6 is even,
			// so the row has no stagger.
			menus[i].set(770,  640-ox - 32 - i * x, 64, 64);
			setMenu = true;
		}
		int life = upgrades.lives;
		CONST.UPGRADES j;
		// Below 5 lives the row names the next life upgrade, entry 6 + lives. At 5 lives it shows
		// a fixed label, and j (entry 6) serves only for the pending check and the bar width.
		if( life < 5 ) {
			j = CONST.UPGRADES.values()[i + life];
			text += j.name;
		} else {
			j = CONST.UPGRADES.values()[i];
			text += "Additional Lives";
		}
		text += "\n";
		layout.setText(font, j.name);
		int t = (int)layout.width;
		spriteBatch.setColor(0.3f, 0.3f, 1, 0.75f);
		spriteBatch.draw(itemTextures.get(5), t + 350 + 16, 640-ox - 4 - i * x, 456 - t + 1.5f*x*(i%2), 8);
		spriteBatch.setColor(Color.WHITE);
		// A pending life upgrade shows pending; otherwise the icon reads on at 5 lives and buy
		// below that.
		if (upgrades.upgdsP[j.ordinal()])
			spriteBatch.draw(pending, 770 + 1.5f*x*(i%2), 640-ox - 32 - i * x, 64, 64,
					0, 0, 64, 64, false, false);
		else
			spriteBatch.draw((life >= 5 ? on : buy),
				770 + 1.5f*x*(i%2), 640-ox - 32 - i * x, 64, 64, 0, 0, 64, 64, false, false);
		// One ship is drawn per life, right to left from x 300 in 32-unit steps: 3 lives draw at
		// 300, 268 and 236.
		for(int s = 0; s < life; s++)
			spriteBatch.draw(shipTextures.get(0), 300 - s * 32, 640-ox - 16 - i * x, 32, 32);


		// The newline-separated names are drawn as one block, one line per row.
		font.draw(spriteBatch, text, 350, 640);

		font.getData().setScale(0.4f);

		spriteBatch.end();
	}

	@Override
	public boolean isDone() {
		return isDone;
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		background.dispose();
		logo.dispose();
		on.dispose();
		off.dispose();
		pending.dispose();
		all.dispose();
		buy.dispose();
		// itemTextures and shipTextures are regions of this atlas and are invalid after this call.
		atlas1.dispose();
		font.dispose();
		beep.dispose();
	}
}
