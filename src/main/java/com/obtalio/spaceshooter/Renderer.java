/*
 * Draws each game frame from a Simulation's state in one SpriteBatch pass, with a camera that
 * follows the player ship. The constructor loads two texture atlases, a font, an overlay texture
 * and a randomly chosen background image, which it bakes into one large texture. render moves the
 * view offset, writes the gameBox and viewBox back into the simulation, then draws the background,
 * HUD panel, stars, objects, power-ups, ships, shots, effects and overlay text in that order, so
 * later layers cover earlier ones. viewx, viewy and hud are shared with getTouchx and getTouchy,
 * so touch conversion uses the offsets from the last rendered frame.
 */
package com.obtalio.spaceshooter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.obtalio.spaceshooter.simulation.Effect;
import com.obtalio.spaceshooter.simulation.EnemyShip;
import com.obtalio.spaceshooter.simulation.PowerUp;
import com.obtalio.spaceshooter.simulation.Ship;
import com.obtalio.spaceshooter.simulation.Shot;
import com.obtalio.spaceshooter.simulation.Simulation;
import com.obtalio.spaceshooter.simulation.SpaceObject;
import com.obtalio.spaceshooter.simulation.Star;
import com.obtalio.spaceshooter.simulation.Target;

import java.util.ArrayList;

