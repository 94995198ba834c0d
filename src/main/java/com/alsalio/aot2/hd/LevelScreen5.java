/*
 * The menu for screen type 5, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.hd;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen5 extends LevelScreen {
	public LevelScreen5(GameMIDlet midlet){
		super(midlet);
	}
}
