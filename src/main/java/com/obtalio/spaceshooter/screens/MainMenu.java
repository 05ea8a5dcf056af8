/*
 * Drives the main menu screen. update maps each touch from screen pixels into a fixed virtual
 * layout and acts on the first hit box that holds it, storing choices in the shared Preferences.
 * render redraws that layout from the same preferences every frame and also sets vx, vy, sx and
 * sy, which update uses to map touches, so touch positions only make sense after a render. A score
 * post starts a CallNetwork request; update polls it on later frames and parses the reply into the
 * table that render draws. The owner reads isDone and isStore to choose the next screen.
 */
package com.obtalio.spaceshooter.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.obtalio.spaceshooter.CONST;
import com.obtalio.spaceshooter.CallNetwork;
import com.obtalio.spaceshooter.IntentCall;
import com.obtalio.spaceshooter.simulation.Upgrades;

public class MainMenu implements Screen {
	/**
	 * Set by New, Continue or Store; isStore tells Store apart from starting play.
	 */
	private boolean isDone = false;
	private boolean isStore = false;

	private final Matrix4 viewMatrix = new Matrix4();
	private final Matrix4 transformMatrix = new Matrix4();
	/**
	 * A 1x1 box at the mapped touch point; Rectangle.contains(Rectangle) needs it to lie strictly
	 * inside a hit box.
	 */
	private final Rectangle mouse = new Rectangle(0, 0, 1f, 1f);
	/**
	 * Hit boxes in virtual coordinates, tested in update's else-if order, so the first match
	 * handles the touch.
	 */
	private final Rectangle menuNew = new Rectangle(350, 560, 100, 40); // NEW
	private final Rectangle menuContinue = new Rectangle(350, 510, 200, 40);  // CONT
	private final Rectangle menuSoundFx = new Rectangle(580, 465, 50, 50); // SFX
	private final Rectangle menuMusicFx = new Rectangle(580, 400, 50, 50); // MFX
	private final Rectangle menuControls = new Rectangle(580, 360, 240, 24); // CONTRLS
	private final Rectangle menuStore = new Rectangle(350, 315, 125, 40); // STORE
	private final Rectangle menuLink = new Rectangle(650, 550, 256, 128); // LINK
	private final Rectangle menuPost = new Rectangle(150, 460, 100, 100); // POST
	private final Rectangle menuFacebook = new Rectangle(130, 300, 64, 64); // FACEBOOK
	private final Rectangle menuAlias = new Rectangle(650, 490, 250, 50); // ALIAS
	private final Rectangle menuManual = new Rectangle(350, 360, 190, 40);  // MAN
	private final Rectangle menuAccelToggle = new Rectangle(484, 300, 50, 50); // accel toggle
	private final Rectangle menuTouchToggle = new Rectangle(680, 300, 50, 50); // touch toggle
	
	/**
	 * Seconds since the last accepted touch, used for a 0.25 s debounce.
	 */
	private float lastTouched = 0;
	/**
	 * Seconds since sleep was last retuned in render.
	 */
	private float lastFPS = 0;
	/**
	 * Milliseconds slept at the end of each update, retuned by render.
	 */
	private int sleep = 30;
	/**
	 * X positions of the scrolling CURRENT and MAX lines; -600 means they are not yet placed.
	 */
	private int anim1 = -600;
	private int anim2 = -600;
	/**
	 * Non-null while a score post is outstanding; cleared once its thread has finished.
	 */
	private CallNetwork net = null;
	/**
	 * Pulse value for blinking elements; alphaD flips sign whenever alpha leaves 0..1.
	 */
	private float alpha = 0f;
	private float alphaD = 0.05f;
	/**
	 * Screen-to-virtual scale factors, written by render.
	 */
	private float sx, sy;
	/**
	 * True while the alias dialog is open, so a second dialog is not opened.
	 */
	private boolean getInput = false;
	private boolean isScore = false;
	private boolean isControls = false;
	/**
	 * Column headers; their count, five, is also the number of fields per row in the server reply.
	 */
	private static final String[] shead = {"Rank", "Gamer", "Level", "Kills", "Score"};
	private String[] scores;
	/**
	 * Seconds since the post started or since the last waiting toast.
	 */
	private float netDelay = 0;

