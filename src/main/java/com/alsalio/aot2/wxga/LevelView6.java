/*
 * Level view for screen type 6, which creates a LevelState6 to run its loop.
 */
package com.alsalio.aot2.wxga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView6 extends LevelView {
	public LevelView6(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState6(midlet));
	}
}
