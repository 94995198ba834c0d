/*
 * Level view for screen type 3, which creates a LevelState3 to run its loop.
 */
package com.alsalio.aot2.wvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView3 extends LevelView {
	public LevelView3(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState3(midlet));
	}
}
