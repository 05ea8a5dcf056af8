/*
 * Builds the app inside Robolectric in a fixed order: shadows, the proxy to ScoreServer and the
 * market's bind target are set up first, then the activity is created, given the assets, started
 * and handed a surface. Tests then drive it one frame at a time, and each frame lets the main
 * looper catch up, which is when posted work such as billing replies runs. news() compares the
 * current state with the last call's and reports only what changed.
 */
package com.obtalio.spaceshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.vending.billing.MarketBillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.facebook.android.Facebook;
import com.obtalio.spaceshooter.screens.GameLoop;
import com.obtalio.spaceshooter.screens.Screen;
import com.obtalio.spaceshooter.simulation.Simulation;
import com.obtalio.spaceshooter.simulation.Upgrades;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

import standin.NullGL;
import standin.ScoreServer;

/**
 * The host's part of the program's start under Robolectric: it builds SpaceShooterAndroid,
 * gives it the app's assets, a GL that draws nothing, frames, the device's input, the market's
 * billing service and the score server, and tells what the program shows and does.
 */
public class Game {
	public final int width, height;
	public final SpaceShooterAndroid activity;
	public final MarketBillingService market;
	public final ScoreServer server = new ScoreServer();
	private final ActivityController<SpaceShooterAndroid> controller;
	private final AndroidGraphics graphics;
	private final GL10 gl10 = NullGL.create(GL10.class);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final SharedPreferences settings;
	private Map<String, ?> lastSettings = new HashMap<String, Object>();
	/**
	 * Empty at first, so the first news call always names the screen and the music state, and
	 * lists every stored setting.
	 */
	private String lastScreen = "";
	private String lastMusic = "";
	/**
	 * Index into the shadow's list of shown toasts: the entries before it were already reported.
	 */
	private int shownToasts = 0;
	private AlertDialog lastDialog;
	/**
	 * Set when any frame ends on GameLoop; news prints a hud line only if it is set and the game
	 * is still on GameLoop, then clears it.
	 */
	private boolean hudChanged = false;
	private long downTime;

	public Game(int width, int height) throws IOException {
		this.width = width;
		this.height = height;
		Context app = RuntimeEnvironment.getApplication();
		// Every media source reports a 60000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		// HTTP that follows the JVM's proxy settings goes to ScoreServer on localhost, on the port
		// start returned; this is set before the activity exists.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(server.start()));

		market = Robolectric.setupService(MarketBillingService.class);
		Intent bind = new Intent(BillingConsts.MARKET_BILLING_SERVICE_ACTION).setPackage(BillingConsts.MARKET_PACKAGE);
		// Any bindService with an intent equal to bind connects to this component name and gets
		// the binder from market.onBind, so BillingService talks to this market object.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(BillingConsts.MARKET_PACKAGE, MarketBillingService.class.getName()),
				market.onBind(bind));