	private IntentCall caller;
	/**
	 * Virtual viewport size, never below CONST.VX by CONST.VY.
	 */
	private int vx, vy;
	private final SpriteBatch spriteBatch;
	private final Texture background;
	private final Texture logo;
	private TextureAtlas atlas1;
	private final Texture on;
	private final Texture off;
	private final BitmapFont font;
	private final GlyphLayout layout = new GlyphLayout();
	private Preferences settings;
	private Sound beep;
	/**
	 * Every "item" region in the atlas; render uses indexes 5, 9, 12 and 13.
	 */
	Array<TextureAtlas.AtlasRegion> itemTextures;
	
	/**
	 * Constructor for library call
	 * 
	 * @param app
	 *            application
	 * @param caller
	 *            call back
	 */
	public MainMenu(Application app, IntentCall caller) {
		// STORE CALLER
		this.caller = caller;

		spriteBatch = new SpriteBatch();
		background = new Texture(Gdx.files.internal("data/andromeda.jpg"));
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new Texture(Gdx.files.internal("data/obtalio.png"));
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		atlas1 = new TextureAtlas(Gdx.files.internal("data/pack1"));
		
		on = new Texture(Gdx.files.internal("data/on.png")); // GOOD
		off = new Texture(Gdx.files.internal("data/off.png")); // BAD
		font = new BitmapFont(Gdx.files.internal(CONST.FONTS[0] + ".fnt"),
				Gdx.files.internal(CONST.FONTS[0] + ".png"), false);

		// Preferences shared with the rest of the game; every toggle and stat below is read and
		// written here.
		settings = app.getPreferences(CONST.SETTINGS);
		beep = app.getAudio().newSound(app.getFiles().getFileHandle(CONST.SOUNDS[0], Files.FileType.Internal));

		// DEFAULT SETTINGS
		if (!settings.contains("isInitialized")) { // don't clear on new upgrades
			// Runs only on first launch; once isInitialized is written, later launches skip this
			// and keep saved progress.
			settings.clear();

			settings.putString("Id", "-1");
			settings.putString("fbUser", "Gamer");
			settings.putString("fbId", "");

			settings.putBoolean("soundFx", true);
			settings.putBoolean("musicFx", true);
			settings.putBoolean("accelToggle", true);
			settings.putBoolean("touchToggle", true);

			settings.putInteger("level", 1);
			settings.putInteger("lives", CONST.LIVES);
			settings.putInteger("kills", 0);
			settings.putLong("score", 0);

			settings.putInteger("levelMax", 1);
			settings.putInteger("killsMax", 0);
			settings.putLong("scoreMax", 0);
			settings.putBoolean("newMax", false);
			settings.putInteger("controls", 10);
			// secret stores a fresh Upgrades encoding, later decoded with new Upgrades(String) to
			// read the upgds flags.
			settings.putString("secret", new Upgrades().get());
			settings.putBoolean("isInitialized", true);
			settings.flush();

			// Restore defaults upgrades
			caller.restoreUpgrades();
		}

		// Loaded after the defaults; render depends on the region order returned here.
		itemTextures = atlas1.findRegions("item");
	}

