/*
 * Drives the game under Robolectric to take screenshots. start sizes the display through resource
 * qualifiers and brings GameMIDlet through its lifecycle, and it must run first because the other
 * helpers need the activity it returns. screen drains the main looper before reading the first
 * child of the content view. touch builds one MotionEvent with several pointers and drains the
 * looper again, so the next frame reflects the input.
 */
package com.alsalio.aot2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a start under Robolectric: a display of -Dwidth x -Dheight, the game's
 * activity, the main looper stepped, and the screen written to target/screen-0.png. -Dtaps=x:y,...
 * holds a finger at each point for 400 ms (x:y+x:y two fingers), writing target/screen-1.png and
 * on after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	public static ActivityController<GameMIDlet> start(int width, int height){
		// Robolectric's MediaPlayer.create returns null for media it knows nothing of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The qualifiers must be set before the activity is built so that its resources and
		// content view see this size; the numbers are dp, so 800 and 480 give w800dp-h480dp.
		RuntimeEnvironment.setQualifiers("w"+width+"dp-h"+height+"dp");
		return Robolectric.buildActivity(GameMIDlet.class).setup();
	}

	public static View screen(GameMIDlet midlet){
		// Runs every task queued on the paused main looper, so posted game updates and redraws
		// have already happened when the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup)midlet.findViewById(android.R.id.content)).getChildAt(0);
	}

	// one finger for each x, y pair
	public static void touch(GameMIDlet midlet, int action, float... xy){
		// Integer halving drops the last number of an odd-length xy; three numbers give one
		// finger.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length/2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length/2];
		for(int i=0; i<fingers.length; i++){
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2*i];
			at[i].y = xy[2*i+1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the remaining arguments give no meta state,
		// buttons, device, edge flags, source or flags, and a precision of 1.
		midlet.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		screen(midlet);
	}

	@Test
	public void start() throws Exception{
		GameMIDlet midlet = start(Integer.getInteger("width", 800), Integer.getInteger("height", 480)).get();
		String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
		for(int n=0; n<=taps.length; n++){
			if(n>0){
				String[] numbers = taps[n-1].split("[:+]");
				float[] xy = new float[numbers.length];
				for(int i=0; i<xy.length; i++) xy[i] = Float.parseFloat(numbers[i]);
				touch(midlet, MotionEvent.ACTION_DOWN, xy);
				// Twenty passes of 20 ms hold the finger for about 400 ms, and draining the looper
				// on each pass lets the game see the press across several frames.
				for(int i=0; i<20; i++, Thread.sleep(20)) screen(midlet);
				touch(midlet, MotionEvent.ACTION_UP, xy);
			}
			View view = screen(midlet);
			System.out.println("screen "+n+": "+view.getClass().getName());
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try(FileOutputStream out = new FileOutputStream("target/screen-"+n+".png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
