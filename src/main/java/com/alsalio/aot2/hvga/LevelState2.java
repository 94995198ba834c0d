/*
 * Level rules for screen type 2, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.hvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState2 extends LevelState {
	public LevelState2(GameMIDlet midlet){
		super(midlet);
	}
}
