/*
 * Level rules for screen type 4, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.fwvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState4 extends LevelState {
	public LevelState4(GameMIDlet midlet){
		super(midlet);
	}
}
