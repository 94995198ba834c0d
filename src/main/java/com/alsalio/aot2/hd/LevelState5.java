/*
 * Level rules for screen type 5, all taken unchanged from LevelState.
 */
package com.alsalio.aot2.hd;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelState;

public class LevelState5 extends LevelState {
	public LevelState5(GameMIDlet midlet){
		super(midlet);
	}
}
