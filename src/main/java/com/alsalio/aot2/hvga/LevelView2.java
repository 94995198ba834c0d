/*
 * Level view for screen type 2, which creates a LevelState2 to run its loop.
 */
package com.alsalio.aot2.hvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView2 extends LevelView {
	public LevelView2(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState2(midlet));
	}
}
