/*
 * Level rules for screen type 3, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.wvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState3 extends LevelState {
	public LevelState3(GameMIDlet midlet){
		super(midlet);
	}
}
