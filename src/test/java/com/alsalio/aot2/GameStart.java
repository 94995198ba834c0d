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
 * holds a finger at each point for 400 ms, writing target/screen-1.png and on after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	public static ActivityController<GameMIDlet> start(int width, int height){
		// Robolectric's MediaPlayer.create returns null for media it knows nothing of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RuntimeEnvironment.setQualifiers("w"+width+"dp-h"+height+"dp");
		return Robolectric.buildActivity(GameMIDlet.class).setup();
	}

	public static View screen(GameMIDlet midlet){
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup)midlet.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void touch(GameMIDlet midlet, int action, float x, float y){
		long now = SystemClock.uptimeMillis();
		midlet.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		screen(midlet);
	}

	@Test
	public void start() throws Exception{
		GameMIDlet midlet = start(Integer.getInteger("width", 800), Integer.getInteger("height", 480)).get();
		String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
		for(int n=0; n<=taps.length; n++){
			if(n>0){
				String[] xy = taps[n-1].split(":");
				touch(midlet, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				for(int i=0; i<20; i++, Thread.sleep(20)) screen(midlet);
				touch(midlet, MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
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
