/*
 * Level rules for screen type 1, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.qvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState1 extends LevelState {
	public LevelState1(GameMIDlet midlet){
		super(midlet);
	}
}