		controller = Robolectric.buildActivity(SpaceShooterAndroid.class).create();
		activity = controller.get();
		activity.getAssets().addAssetPath(assetsZip());
		controller.start().resume().visible();
		settings = activity.getSharedPreferences(".settings", 0);
		// The activity's libGDX setup has set Gdx.graphics by now; with no GL thread, the test
		// calls the renderer's surface callbacks itself.
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(gl10, new EGLConfig() {
		});
		graphics.setGL20(NullGL.create(GL20.class));
		graphics.onSurfaceChanged(gl10, width, height);
	}

	/** The app's assets as the APK holds them: under assets/, stored uncompressed. */
	private static String assetsZip() throws IOException {
		File zip = File.createTempFile("assets", ".zip");
		zip.deleteOnExit();
		Path root = Paths.get("src/main/assets");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)); Stream<Path> files = Files.walk(root)) {
			// Sorted so the zip's entries come in a fixed order; the method reference turns the
			// stream into an Iterable for the loop.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				byte[] bytes = Files.readAllBytes(file);
				// Names are relative to src/main/assets and use / separators, e.g.
				// src/main/assets/x/y.png becomes assets/x/y.png.
				ZipEntry entry = new ZipEntry("assets/" + root.relativize(file).toString().replace('\\', '/'));
				CRC32 crc = new CRC32();
				crc.update(bytes);
				// A STORED entry needs its size and CRC set before putNextEntry, or
				// ZipOutputStream throws.
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(bytes.length);
				entry.setCrc(crc.getValue());
				out.putNextEntry(entry);
				out.write(bytes);
				out.closeEntry();
			}
		}
		return zip.getPath();
	}

	/** Runs n frames, each advancing Android's clock as far as the frame took. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			long start = System.nanoTime();
			graphics.onDrawFrame(gl10);
			// Advances the main looper's clock by the frame's real duration, at least 1 ms, and
			// runs what was posted for that span: a 0.2 ms frame idles 1 ms, a 16 ms frame idles
			// 16 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(System.nanoTime() - start, 1000000)));
			hudChanged |= screen() instanceof GameLoop;
		}
	}

	/** A finger on pixel x,y (origin top left) for n frames. */
	public void hold(int x, int y, int n) {
		downTime = SystemClock.uptimeMillis();
		touchEvent(MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		touchEvent(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** One tap, then frames until the frames' time adds up to 0.3 s, so a 0.25 s debounce sees the next one. */
	public void touch(int x, int y) {
		hold(x, y, 1);
		// Sums libGDX's frame deltas, not the idled time, until they reach 0.3 s.
		for (float time = 0; time < 0.3f; time += Gdx.graphics.getDeltaTime()) {
			frames(1);
		}
	}

	private void touchEvent(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Holds libGDX key name (DPAD_UP, SPACE, ...) for n frames. */
	public void key(String name, int n) throws ReflectiveOperationException {
		// Reads the public static int of Input.Keys with that name; an unknown name throws
		// NoSuchFieldException.
		int code = Input.Keys.class.getField(name).getInt(null);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(n);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	public void tilt(float x, float y, float z) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Delivers one reading to every registered listener; the frame after it lets the game read
		// it.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
		frames(1);
	}

	/** Types text into the open text dialog and presses OK, or Cancel when text is null. */
	public void answerDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			throw new IllegalStateException("no dialog is open");
		}
		if (text != null) {
			((EditText) find(dialog.getWindow().getDecorView())).setText(text);
		}
		// OK when text is given, Cancel when it is null; the two frames after it let the choice
		// reach the game.
		dialog.getButton(text != null ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(2);
	}

	/**
	 * Depth first in child order; returns the first EditText found, or null when the tree has
	 * none.
	 */
	private static View find(View view) {
		if (view instanceof EditText) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The account the user signs in with at the next Facebook login. */
	public void facebook(String name, String id) {
		Facebook.setAccount(name, id);
	}

	public void server(boolean on) {
		if (on) {
			System.setProperty("http.proxyPort", Integer.toString(server.start()));
		} else {
			server.stop();
		}
	}

	private View view() {
		return graphics.getView();
	}

	public Screen screen() {
		// Reads the private field screen of the app's SpaceShooter listener by reflection.
		return (Screen) field(((SpaceShooter) Gdx.app.getApplicationListener()), "screen");
	}

	public Simulation simulation() {
		// Fails with IllegalStateException when the current screen's own class declares no field
		// named simulation.
		return (Simulation) field(screen(), "simulation");
	}

	public SharedPreferences settings() {
		return settings;
	}

	/** Sounds played since the last call (they come from assets, so the shadow's list of all plays counts them). */
	public int takeSounds() {
		ShadowSoundPool pool = shadowOf((SoundPool) field(Gdx.audio, "soundPool"));
		int played = ((List<?>) field(pool, "playedSounds")).size();
		// Clears the record, so the next call counts only plays made after this one.
		pool.clearPlayed();
		return played;
	}

	@SuppressWarnings("unchecked")
	public boolean musicPlaying() {
		for (Music music : (List<Music>) field(Gdx.audio, "musics")) {
			if (music.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's runtime class, not its superclasses; a
			// miss or an access failure becomes IllegalStateException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What happened since the last call, a line each. */
	public List<String> news() {
		List<String> lines = new ArrayList<String>();
		// Lines come in a fixed order: screen, music, toasts, intents, dialog, settings, market,
		// server, hud.
		String name = screen().getClass().getSimpleName();
		if (!name.equals(lastScreen)) {
			lines.add("screen " + name);
			lastScreen = name;
		}
		String music = musicPlaying() ? "playing" : "stopped";
		if (!music.equals(lastMusic)) {
			lines.add("music " + music);
			lastMusic = music;
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; shownToasts < toasts.size(); shownToasts++) {
			lines.add("toast " + field(shadowOf(toasts.get(shownToasts)), "text"));
		}
		Intent intent;
		// getNextStartedActivity removes each intent as it reads it, so no intent is reported
		// twice.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			lines.add("intent " + intent.getAction() + " " + intent.getDataString());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is reported once, the first time news sees it showing, with its title and the
		// text in its field.
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			lines.add("dialog " + shadowOf(dialog).getTitle() + " " + ((EditText) find(dialog.getWindow().getDecorView())).getText());
		}
		// A TreeMap, so changed settings come out sorted by key; only keys present now are
		// checked, so a removed setting prints nothing.
		Map<String, ?> now = new TreeMap<String, Object>(settings.getAll());
		for (Map.Entry<String, ?> entry : now.entrySet()) {
			if (!entry.getValue().equals(lastSettings.get(entry.getKey()))) {
				Object value = entry.getValue();
				if (entry.getKey().equals("secret")) {
					value = describe(new Upgrades((String) value));
				}
				lines.add("settings " + entry.getKey() + "=" + value);
			}
		}
		lastSettings = now;
		for (String line : market.takeLog()) {
			lines.add("market " + line);
		}
		for (String line : server.takeLog()) {
			lines.add("server " + line);
		}
		if (hudChanged && screen() instanceof GameLoop) {
			Simulation simulation = simulation();
			// Status strings joined by spaces, then lives, then the ship position cut to whole
			// units.
			lines.add("hud " + String.join(" ", simulation.status) + " lives " + simulation.lives + " ship "
					+ (int) simulation.ship.position.x + "," + (int) simulation.ship.position.y);
		}
		hudChanged = false;
		return lines;
	}

	/** Upgrades as names: lives, the owned ones and the pending ones. */
	public static String describe(Upgrades upgrades) {
		List<String> owned = new ArrayList<String>(), pending = new ArrayList<String>();
		// Index i in both arrays is the upgrade with ordinal i in CONST.UPGRADES, and one upgrade
		// may be owned and pending at once. Example: lives 0 and only upgdsP at HULL set give
		// lives 0 owned [] pending [HULL].
		for (int i = 0; i < upgrades.upgds.length; i++) {
			if (upgrades.upgds[i]) {
				owned.add(CONST.UPGRADES.values()[i].toString());
			}
			if (upgrades.upgdsP[i]) {
				pending.add(CONST.UPGRADES.values()[i].toString());
			}
		}
		return "lives " + upgrades.lives + " owned " + owned + " pending " + pending + (upgrades.allP ? " all pending" : "");
	}

	public void finish() {
		// Stops the server and clears the Facebook account, so the next test begins without
		// either.
		server.stop();
		Facebook.setAccount(null, null);
	}
}
