/*
 * The menu for screen type 6, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.wxga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen6 extends LevelScreen {
	public LevelScreen6(GameMIDlet midlet){
		super(midlet);
	}
}
