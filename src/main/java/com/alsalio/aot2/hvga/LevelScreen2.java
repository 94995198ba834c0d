/*
 * The menu for screen type 2, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.hvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen2 extends LevelScreen {
	public LevelScreen2(GameMIDlet midlet){
		super(midlet);
	}
}
