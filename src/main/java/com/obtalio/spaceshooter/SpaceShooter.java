/*
 * Top-level libGDX listener that owns the current Screen and the background music. Each frame,
 * render updates the screen, matches the music to the musicFx preference while on the main menu,
 * then draws. When the screen reports done, it is disposed and the next one is built: menu to
 * store or game, game to game over, and store or game over back to the menu. Only the menu and
 * store screens receive the IntentCall.
 */
package com.obtalio.spaceshooter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.obtalio.spaceshooter.screens.GameLoop;
import com.obtalio.spaceshooter.screens.GameOver;
import com.obtalio.spaceshooter.screens.MainMenu;
import com.obtalio.spaceshooter.screens.Screen;

public class SpaceShooter implements ApplicationListener {

	//local variables
	private boolean isInitialized = false;
	private IntentCall caller;
	private Screen screen;
	private Music music;
	
	//Constructor
	public SpaceShooter(IntentCall caller){
		this.caller = caller;
	}
	
	@Override
	public void create() {
		// The flag keeps a repeated create from building a second menu and starting a second music
		// stream.
		if(!isInitialized){  
			screen = new MainMenu(Gdx.app, this.caller);
			// Picks one track at random: Math.random() is in [0,1), so with three tracks the cast
			// index is 0, 1 or 2.
			music = Gdx.audio.newMusic(Gdx.files.getFileHandle(CONST.BGND_MUSIC[(int) (Math.random() * CONST.BGND_MUSIC.length)], Files.FileType.Internal));
			music.setLooping(true);
			music.play();
			
			isInitialized = true;
		}

	}
	
	@Override
	public void render() {
		Application app = Gdx.app;
		
	    //update screen
		screen.update(app);
		
		//music management
		if(screen instanceof MainMenu){
			// The preference is checked only while the menu is showing, so a change made there
			// takes effect at once, and other screens leave the music as it was.
			if(Gdx.app.getPreferences(CONST.SETTINGS).getBoolean("musicFx") && !music.isPlaying()){
				music.play();
			}else if(!Gdx.app.getPreferences(CONST.SETTINGS).getBoolean("musicFx") && music.isPlaying()){
				music.stop();
			}
		}
		
		// render screen
		screen.render(app);
				
		if(screen.isDone()){
			// The screen is disposed before the instanceof checks, which still use the disposed
			// object to choose its successor.
			screen.dispose();
			if(screen instanceof MainMenu){
				if(((MainMenu)screen).isStore())
					screen = new Store(app,caller);
				else
					screen = new GameLoop(app);
			}else if(screen instanceof GameLoop){
				screen = new GameOver(app);
			}else if(screen instanceof Store){
				screen = new MainMenu(app,caller);
			}else if(screen instanceof GameOver){
				screen = new MainMenu(app,caller);
			}
		}
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// music is created in create, so this relies on create having run first.
		music.dispose();
	}
	
	
}
