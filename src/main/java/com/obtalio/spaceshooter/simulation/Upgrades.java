/*
 * Holds lives, eleven upgrade flags with a parallel upgdsP array and a budget allV, which starts
 * at 5 and drops by the cost in v for each owned upgrade. get and set pass these as
 * colon-separated text (lives, allP, then a pair per upgrade) through CONST.confuffle and
 * CONST.defuffle.
 */
package com.obtalio.spaceshooter.simulation;

import com.obtalio.spaceshooter.CONST;

public class Upgrades {
	public int lives = 0;
	public float allV = 5;
	public boolean allP = false;
	public boolean[] upgds = new boolean[11];
	public boolean[] upgdsP = new boolean[11];
	/**
	 * Cost per upgrade; the last five cost nothing.
	 */
	private static final float[] v = {1f, 1f, 1f, 1.5f, 2.5f, 2.5f, 
									0, 0, 0, 0, 0};
	
	public Upgrades() {}
	public Upgrades(String u) {
		// This exact string turns on the first six upgrades instead of being parsed.
		if("517767723".equals(u)) ch();
		else set(u);
	}
	
	public void set(String s) {
		String[] tt = CONST.defuffle(s).split(":");
		lives = Integer.parseInt(tt[0]);
		allP = Boolean.parseBoolean(tt[1]);
		allV = 5;
		for(int i=0; i<11; i++) {
			// Upgrade i reads fields 2+2i and 3+2i, after lives and allP.
			upgds[i] = Boolean.parseBoolean(tt[2+2*i]);
			upgdsP[i] = Boolean.parseBoolean(tt[3+2*i]);
			if(upgds[i]) allV -= v[i]; 
		}
	}
	
	public String get() {
		String ret = Integer.toString(lives);
		ret += ":"+Boolean.toString(allP);
		for(int i=0; i<11; i++) {
			ret += ":"+Boolean.toString(upgds[i]);
			ret += ":"+Boolean.toString(upgdsP[i]);
		}
		return CONST.confuffle(ret);
	}
	
	public void ch() {
		for(int i=0; i<6; i++){
			// With all six set, allV becomes 5 - 9.5 = -4.5.
			upgds[i] = true; allV -= v[i];
		}
	}
}