	@Override
	public void update(Application app) {
		lastTouched += app.getGraphics().getDeltaTime();
		boolean isTouched = app.getInput().isTouched();

		// The view's left edge is at (VXY - vx) / 2, so screen x 0 maps there. The y axis is
		// flipped because screen y grows downward.
		mouse.x = ((CONST.VXY - vx) / 2) + app.getInput().getX() / sx;
		mouse.y = ((CONST.VXY - vy) / 2) + vy - app.getInput().getY() / sy;
		// The test runs after the step, so alpha briefly overshoots, for example reaching 1.05,
		// before it reverses.
		alpha += alphaD;
		if (alpha > 1 || alpha < 0) {
			alphaD *= -1;
		}
		netDelay += app.getGraphics().getDeltaTime();

		// Holding a finger down fires at most one action every 0.25 s.
		if (isTouched && lastTouched > 0.25f) {
			lastTouched = 0;
			// While an overlay is open, a touch goes to it and no menu box is tested.
			if (isScore) {
				isScore = false;
			} else if (isControls) {
				if (menuAccelToggle.contains(mouse)) {
					settings.putBoolean("accelToggle", !settings.getBoolean("accelToggle"));
					settings.flush();
					// Turning one thrust mode off forces the other on, so at least one stays
					// enabled. The forced value is saved by the flush at the end of update.
					if (!settings.getBoolean("accelToggle")) // MUST HAVE ONE ON
						settings.putBoolean("touchToggle", true);
					beep.play();
				} else if (menuTouchToggle.contains(mouse)) {
					settings.putBoolean("touchToggle", !settings.getBoolean("touchToggle"));
					settings.flush();
					if (!settings.getBoolean("touchToggle"))
						settings.putBoolean("accelToggle", true);
					beep.play();
				} else {
					isControls = false;
				}
			} else if (menuNew.contains(mouse)) { // NEW
				// A new game resets only the current run; the Max stats are kept.
				settings.putInteger("level", 1);
				settings.putInteger("kills", 0);
				settings.putInteger("lives", CONST.LIVES);
				settings.putLong("score", 0);
				settings.flush();
				beep.play();
				caller.toast("Loading New Game", true);
				isDone = true;

			} else if (menuContinue.contains(mouse)) { // CONT
				beep.play();
				// Continue keeps the saved level, kills and lives as they are.
				caller.toast("Loading Level " + settings.getInteger("level"), true);
				isDone = true;

			} else if (menuSoundFx.contains(mouse)) { // SFX
				settings.putBoolean("soundFx", !settings.getBoolean("soundFx"));
				beep.play();
			} else if (menuMusicFx.contains(mouse)) { // MFX
				settings.putBoolean("musicFx", !settings.getBoolean("musicFx"));
				beep.play();
			} else if (menuControls.contains(mouse)) { // CONTROLS
				// The 240-unit box is cut into 20 steps of 12 units. A touch 100 units in gives k
				// = 8, and 0 is raised to 1. The strict containment test keeps k at 19 or less.
				int k = (int) ((mouse.x - menuControls.x) / (menuControls.width / 20));
				if (k <= 0)
					k = 1;
				settings.putInteger("controls", k);
				beep.play();
			} else if (menuStore.contains(mouse)) { // STORE
				// Both flags are set, so the owner opens the store instead of the game.
				isStore = true;
				isDone = true;
			} else if (menuLink.contains(mouse)) { // WEB link
				beep.play();
				caller.toast("Connecting to Game Site", false);
				caller.createIntent("http://game-site.example");
			} else if (menuPost.contains(mouse)) { // POST SCORE
				beep.play();
				// The payload is colon-separated name:value pairs: the Max stats, alias, ids, the
				// zen check value, one flag per store item, and the device info at the end.
				String payload = "Level:" + settings.getInteger("levelMax");
				payload += ":Kills:" + settings.getInteger("killsMax");
				payload += ":Score:" + settings.getLong("scoreMax");
				payload += ":fbUser:" + settings.getString("fbUser");
				payload += ":fbId:" + settings.getString("fbId");
				payload += ":Zen:" + zen();
				payload += ":Id:" + settings.getString("Id");

				// Decodes the stored secret so each upgrade flag can be sent by name.
				Upgrades upgrades = new Upgrades(settings.getString("secret"));

				for (int i = 0; i < CONST.NUM_STORE_ITEMS; i++) {
					payload += ":" + CONST.UPGRADES.values()[i].toString() + ":" + Boolean.toString(upgrades.upgds[i]);
				}

				payload += ":" + caller.deviceInfo();

				caller.toast("Connecting to Score Server", false);
				// Creates the request that update polls below; resetting netDelay delays the first
				// waiting toast by 2 s.
				net = new CallNetwork(payload);
				netDelay = 0;
			} else if (menuFacebook.contains(mouse)) { // FACEBOOK AUTH
				beep.play();
				caller.toast("Connecting to Facebook", false);
				caller.facebookAuth();
			} else if (menuAlias.contains(mouse) && !getInput) { // GET INPUT
				beep.play();
				getInput = true;
				app.getInput().getTextInput(new Input.TextInputListener() {
					@Override
					public void input(String text) {
						// REGEX to permit numbers/letter /@ | No spaces
						settings.putString("fbUser", text.replaceAll("[^a-zA-Z0-9_@]", ""));
						getInput = false;
					}

					@Override
					public void canceled() {
						getInput = false;
					}
				}, "Change Game Alias", settings.getString("fbUser"), "");
			} else if (menuManual.contains(mouse)) { // MANUAL
				beep.play();
				isControls = true;

			}
		}
		// Get Scores from Network
		if (net != null) {
			// Once the thread has ended, ret is parsed. Field 2 is the id, field 4 is the row
			// count, field 5 must be numeric, and rows start at field 6 with five fields each.
			if (!net.t.isAlive()) {
				scores = net.ret.split(":");
				// Check for invalid
				if (scores.length > 5 && !"INVALID".equals(scores[2])) {
					try { // IF not evaluatable
						Integer.parseInt(scores[2]);
						int count = Integer.parseInt(scores[4]);
						Integer.parseInt(scores[5]);
						// The count must fit the fields received. With 16 fields, (16 - 6) / 5
						// allows at most 2 rows, which keeps render's indexing in range.
						if (count < 0 || count > (scores.length - 6) / shead.length) {
							scores = null;
							caller.toast("Malformed Response", false);
						} else {
							isScore = true;
							// A new id from the server is stored and sent with later posts.
							if (!settings.getString("Id").equals(scores[2])) // New
																				// Id
							{
								settings.putString("Id", scores[2]);
								settings.flush();
							}
							// Clearing newMax stops the blinking POST MAX hint.
							settings.putBoolean("newMax", false); // NETWORK SUCCESS,
																	// has old max
																	// been beat
						}
					} catch (NumberFormatException e) {
						scores = null;
						caller.toast("Malformed Response", false);
					}
				} else {
					// A reply that is too short or marked INVALID is dropped; net is still cleared
					// below.
					caller.toast("Server Request Failed", false);
				}
				net = null;
			} else if (netDelay > 2 && !isScore) {
				caller.toast("Waiting on Server", false);
				netDelay = 0;
			}
		}
		// Preferences read back only what is flushed: this update's changes are written here.
		settings.flush();

		try {
			// The sleep paces the menu loop; render tunes its length from the measured fps.
			Thread.sleep(sleep);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void render(Application app) {
		app.getGraphics().getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		 
		lastFPS += app.getGraphics().getDeltaTime();
		 
		// Every 2 s, sleep is nudged toward 25..35 fps: 30 becomes 33 or 27, a small value grows
		// by at least 1, and decreases stop at 2.
		if (lastFPS > 2) {
			lastFPS = 0;
			if ((app.getGraphics().getFramesPerSecond() > 35)) {
				// SLOW DOWN
				sleep += Math.max(1, sleep / 10);
			} else if (app.getGraphics().getFramesPerSecond() < 25
					&& sleep > 2) {
				// SPEED UP
				sleep *= 0.9;
			}
		}
		 

		// MAINTAIN Aspect on game resize gwidth < 800
		vx = app.getGraphics().getWidth();
		// The window is never treated as smaller than the base size; a smaller window is scaled
		// down instead.
		if (vx < CONST.VX)
			vx = CONST.VX;
		vy = app.getGraphics().getHeight();
		if (vy < CONST.VY)
			vy = CONST.VY;
		// If the window is half of CONST.VX wide, sx is 0.5, so screen pixel 100 maps to 200
		// virtual units from the left edge.
		sx = (float) app.getGraphics().getWidth() / vx;
		sy = (float) app.getGraphics().getHeight() / vy;
		// Centres the viewport on the VXY square, matching the offset update uses for touches.
		viewMatrix.setToOrtho2D((CONST.VXY - vx) / 2, (CONST.VXY - vy) / 2, vx, vy);

		// DRAW
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		spriteBatch.begin();

		// BACKGROUND
		spriteBatch.disableBlending();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(background, 0, 0, 1024, 1024, 0, 0, 1024, 1024, false, false);

		// FOREGROUND
		spriteBatch.enableBlending();
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		spriteBatch.draw(logo, 650, 520, 256, 128, 0, 0, 256, 128, false, false);

		spriteBatch.draw(settings.getBoolean("soundFx") ? on : off, 580, 460, 48, 48, 0, 0, 64, 64, false, false); // SFX
		spriteBatch.draw(settings.getBoolean("musicFx") ? on : off, 580, 400, 48, 48, 0, 0, 64, 64, false, false); // MFX
		// Tints the control-level bar; the tint is reset to white afterwards.
		spriteBatch.setColor(0.5f, 0.4f, 1.0f, 0.85f);
		// The bar width is controls*12, matching the 12-unit steps of the menuControls hit box.
		spriteBatch.draw(itemTextures.get(5), 580, 360, settings.getInteger("controls") * 12, 24); // CONTROLS
		spriteBatch.setColor(1f, 1f, 1f, 1f);

		spriteBatch.draw(itemTextures.get(12), 130, 300); // FACEBOOK
		spriteBatch.setColor(Color.WHITE);

		String text = "Space Jhanjat!!";
		font.setColor(Color.WHITE);
		font.getData().setScale(1.25f);
		font.draw(spriteBatch, text, 250, 700);

		text = "New\n";
		text += "Continue\n";
		text += "Sound Fx\n";
		text += "Music Fx\n";
		text += "Controls\n";
		text += "Store\n";
		font.getData().setScale(0.75f);
		font.draw(spriteBatch, text, 350, 600);
		font.getData().setScale(0.4f);
		// Blinks a red hint near the post button while an unposted new maximum exists.
		if (settings.getBoolean("newMax")) {
			text = "POST\nMAX";
			font.getData().setScale(0.5f);
			font.setColor(1f, 0f, 0f, alpha);
			font.draw(spriteBatch, text, 166, 538);
			spriteBatch.setColor(1, 1, 1, alpha);
			spriteBatch.draw(itemTextures.get(9), 185, 485, 15, 15, 32, 32, 8, 8, 0f);
		}

		font.getData().setScale(0.4f);
		text = "CURRENT: level " + settings.getInteger("level") + " kills " + settings.getInteger("kills") + " score "
				+ settings.getLong("score");
		font.setColor(0.5f, 1.0f, 0.5f, 1f);

		layout.setText(font, text);
		int sep1 = (int) layout.width;
		// First placement: CURRENT starts at the view's left edge, and MAX follows 25 units after
		// it.
		if (anim1 == -600) { // INITIALIZE
			anim1 = (CONST.VXY - vx) / 2;
			anim2 = anim1 + sep1 + 25;
		}
		// Once past the right edge, the line wraps to just off the left edge. If that would crowd
		// the other line, it is moved further left to keep a 25-unit gap.
		if (anim1 > (((CONST.VXY - vx) / 2) + vx)) {
			anim1 = (((CONST.VXY - vx) / 2) - sep1);
			// ROTATE SPREAD
			if (anim1 + sep1 > (anim2 - 25)) {
				anim1 += (anim2 - 25 - sep1 - anim1);
			}
		}
		font.draw(spriteBatch, text, anim1, 730);

		text = "MAX: level " + settings.getInteger("levelMax") + " kills " + settings.getInteger("killsMax") + " score "
				+ settings.getLong("scoreMax");
		layout.setText(font, text);
		int sep2 = (int) layout.width;
		if (anim2 > (((CONST.VXY - vx) / 2) + vx)) {
			anim2 = (((CONST.VXY - vx) / 2) - sep2);
			if (anim2 + sep2 > (anim1 - 25)) {
				anim2 += (anim1 - 25 - sep2 - anim2);
			}
		}
		font.setColor(1.0f, 0.7f, 0.5f, 1f);
		font.draw(spriteBatch, text, anim2, 730);
		text = settings.getString("fbUser");
		font.getData().setScale(0.5f);
		font.setColor(Color.WHITE);
		spriteBatch.setColor(1f, 0, 0, alpha * 0.8f);
		spriteBatch.draw(itemTextures.get(5), 650, 490, 250, 50); // FBName
		font.draw(spriteBatch, text, 650, 525);
		// Both lines scroll 3 units to the right per frame.
		anim1 += 3;
		anim2 += 3;

		if (isScore) {
			int x = 280;
			spriteBatch.setColor(1f, 1f, 1f, 0.75f);
			spriteBatch.draw(itemTextures.get(13), 280, 300, 700, 300); // scorebox
			layout.setText(font, "A");
			// Rows start one line height plus 16 units below the header baseline at 600.
			int fh = (int) (600 - layout.height - 16);
			for (int h = 0; h < shead.length; h++) {
				text = ""; // INITIALIZE
				font.getData().setScale(0.4f);
				// Row i of column h is at index 6 + 5i + h; update has already checked the row
				// count against the reply length.
				for (int i = 0; i < Integer.parseInt(scores[4]); i++) { // N
					text += scores[(shead.length * i) + 6 + h] + "\n";
				}
				font.draw(spriteBatch, text, x, fh);
				layout.setText(font, text);
				int colw = (int) layout.width;

				font.getData().setScale(0.6f);
				font.draw(spriteBatch, shead[h], x, 600);
				layout.setText(font, shead[h]);
				// Each column advances by the wider of its header and its values, plus a 16-unit
				// gap.
				if (colw < layout.width) {
					x += layout.width + 16;
				} else {
					x += colw + 16;
				}
			}
		}

		// The manual overlay draws its toggles where menuAccelToggle and menuTouchToggle take
		// touches.
		if (isControls) {
			spriteBatch.setColor(1f, 1f, 1f, 0.75f);
			spriteBatch.draw(itemTextures.get(13), 200, 260, 800, 400); // manual
			spriteBatch.draw(settings.getBoolean("accelToggle") ? on : off, 484, 300, 48, 48, 0, 0, 64, 64, false, false);
			spriteBatch.draw(settings.getBoolean("touchToggle") ? on : off, 680, 300, 48, 48, 0, 0, 64, 64, false, false);
			font.setColor(1f, 0.8f, 0.8f, 1f);
			text = "Tilt Forward for MainThrust.\n";
			text += "Tilt Backward for InertialDampener.\n";
			text += "Tilt Left/Rotate Anticlockwise to turn left.\n";
			text += "Tilt Right/Rotate Clockwise to turn right.\n";
			text += "Touch to Target/Toggle Fire\n";
			text += "Touch Top Left HUD to Clear Target\n";
			text += "Touch Bottom Center to set Zero MainThrust\n";
			text += "Touch Bottom Off Center Instead of Tilting\n";
			text += "Up = MainThrust, Down = InertialDampner\n";
			text += "Left = LeftThrust, Right = RightThrust\n\n";
			// TILT and TOUCH sit above the two toggles drawn in this overlay.
			text += "THRUST:  TILT              TOUCH ";
			font.getData().setScale(0.4f);
			font.draw(spriteBatch, text, 300, 625);
		}

		spriteBatch.end();
	}

	@Override
	public void dispose() {
		// Releases every native resource this screen created in its constructor.
		spriteBatch.dispose();
		background.dispose();
		on.dispose();
		off.dispose();
		logo.dispose();
		font.dispose();
		atlas1.dispose();
		beep.dispose();
	}

	@Override
	public boolean isDone() {
		return isDone;
	}

	/**
	 * Only meaningful once isDone is true; it picks the store over gameplay.
	 */
	public boolean isStore() {
		return isStore;
	}

	/**
	 * Weighted sum of the Max stats divided by levelMax. For example, level 2, 10 kills and score
	 * 500 give (10 + 20 + 500) / 2 = 265.
	 */
	private int zen() {
		float i = settings.getInteger("levelMax") * 5;
		i += settings.getInteger("killsMax") * 2;
		i += settings.getLong("scoreMax");
		return (int) (i / settings.getInteger("levelMax")); // 5 t for level, 2
															// t for kills, 1
															// for score
	}
}
