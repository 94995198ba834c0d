/*
 * Level view for screen type 4, which creates a LevelState4 to run its loop.
 */
package com.alsalio.aot2.fwvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView4 extends LevelView {
	public LevelView4(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState4(midlet));
	}
}
