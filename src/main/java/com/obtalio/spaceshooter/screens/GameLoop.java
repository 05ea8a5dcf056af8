/*
 * Runs a game session. Each update advances the Simulation by the frame time and turns keyboard,
 * accelerometer and touch input into ship flags and calls; render draws the simulation through the
 * Renderer. The class also serves as the simulation's listener, playing sound effects when the
 * "soundFx" setting is on and vibrating the device. The accelerometer zero point is taken at
 * construction and again after each touch the simulation accepts. The screen ends when the
 * simulation reports it is done.
 */
package com.obtalio.spaceshooter.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.obtalio.spaceshooter.CONST;
import com.obtalio.spaceshooter.Renderer;
import com.obtalio.spaceshooter.simulation.Simulation;
import com.obtalio.spaceshooter.simulation.SimulationListener;

public class GameLoop implements Screen, SimulationListener {

	private final Preferences settings;
	private final Simulation simulation;
	private final Renderer renderer;
	private final Application app;
	/**
	 * The array is sized by CONST.SND but filled from CONST.SOUNDS in order, so an effect's
	 * ordinal must match its sound's position in CONST.SOUNDS.
	 */
	private final Sound[] sndEffects = new Sound[CONST.SND.values().length];
	private int sleep = 20;
	private float lastFPS = 0;
	private float shootDelay = 0f;
	/**
	 * Number of updates since the turn flags were last cleared.
	 */
	private int thrustClear = 0;

	public GameLoop(Application app) {
		settings = app.getPreferences(CONST.SETTINGS);
		simulation = new Simulation(settings);
		simulation.listener = this;
		renderer = new Renderer(app);
		this.app =  app;
		for( int i = 0; i < CONST.SOUNDS.length; i++ )
			sndEffects[i] = app.getAudio().newSound(app.getFiles().getFileHandle(CONST.SOUNDS[i],Files.FileType.Internal));
		// The tilt at start becomes the zero point, in hundredths of the raw reading.
		simulation.zeroX = (int)(app.getInput().getAccelerometerX()*100f);
		// Each step of the "controls" setting lowers the trigger by 10, so smaller tilts count: a
		// setting of 2 lowers it by 20.
		simulation.accelTrigger -= settings.getInteger("controls")*10;
	}

	@Override
	public void update(Application app) {
		// The simulation steps before input is read, so it acts on the flags set in the previous
		// update.
		simulation.update(app.getGraphics().getDeltaTime());
		shootDelay += app.getGraphics().getDeltaTime();
		thrustClear++;
		// The turn flags are cleared on every second update. A held key or tilt sets them again
		// straight after, so they stay on only while that input continues.
		if( thrustClear > 1 ) {
			simulation.ship.isLT = false;
			simulation.ship.isRT = false;
			thrustClear = 0;
		}

		Input input = app.getInput();

		// get the accelerometer readings
		if( settings.getBoolean("accelToggle")) {
			// These are updated here only when "accelToggle" is on.
			simulation.accelX = (int)(input.getAccelerometerX() * 100 - simulation.zeroX);
			simulation.accelY = (int)(input.getAccelerometerY() * 100 - simulation.zeroY);
		}

		// the accelerometer jitters a little, so readings below the trigger
		// are ignored
		if (input.isKeyPressed(Input.Keys.DPAD_RIGHT) || simulation.accelY > simulation.accelTrigger ) {

			simulation.ship.isLT = true;
		}
		if (input.isKeyPressed(Input.Keys.DPAD_LEFT) || simulation.accelY < -simulation.accelTrigger ) {
			simulation.ship.isRT = true;
		}
		// Unlike the turn flags, the up and down flags are recomputed on every update.
		if (input.isKeyPressed(Input.Keys.DPAD_UP) || simulation.accelX < -simulation.accelTrigger ) {
			// move up
			simulation.ship.isMT = true;
		} else simulation.ship.isMT = false;
		if (input.isKeyPressed(Input.Keys.DPAD_DOWN) || simulation.accelX > simulation.accelTrigger ) {
			// move down
			simulation.ship.isID = true;
		} else simulation.ship.isID = false;
		// shot is called on every update while space is held.
		if( input.isKeyPressed(Input.Keys.SPACE) ) {
			simulation.shot();
		}
		// a touch the simulation accepts recalibrates the accelerometer's zero point
		if (input.isTouched() || input.justTouched()) {
			int tx = renderer.getTouchx(input.getX());
			int ty = renderer.getTouchy(input.getY());
			if (simulation.touch(tx,ty)) {
				simulation.zeroX = (int)(input.getAccelerometerX()*100f);
			}

			// shootDelay is reset on any touch, whether the simulation accepts it or not.
			shootDelay = 0f;
		}


		try {
			Thread.sleep(sleep);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void render(Application app) {
		app.getGraphics().getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		lastFPS += app.getGraphics().getDeltaTime();
		// Every 2 s, sleep grows 10% (at least 1) above 35 fps and shrinks 10% below 25.
		if( lastFPS > 2) {
			lastFPS = 0;
			if( app.getGraphics().getFramesPerSecond() > 35 ) {
				sleep += Math.max(1, sleep / 10);
			} else if (app.getGraphics().getFramesPerSecond() < 25 && sleep > 2
					) {
				sleep *= 0.9;
			}
		}
		renderer.render(app, simulation);

	}

	@Override
	public boolean isDone() {
		return simulation.isDone();
	}

	@Override
	public void dispose() {		
		// Writes pending preference changes to storage before the screen's resources are freed.
		settings.flush();
		renderer.dispose();
		for( int i = 0; i < CONST.SOUNDS.length; i++ )
			sndEffects[i].dispose();
	}

	@Override
	public void playEffect(CONST.SND effect) {
		if( settings.getBoolean("soundFx") )
			sndEffects[effect.ordinal()].play();
	}
	
	@Override
	public void playEffect(CONST.SND effect, float vol) {
		if( settings.getBoolean("soundFx") )
			sndEffects[effect.ordinal()].play(vol);
	}

	@Override
	public void vibrate() {
		// A 50 ms pulse.
		app.getInput().vibrate(50);
	}
}