public class Renderer {
	/**
	 * Screen height from the last render; the HUD top edge and the touch y flip are measured from
	 * it.
	 */
	private int hud = 0;
	/**
	 * Scratch colour and vector reused on every call, so drawing creates no new objects per frame.
	 */
	private final Color myColor = new Color(Color.WHITE);
	private final Vector2 myVector = new Vector2(0,0);
	/**
	 * viewMatrix is rebuilt each frame as the camera projection; transformMatrix is never changed
	 * here, so it stays the identity.
	 */
	private Matrix4 viewMatrix = new Matrix4();
	private Matrix4 transformMatrix = new Matrix4();	
	private SpriteBatch spriteBatch;
	private TextureAtlas atlas1,atlas2;
	/**
	 * Every region of one name prefix, read by fixed position (get(5), get(7) and so on), so the
	 * order of regions in the atlas files decides which image each draw uses.
	 */
	private Array<TextureAtlas.AtlasRegion> shipTextures,ammoTextures,explosionTextures,effectsTextures,itemTextures,starTextures,objTextures;
	private Texture off;
	/**
	 * Temporary pixmaps, disposed as soon as their pixels are uploaded into backgroundTexture.
	 */
	private Pixmap bgnd, canvas;
	private Texture backgroundTexture;
	private BitmapFont font;
	private final GlyphLayout layout = new GlyphLayout();
	/**
	 * World coordinates of the screen's bottom-left corner.
	 */
	private int viewx, viewy;
	public Renderer(Application app) {
		// A failure while loading is printed and construction goes on, so fields assigned after
		// the failing step stay null.
		try{
			spriteBatch = new SpriteBatch();
			atlas1 = new TextureAtlas(Gdx.files.internal("data/pack1"));
			atlas2 = new TextureAtlas(Gdx.files.internal("data/pack2"));
			shipTextures = atlas1.findRegions("ship"); //ship
			ammoTextures = atlas1.findRegions("ammo");
			explosionTextures = atlas1.findRegions("explo");
			effectsTextures = atlas1.findRegions("effect"); //effects
			itemTextures = atlas1.findRegions("item");
			starTextures = atlas1.findRegions("star");
			objTextures = atlas2.findRegions("obj");
			off = new Texture(Gdx.files.internal("data/off.png"));
			// Math.random() is in [0,1), so the cast index always falls in 0..length-1.
			bgnd = new Pixmap(Gdx.files.getFileHandle(CONST.BGND_IMG[ (int) (Math.random() * CONST.BGND_IMG.length)],
					  							    Files.FileType.Internal));
			canvas = new Pixmap(CONST.GX,CONST.GY,Pixmap.Format.RGBA8888);
			// Copies a BGND_X by BGND_Y area of the image into the field canvas, offset by BORDER
			// from the origin.
			canvas.drawPixmap(bgnd,CONST.BORDER,CONST.BORDER,0,0,CONST.BGND_X,CONST.BGND_Y);
			// A fixed 4096x2048 texture; the GX by GY canvas is written at its origin, and
			// renderBackground samples only that GX by GY corner.
			backgroundTexture = new Texture(4096, 2048, Pixmap.Format.RGBA8888);
			backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			backgroundTexture.draw(canvas, 0, 0);
			// Texture.draw has already uploaded the canvas to the GPU, so both CPU-side pixmaps
			// can be released.
			bgnd.dispose();
			canvas.dispose();	
			font = new BitmapFont(Gdx.files.internal(CONST.FONTS[1] +".fnt"),Gdx.files.internal(CONST.FONTS[1] +".png"),false);
			// Centres the first view on the start point; for an 800 pixel wide screen, viewx =
			// START_X - 400.
			viewx =CONST.START_X-app.getGraphics().getWidth()/2;
			viewy =CONST.START_Y- app.getGraphics().getHeight()/2;			
		} catch (Exception ex) {					
				ex.printStackTrace();						
			}				
	}			
	public void render(Application app, Simulation simulation) {
		GL20 gl = app.getGraphics().getGL20();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        gl.glViewport(0, 0, app.getGraphics().getWidth(), app.getGraphics().getHeight());
        // The view offset must be updated before the projection and the boxes below, which all
        // read viewx and viewy.
        setView((int)simulation.ship.position.x,(int)simulation.ship.position.y,app.getGraphics().getWidth(),app.getGraphics().getHeight());        
        // Bottom-left at viewx,viewy and the size of the screen, so one world unit maps to one
        // pixel.
        viewMatrix.setToOrtho2D(viewx,viewy,app.getGraphics().getWidth(),app.getGraphics().getHeight());
        hud = app.getGraphics().getHeight();
        // The game box reaches 256 past the left and bottom edges but only 128 past the right and
        // top: with viewx=1000 and width 800, x runs from 744 to 1000-256+800+384 = 1928.
        simulation.gameBox.set(viewx-256,viewy-256,app.getGraphics().getWidth()+384f,app.getGraphics().getHeight()+384f);
        simulation.viewBox.set(viewx,viewy,      app.getGraphics().getWidth(),     app.getGraphics().getHeight());
		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);
		// The flag is cleared here, so one request causes exactly one reload, which overwrites
		// backgroundTexture in place instead of creating a new texture.
		if(simulation.switchBgnd){
			simulation.switchBgnd = false;
			try {
				// This local bgnd hides the field of the same name.
				Pixmap bgnd = new Pixmap(Gdx.files.getFileHandle(CONST.BGND_IMG[ (int) (Math.random() * CONST.BGND_IMG.length)],
										  					  Files.FileType.Internal));
				canvas = new Pixmap(CONST.GX,CONST.GY,Pixmap.Format.RGBA8888);
				canvas.drawPixmap(bgnd,CONST.BORDER,CONST.BORDER,0,0,CONST.BGND_X,CONST.BGND_Y);
				bgnd.dispose();
				backgroundTexture.draw(canvas, 0, 0);
				canvas.dispose();
			} catch (Exception ex) {					
				ex.printStackTrace();		
			}
		}
		// renderBackground turns blending off for the opaque field, so it is turned back on
		// straight after it for every translucent layer.
		spriteBatch.begin();
		renderBackground();
		spriteBatch.enableBlending();
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);		
		renderHud(simulation.curTarget);
		renderStars(simulation.stars);
		renderObjects(simulation.objects);
		renderPowerUps(simulation.powerUps,simulation.ship);
		renderShip(simulation.ship);
		renderEnemy(simulation.enemys);
		renderShots(simulation.shots);
		renderEffects(simulation.effects);
		//render HUD
		font.setColor(Color.WHITE);
		// Status strings go left to right from 50 units past the HUD panel, each moving x by its
		// measured width plus 50; the fps readout follows the last one.
		int x = viewx+CONST.HUDX+50; //gap
		int y = viewy + hud-(int)font.getCapHeight();
		for(int i=0;i<simulation.status.length;i++){
			font.draw(spriteBatch, simulation.status[i], x, y);
			layout.setText(font, simulation.status[i]);
			x += layout.width+50; //gap
		}
		font.draw(spriteBatch, "fps:"+app.getGraphics().getFramesPerSecond(), x, y);		
		// Restores the font's scale to 1.
		font.getData().setScale(1f);
		//lives			
		x = (int)(viewx+app.getGraphics().getWidth() - simulation.ship.SHIP_X*0.5f);
		y = (int)(viewy+app.getGraphics().getHeight() - simulation.ship.SHIP_Y*0.5f);
		myColor.set(1f, 1f, 1f, 0.5f);
		spriteBatch.setColor(myColor);
		// The off texture, 64x64 and centred on x, sits at the bottom of the screen.
		spriteBatch.draw(off,x-32,viewy,64,64,0,0,64,64,false,false);
		for(int i=1; i<simulation.lives;i++){
			// Only the last storeLives icons get the halo: with lives=4 and storeLives=1, the test
			// is i > 2, so only i=3 qualifies.
			if(i > (simulation.lives-simulation.storeLives-1)){
				spriteBatch.setColor(1f,1f,1f,0.75f);
				spriteBatch.draw(effectsTextures.get(7),x,y,0,0,simulation.ship.SHIP_X,simulation.ship.SHIP_Y,
										0.4f,0.4f,0);
			}
			spriteBatch.setColor(simulation.ship.tint);
			spriteBatch.draw(shipTextures.get(simulation.ship.tindex),x,y,0,0,simulation.ship.SHIP_X,simulation.ship.SHIP_Y,
									0.4f,0.4f,0);
			y -= simulation.ship.SHIP_Y*0.5; //overlap
		}
		//control pad, brighter for each active egg
		myColor.set(0.5f,0.6f,0.6f,0.5f);
		if(simulation.egg[0]){
			myColor.r += 0.25f;
			myColor.a += 0.2f;
		}
		if(simulation.egg[1]){
			myColor.r += 0.25f;
			myColor.a += 0.2f;
		}
		spriteBatch.setColor(myColor);
		int min = 64;
		// A 192x192 pad (min*3) centred at the bottom of the screen; the 8x8 dot marks its centre,
		// 96 up.
		spriteBatch.draw(itemTextures.get(7),viewx+app.getGraphics().getWidth()/2-(min*1.5f),viewy,min*3,min*3);
		spriteBatch.setColor(0f,0.5f,0f,0.5f);
		spriteBatch.draw(itemTextures.get(5),viewx+app.getGraphics().getWidth()/2-4,viewy+(min*1.5f)-4f,8f,8f);
		spriteBatch.setColor(0.3f,0.1f,0.1f,0.5f);		
		// While touching, 64x64 squares light the pressed zones: bottom for the damper, top for
		// main thrust, left for isRT and right for isLT.
		if(simulation.isTouch){
			if(simulation.ship.isID && simulation.ship.inertialD){
				spriteBatch.draw(itemTextures.get(14),viewx+app.getGraphics().getWidth()/2-min/2,viewy,min,min);
			}
			if(simulation.ship.isMT){
				spriteBatch.draw(itemTextures.get(14),viewx+app.getGraphics().getWidth()/2-min/2,viewy+min*2,min,min);
			}
			if(simulation.ship.isRT){
				spriteBatch.draw(itemTextures.get(14),viewx+app.getGraphics().getWidth()/2-min*1.5f,viewy+min,min,min);
			}
			if(simulation.ship.isLT){
				spriteBatch.draw(itemTextures.get(14),viewx+app.getGraphics().getWidth()/2+min/2,viewy+min,min,min);
			}
		}
		//accelY
		int w = simulation.accelY*32/simulation.accelTrigger;
		if(w==0 && (simulation.ship.isLT||simulation.ship.isRT)){
			if(simulation.ship.isLT){
				w =-32;
			} else {
				w = 32;
			}
		}
		// The bar is green below full length and red at or beyond ±32.
		if(w<32 && w>-32){
			spriteBatch.setColor(0f,1f,0f,0.3f);
		} else {
			spriteBatch.setColor(1f,0f,0f,0.3f);
		}
		// A negative w is drawn from x+w with width -w, so the bar never gets a negative width.
		if(w > 0){ //abs
			spriteBatch.draw(itemTextures.get(5),viewx+app.getGraphics().getWidth()/2,viewy+(min*1.5f)-4f,w,8f);	
		} else {
			spriteBatch.draw(itemTextures.get(5),viewx+app.getGraphics().getWidth()/2+w,viewy+(min*1.5f)-4f,-w,8f);
		}		
		//accelX                   
		w = simulation.accelX*32/simulation.accelTrigger;
		if(w==0 && (simulation.ship.isMT||simulation.ship.isID&&simulation.ship.inertialD)){
			if(simulation.ship.isMT){
				w =-32;
			} else {
				w = 32;
			}
		}
		if(w<32 && w>-32){
			spriteBatch.setColor(0f,1f,0f,0.5f);
		} else {
			spriteBatch.setColor(1f,0f,0f,0.5f);
		}
		if(w > 0){
			spriteBatch.draw(itemTextures.get(5),viewx+app.getGraphics().getWidth()/2-4,viewy+(min*1.5f)-w,8f,w);	
		} else {			
			spriteBatch.draw(itemTextures.get(5),viewx+app.getGraphics().getWidth()/2-4,viewy+(min*1.5f),8f,-w);
		}		
		// The message is centred above the ship and rises as it fades: at msgAlpha=0.5 it is 32
		// units above its starting height.
		if(simulation.msgAlpha > 0){
			myColor.set(1f, 1f, 1f, simulation.msgAlpha);
			font.setColor(myColor);
			layout.setText(font, simulation.msg);
			x = (int)(simulation.ship.position.x-layout.width/2);
			y = (int)(simulation.ship.position.y+simulation.ship.SHIP_Y+16f+
						  (1-simulation.msgAlpha)*64+layout.height/2); //centred plus scroll up
			font.draw(spriteBatch, simulation.msg, x, y);
		}
		spriteBatch.disableBlending();
		spriteBatch.end();		
	}

	/**
	 * Converts a screen touch x to world x using the last frame's offset.
	 */
	public int getTouchx(int x){
		return viewx+x;
	}
	/**
	 * Screen y grows downward, so it is flipped against the screen height: with viewy=100, hud=600
	 * and touch y=50, the result is 650.
	 */
	public int getTouchy(int y){
		return viewy+hud-y;
	}

	//keeps the ship at least 256 from the view edges, within the 2660x1700 field
	private void setView(int x, int y, int w, int h){
		// Each axis has two checks. If the ship is nearer than MIN_SCROLL to the low edge, the
		// view is pulled back and clamped at 0; if it is nearer to the high edge, the view is
		// pushed forward and clamped at GX-w or GY-h.
		if(x - viewx < CONST.MIN_SCROLL){
			viewx = x-CONST.MIN_SCROLL; 
			if(viewx < 0){
				viewx = 0; //bounds
			}
		}
		if((viewx + w)-x < CONST.MIN_SCROLL){
			viewx = x-w+CONST.MIN_SCROLL;
			if(viewx > CONST.GX-w){
				viewx = CONST.GX-w;
			}
		}
		if(y - viewy < CONST.MIN_SCROLL){
			viewy = y-CONST.MIN_SCROLL;
			if(viewy < 0){
				viewy = 0;
			}
		}
		if((viewy+h)-y < CONST.MIN_SCROLL){
			viewy = y-h+CONST.MIN_SCROLL;
			if(viewy > CONST.GY-h){
				viewy = CONST.GY-h;
			}
		}
	}
	/**
	 * The field is drawn opaque and untinted, and region 5 is then stretched into four
	 * BORDER-thick strips along its edges.
	 */
	private void renderBackground() {
		spriteBatch.disableBlending();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(backgroundTexture, 0, 0, CONST.GX, CONST.GY, 0, 0, CONST.GX, CONST.GY, false, false);
		//field borders
		spriteBatch.draw(itemTextures.get(5),0,0,CONST.GX,CONST.BORDER);
		spriteBatch.draw(itemTextures.get(5),0,CONST.GY-CONST.BORDER,CONST.GX,CONST.BORDER);
		spriteBatch.draw(itemTextures.get(5),0,0,CONST.BORDER,CONST.GY);
		spriteBatch.draw(itemTextures.get(5),CONST.GX-CONST.BORDER,0,CONST.BORDER,CONST.GY);
	}

	/**
	 * A translucent green HUDX by HUDY panel at the top-left corner. The target marker sits on the
	 * minimap at 1/16 scale, shifted 14 units left and down.
	 */
	private void renderHud(Target t) {
		spriteBatch.setColor(0.2f,1f,0.2f,0.2f);
		spriteBatch.draw(itemTextures.get(6), viewx, viewy+hud-CONST.HUDY,CONST.HUDX, CONST.HUDY);
		spriteBatch.setColor(Color.WHITE);
		if(t!=null){
			//minimap is the field scaled by 1/16
			myVector.set(t.center());
			spriteBatch.draw(itemTextures.get(8),viewx+myVector.x/16-14,viewy+hud-CONST.HUDY+myVector.y/16-14);			
		}
	}

	/**
	 * Each object draws itself with its own atlas region; the white tint is restored afterwards
	 * for the next layer.
	 */
	private void renderObjects(ArrayList<SpaceObject> objs) {
		for (int i = 0; i < objs.size(); i++) {
			SpaceObject obj = objs.get(i);
			obj.render(spriteBatch,objTextures.get(obj.index),itemTextures.get(5),itemTextures.get(7));
		}
		spriteBatch.setColor(Color.WHITE);
	}
	
	/**
	 * Life power-ups show the player's current ship image. Every power-up also gets an 8x8 minimap
	 * dot at 1/16 scale in whatever colour its render left set.
	 */
	private void renderPowerUps(ArrayList<PowerUp> objs, Ship ship) {
		for (int i = 0; i < objs.size(); i++) {
			PowerUp obj = objs.get(i);
			if(obj.isLife){
				obj.render(spriteBatch,shipTextures.get(ship.tindex),itemTextures.get(5),effectsTextures.get(11),itemTextures.get(7));
			} else {
				obj.render(spriteBatch,itemTextures.get(3),itemTextures.get(5),effectsTextures.get(11),itemTextures.get(7));
			}
            spriteBatch.draw(itemTextures.get(5),viewx+obj.position.x/16,viewy+hud-CONST.HUDY+obj.position.y/16,8f,8f);			
		}
		spriteBatch.setColor(Color.WHITE);
	}
	
	private void renderStars(ArrayList<Star> stars) {
		for (int i = 0; i < stars.size(); i++) {
			Star star = stars.get(i);
			star.render(spriteBatch,starTextures.get(star.index));
		}		
		spriteBatch.setColor(Color.WHITE);
	}

	/**
	 * Used for both the player and enemies; nothing is drawn while the ship is exploding. Layers
	 * run from engine flames, regen pulses, the damper glow and the target reticle, through the
	 * hull and minimap dot, to the status bars, side thrusters and shield.
	 */
	private void renderShip(Ship ship) {
		if(!ship.isExploding){
			if(ship.isMT){
				if(ship.thrustEffect){
					spriteBatch.draw(
						effectsTextures.get(CONST.EFFECTS.ENGINE.index),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,
						(float)(1+0.5*Math.random()),(float)(0.9+0.5*Math.random()),ship.angle);
				}
				if(ship.engineEffect != null){
					spriteBatch.draw(effectsTextures.get(ship.engineEffect.index),ship.engine.x,ship.engine.y,
						ship.engineEffect.width.val/2-1, ship.engineEffect.height.val/2-1, ship.engineEffect.width.val, ship.engineEffect.height.val,
						(float)(((Float)CONST.SHIPS[ship.index][1][2])+0.5*Math.random()),(float)(((Float)CONST.SHIPS[ship.index][1][3])+0.5*Math.random()),ship.angle);
				}
			}
			if(ship.hullRegen){
				spriteBatch.setColor(1f, 1f, 1f, ship.uAlpha);
				spriteBatch.draw(itemTextures.get(9),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,1.5f+ship.uAlpha,1.5f+ship.uAlpha,0f);
	        }
			if(ship.shieldRegen){
				spriteBatch.setColor(1f, 1f, 1f, 1f-ship.uAlpha);
				spriteBatch.draw(itemTextures.get(10),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,2.5f-ship.uAlpha,2.5f-ship.uAlpha,0f);
	        }
			if(ship.gunRegen){
				spriteBatch.setColor(1f, 1f, 1f, ship.uAlpha);
				spriteBatch.draw(itemTextures.get(11),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,1.75f+ship.uAlpha,1.75f+ship.uAlpha,0f);
	        }
			if(ship.isID && ship.inertialD){
				spriteBatch.setColor(1f, 1f, 1f, 0.3f);
				spriteBatch.draw(effectsTextures.get(6),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,0.75f+ship.uAlpha,0.75f+ship.uAlpha,0f);				
			}
			if(ship.isTarget){
				spriteBatch.setColor(1f,0.2f,0.2f,ship.tAlpha);
				// A 64x64 reticle rotated 45 degrees and scaled by SHIP_X*2/64, so its side spans
				// twice the ship width.
				spriteBatch.draw(itemTextures.get(7),ship.position.x+ship.SHIP_OX-31,ship.position.y+ship.SHIP_OY-31,
						31f, 31f, 64, 64, ship.SHIP_X*2/64, ship.SHIP_X*2/64, 45f);
			}
			spriteBatch.setColor(ship.tint);			
			spriteBatch.draw(shipTextures.get(ship.tindex),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,1f,1f,ship.angle);
			//minimap marker
			if(ship.isEnemy) {
				spriteBatch.setColor(1f,0f,0f,1f);
			} else {
				spriteBatch.setColor(0f,0f,1f,1f);
			}
	        spriteBatch.draw(itemTextures.get(5),viewx+ship.position.x/16,viewy+hud-CONST.HUDY+ship.position.y/16,8f,8f);
			//damage, shield and power-up bars below the ship
			spriteBatch.setColor(1f,0f,0f,0.75f);
	        // The damage bar is SHIP_X*dmg wide and sits 16 below the ship; pup counts the bars
	        // already drawn, and each new bar goes 8 further down.
	        spriteBatch.draw(itemTextures.get(5), ship.position.x, ship.position.y-16f, ship.SHIP_X * ship.dmg,8f);
	        int pup = 1;
	        if(ship.shield > 0.0f) {
		        spriteBatch.setColor(0f,0f,1f,0.75f);
		        // The shield bar is 64*shield/shield0, so a full shield is 64 wide whatever the
		        // ship's size.
		        spriteBatch.draw(itemTextures.get(5), ship.position.x, ship.position.y-16f-8*pup,64f * ship.shield/ship.shield0,8f);
		        pup++;
	        }
			for (int i = 0; i < 4; i++) {
				if (ship.powerUpBar[i] > 0.0f) {
					// Power-up slot i takes its tint from POWER_TYPE value i+3.
					spriteBatch.setColor(CONST.POWER_TYPE.values()[i+3].tint);
					spriteBatch.draw(itemTextures.get(5), ship.position.x, ship.position.y-16f-8*pup,ship.SHIP_X *ship.powerUpBar[i] ,8f);
					pup++;
				}
			}
			spriteBatch.setColor(1f,1f,1f,1f);
			if(ship.thrustEffect){
				if(ship.isLT){
					spriteBatch.draw(
						effectsTextures.get(CONST.EFFECTS.LEFTTHRUST.index),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,
						(float)(0.9+0.2*Math.random()),1f,ship.angle);
				}
				if(ship.isRT){
					spriteBatch.draw(effectsTextures.get(CONST.EFFECTS.RIGHTTHRUST.index),ship.position.x,ship.position.y,ship.SHIP_OX,ship.SHIP_OY,ship.SHIP_X,ship.SHIP_Y,
						(float)(0.9+0.2*Math.random()),1f,ship.angle);
				}
			}
			if (ship.shieldAlpha > 0.0f) {
				spriteBatch.setColor(1f,1f,1f,ship.shieldAlpha);
				// Unlike the other layers, the shield is placed at ship.center, at scale 4.
				spriteBatch.draw(effectsTextures.get(ship.shieldEffect.index), ship.center.x,ship.center.y,ship.shieldEffect.width.val/2-1,ship.shieldEffect.height.val/2-1,
						ship.shieldEffect.width.val,ship.shieldEffect.height.val,4f,4f,ship.angle);
			}
			spriteBatch.setColor(1f,1f,1f,1f);
		}
	}

	/**
	 * Enemies reuse renderShip, so they get the same bars and a red minimap dot when isEnemy is
	 * set.
	 */
	private void renderEnemy(ArrayList<EnemyShip> enemys) {
		for (int i = 0; i < enemys.size(); i++) {
			EnemyShip ship = enemys.get(i);
			renderShip(ship);
		}		
	}
	
	/**
	 * Each shot uses its own origin, scale and angle; its size comes from its ammo type.
	 */
	private void renderShots(ArrayList<Shot> shots) {
		spriteBatch.setColor(Color.WHITE);		
		for (int i = 0; i < shots.size(); i++) {
			Shot shot = shots.get(i);
            spriteBatch.draw(ammoTextures.get(shot.ammo.index),shot.position.x,shot.position.y,
            					  	       shot.ox,shot.oy,shot.ammo.width.val,shot.ammo.height.val,shot.sx,shot.sy,shot.angle);
		}
	}

	private void renderEffects(ArrayList<Effect> effects) {
		for (int i = 0; i < effects.size(); i++) {
			Effect e = effects.get(i);
			// The effect's tint is kept but its alpha is replaced by e.alpha.
			myColor.set(e.tint);
			myColor.a = e.alpha;
			spriteBatch.setColor(myColor);
			// The type picks the effects or explosion atlas; an effect of any other type is not
			// drawn.
			if(e.type ==  CONST.EFFECT_TYPE.EFFECT){
				spriteBatch.draw(effectsTextures.get(e.effect.index),e.position.x,e.position.y,
						   			   e.ox,e.oy,e.effect.width.val,e.effect.height.val,e.sx,e.sy,e.angle);
			} else if(e.type == CONST.EFFECT_TYPE.EXPLOSION){
				spriteBatch.draw(explosionTextures.get(e.effect.index),e.position.x,e.position.y,
			  			   	   e.ox,e.oy,e.effect.width.val,e.effect.height.val,e.sx,e.sy,e.angle);
			}						
		}
		spriteBatch.setColor(Color.WHITE);		
	}

	/**
	 * Releases what the constructor created; the pixmaps were already disposed after upload.
	 */
	public void dispose(){
		spriteBatch.dispose();
		backgroundTexture.dispose();
		atlas1.dispose();
		atlas2.dispose();
		off.dispose();
		font.dispose();
	}
}
