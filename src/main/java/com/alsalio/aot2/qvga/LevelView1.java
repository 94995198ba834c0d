/*
 * Level view for screen type 1, which creates a LevelState1 to run its loop.
 */
package com.alsalio.aot2.qvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView1 extends LevelView {
	public LevelView1(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState1(midlet));
	}
}
