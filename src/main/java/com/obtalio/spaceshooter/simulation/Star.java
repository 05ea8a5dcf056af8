/*
 * A background star with a random tint, a size from 16 to 47 pixels and a frame index that cycles
 * 0 to 5 once every 0.15 seconds.
 */
package com.obtalio.spaceshooter.simulation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Star {
	private final Vector2 position = new Vector2(0,0);
	private Color tint = new Color();
	public int index;
	private float frameTime;
	private int size;
	private float lastFrame;
	
	public Star(int x, int y) {
		position.set(x, y);
		float r = (float)Math.random();
		float a = (float)(0.4+Math.random()*0.6);
		// Only the yellow, orange and pale bands, which cover r from 0.35 to 0.75, use the random
		// alpha a from 0.4 to 1.
		if(r < 0.25f) {
			tint.set(1,1,1,0.75f);
		} else if(r > 0.75f) {
			tint.set(0.9f,0.9f,1,0.75f);
		} else if(r < 0.35f) {
			tint.set(1,0.9f,0.9f,0.7f);
		} else if(r < 0.45f) {
			tint.set(1,1,0.5f,a);
		} else if(r < 0.55f) {
			tint.set(1,0.75f,0.5f,a);
		} else {
			tint.set(1,0.9f,0.8f,a);
		}
		// Random start frame, so stars do not animate in step.
		index = (int)(Math.random()*6);
		frameTime = 0.15f;
		size = (int)((0.25+Math.random()*0.5)*64); 
		lastFrame = 0;
	}
	
	public void render(SpriteBatch sb, TextureRegion r) {
		sb.setColor(tint);
		sb.draw(r,position.x,position.y,size,size);
	}
	
	public void update(float dt) {
		lastFrame += dt;
		// Resetting to zero drops any leftover time rather than carrying it into the next frame.
		if(lastFrame > frameTime) {
			lastFrame = 0;
			index++;
			if(index > 5) index = 0;
		}
	}
}
