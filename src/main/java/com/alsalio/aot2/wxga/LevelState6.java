/*
 * Level rules for screen type 6, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.wxga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState6 extends LevelState {
	public LevelState6(GameMIDlet midlet){
		super(midlet);
	}
}
