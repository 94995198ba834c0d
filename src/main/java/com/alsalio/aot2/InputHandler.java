/*
 * Turns touches and D-pad keys into the four flags that LevelState.update reads on each step.
 */
package com.alsalio.aot2;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The player's controls. The level view is split into four upright zones, from the left: left,
 * right, fire, jump. Keys: the D-pad's left and right, up to jump, centre to fire.
 */
public class InputHandler {
	GameMIDlet midlet;
	public boolean left, right, jump, fire;

	public InputHandler(GameMIDlet midlet){
		this.midlet = midlet;
	}

	public void touch(MotionEvent event){
		// Each touch event rebuilds the flags from the fingers still down, so lifting one finger
		// frees only its own zone.
		left = right = jump = fire = false;
		int action = event.getActionMasked();
		for(int i=0; i<event.getPointerCount(); i++){
			// The finger being lifted is still reported in this event, so it is left out.
			boolean lifted = action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL
					|| (action==MotionEvent.ACTION_POINTER_UP && i==event.getActionIndex());
			// The zone is x in quarters of the width, e.g. width 800 and x 650 give 3, jump; min
			// puts x equal to the width in zone 3.
			if(!lifted){
				set(Math.min(3, (int)(4*event.getX(i)/midlet.getScreenWidth())), true);
			}
		}
	}

	public boolean key(int keyCode, boolean down){
		int zone = keyCode==KeyEvent.KEYCODE_DPAD_LEFT ? 0 : keyCode==KeyEvent.KEYCODE_DPAD_RIGHT ? 1
				: keyCode==KeyEvent.KEYCODE_DPAD_CENTER ? 2 : keyCode==KeyEvent.KEYCODE_DPAD_UP ? 3 : -1;
		set(zone, down);
		// Unmapped keys give zone -1, which set ignores.
		return zone>=0;
	}

	void set(int zone, boolean on){
		if(zone==0) left = on;
		if(zone==1) right = on;
		if(zone==2) fire = on;
		if(zone==3) jump = on;
	}
}
