/*
 * The menu for screen type 3, with all of its behaviour taken from LevelScreen.
 */
package com.alsalio.aot2.wvga;

import com.alsalio.aot2.GameMIDlet;
import com.alsalio.aot2.LevelScreen;

public class LevelScreen3 extends LevelScreen {
	public LevelScreen3(GameMIDlet midlet){
		super(midlet);
	}
}
