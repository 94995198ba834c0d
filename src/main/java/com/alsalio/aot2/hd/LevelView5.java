/*
 * Level view for screen type 5, which creates a LevelState5 for its loop.
 */
package com.alsalio.aot2.hd;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelView;

public class LevelView5 extends LevelView {
	public LevelView5(GameMIDlet midlet, boolean start){
		super(midlet, start, new LevelState5(midlet));
	}
}
