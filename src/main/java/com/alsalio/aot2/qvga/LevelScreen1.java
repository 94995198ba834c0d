/*
 * The menu for screen type 1, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.qvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen1 extends LevelScreen {
	public LevelScreen1(GameMIDlet midlet){
		super(midlet);
	}
}
