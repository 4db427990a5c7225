/*
 * Lists the sound effects as enum constants, each holding a mutable int that SoundPlayer
 * overwrites with its loaded sample ID.
 */
package com.solveno.audio;

/** Defines sound effect IDs defined statically. */
public interface SoundEffects {

	enum SoundEffect {
		AcCar, AcMotor, AcTruck, 
		AddScore, AlarmAmbu, AlarmFire, 
		AlarmPolice, Brakes, Crash, Horn;
        
        private int value;
        public final int getValue() {
			return value;
		}
        public final void setValue(int value) {
			this.value = value;
		}
	}
	
}
