/*
 * The menu for screen type 4, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.fwvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen4 extends LevelScreen {
	public LevelScreen4(GameMIDlet midlet){
		super(midlet);
	}
}
