/*
 * Callbacks through which the simulation asks for sounds and vibration.
 */
package com.obtalio.spaceshooter.simulation;

import com.obtalio.spaceshooter.CONST;

public interface SimulationListener {
	public void playEffect(CONST.SND sound);
	public void playEffect(CONST.SND sound, float volume);
	public void vibrate();
}
