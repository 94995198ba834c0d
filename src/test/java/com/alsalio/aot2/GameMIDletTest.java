/*
 * Robolectric tests that start GameMIDlet through GameStart at a chosen screen size, tap menu
 * areas at their centres and send keys, then check the screen class, sounds, music and saved
 * progress. A level is started from the menu, its loop thread is stopped and a tiny map is loaded,
 * so that update can be stepped by hand. The After hook resets the no-fill switch and stops any
 * loop, so that threads do not run on into the next test.
 */
package com.alsalio.aot2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMIDletTest {
	ActivityController<GameMIDlet> controller;
	GameMIDlet midlet;

	GameMIDlet start(int unlockedLevels){
		// Written before start, so the midlet reads this value when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("GameMIDlet", 0).edit().putInt("unlockedLevels", unlockedLevels).commit();
		// 800 by 480 selects screen type 3, so menus are LevelScreen3 and levels LevelView3.
		controller = GameStart.start(800, 480);
		return midlet = controller.get();
	}

	String screen(){
		return GameStart.screen(midlet).getClass().getSimpleName();
	}

	void tap(int area){
		android.graphics.Rect r = ((LevelScreen)GameStart.screen(midlet)).area(area);
		GameStart.touch(midlet, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		GameStart.touch(midlet, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	void back(){
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameStart.screen(midlet);
	}

	// Plays the menu's level once it is loaded, with its loop stopped so that the test steps it.
	LevelState play(String... rows) throws Exception{
		tap(LevelScreen.PLAY);
		LevelView view = (LevelView)GameStart.screen(midlet);
		// Waits up to about 2 s for the loop thread to read the real level file before stopping
		// it.
		for(int i=0; i<100 && view.state.map==null; i++) Thread.sleep(20);
		LevelState.gameLoop.stop();
		// Gives the loop time to leave its sleep and exit before the test steps the state itself.
		Thread.sleep(100);
		// Level 1 opens with a story; a press closes it and starts the level music.
		if(view.story!=null) GameStart.touch(midlet, MotionEvent.ACTION_DOWN, 1, 1);
		// The given rows replace the real map, e.g. P above X above # puts the player on the goal
		// with ground below.
		view.state.load(rows);
		return view.state;
	}

	void finish(LevelState state){
		// At most 100 steps, stopping once the level clears or the player dies.
		for(int i=0; i<100 && LevelState.active; i++) state.update();
	}

	boolean played(int sound){
		return shadowOf(GameMIDlet.soundPool).wasResourcePlayed(sound);
	}

	@After
	public void stopLoop(){
		InterstitialAd.noFill = false;
		if(LevelState.gameLoop!=null) LevelState.gameLoop.stop();
	}

	@Test
	public void startPicksScreenTypeAndReadsUnlockedLevels(){
		// Each row gives width, height and the screen type expected in the menu's class name.
		int[][] sizes = {{320, 240, 1}, {480, 800, 3}, {1280, 720, 5}, {1024, 600, 4}, {1280, 800, 6}};
		for(int[] size : sizes){
			midlet = GameStart.start(size[0], size[1]).get();
			assertEquals("LevelScreen"+size[2], screen());
		}
		start(2);
		assertEquals(2, midlet.unlockedLevels);
		assertEquals(2, LevelScreen.level);
		assertTrue(GameMIDlet.musicPlayer.isPlaying());
	}

	@Test
	public void menuChoosesLockedAndUnlockedLevels(){
		start(1);
		// RIGHT still reaches the locked level 2, but PLAY there leaves the menu in place.
		tap(LevelScreen.RIGHT);
		assertEquals(2, LevelScreen.level);
		tap(LevelScreen.PLAY);
		assertEquals("LevelScreen3", screen());
		tap(LevelScreen.LEFT);
		tap(LevelScreen.LEFT);
		assertEquals(1, LevelScreen.level);
		tap(LevelScreen.PLAY);
		assertEquals("LevelView3", screen());
		assertTrue(played(R.raw.select));
	}

	@Test
	public void soundButtonTogglesMusic(){
		start(1);
		tap(LevelScreen.SOUND);
		assertEquals(0, GameMIDlet.soundEnabled);
		assertFalse(GameMIDlet.musicPlayer.isPlaying());
		tap(LevelScreen.SOUND);
		assertEquals(100, GameMIDlet.soundEnabled);
		assertTrue(GameMIDlet.musicPlayer.isPlaying());
	}

	@Test
	public void helpAndAboutShowUntilATap(){
		LevelScreen menu = (LevelScreen)GameStart.screen(start(1));
		tap(LevelScreen.HELP);
		assertSame(menu.helpImage, menu.page);
		// This tap only closes the help page and must not start a level.
		tap(LevelScreen.PLAY);
		assertNull(menu.page);
		tap(LevelScreen.ABOUT);
		assertSame(menu.aboutImage, menu.page);
	}

	@Test
	public void quitDialogNoStaysYesFinishes(){
		start(1);
		back();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameStart.screen(midlet);
		assertFalse(dialog.isShowing() || midlet.isFinishing());
		assertEquals("LevelScreen3", screen());
		tap(LevelScreen.QUIT);
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.screen(midlet);
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void houseAdIsFetchedAndOpens() throws Exception{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] image = Files.readAllBytes(Path.of("stubs/housead"+exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		// Sends plain HTTP to the local server as a proxy, which serves files from stubs/housead
		// by request path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", ""+server.getAddress().getPort());
		try{
			start(1);
			for(int i=0; i<100 && midlet.adBitmap==null; i++) Thread.sleep(20);
		}finally{
			System.clearProperty("http.proxyHost");
			server.stop(0);
		}
		assertNotNull(midlet.adBitmap);
		tap(LevelScreen.AD);
		Intent intent = shadowOf(midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(midlet.adUrl, intent.getDataString());
	}

	@Test
	public void clearUnlocksTheNextLevelAndTheAdLeadsBackToTheMenu() throws Exception{
		start(1);
		LevelState state = play("P", "X", "#");
		assertTrue(GameMIDlet.music2Player.isPlaying());
		finish(state);
		assertTrue(played(R.raw.clear));
		assertEquals("LevelScreen3", screen());
		// showAd was requested while an ad was ready.
		assertTrue(midlet.adShowRequested && midlet.adReady);
		controller.pause().stop().destroy();
		// A new start reads the saved unlock back from the preferences.
		assertEquals(2, GameStart.start(800, 480).get().unlockedLevels);
	}

	@Test
	public void deathWithoutAnAdLeadsBackToTheMenu() throws Exception{
		// With noFill the interstitial fails to load, so the level has to end without an ad.
		InterstitialAd.noFill = true;
		start(1);
		// With no ground, the player falls below the two rows and dies within finish's steps.
		LevelState state = play("P.", "..");
		assertFalse(midlet.adReady || midlet.adDownloading);
		finish(state);
		assertTrue(played(R.raw.dead));
		assertEquals("LevelScreen3", screen());
		assertEquals(1, midlet.unlockedLevels);
	}

	@Test
	public void storiesOpenTheFirstLevelAndEndTheLast() throws Exception{
		start(3);
		tap(LevelScreen.LEFT);
		tap(LevelScreen.LEFT);
		tap(LevelScreen.PLAY);
		LevelView view = (LevelView)GameStart.screen(midlet);
		assertTrue(view.story!=null && GameMIDlet.story1Player.isPlaying());
		GameStart.touch(midlet, MotionEvent.ACTION_DOWN, 1, 1);
		assertTrue(view.story==null && GameMIDlet.music2Player.isPlaying());
		// Back from level 1 ends it and returns to the menu.
		back();
		assertEquals("LevelScreen3", screen());
		tap(LevelScreen.RIGHT);
		tap(LevelScreen.RIGHT);
		// On the last level the goal shows the second story instead of ending at once.
		finish(play("P", "X", "#"));
		view = (LevelView)GameStart.screen(midlet);
		assertTrue(view.story!=null && GameMIDlet.story2Player.isPlaying());
		GameStart.touch(midlet, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals("LevelScreen3", screen());
	}

	@Test
	public void pauseHoldsTheLevelAndResumeGoesOn() throws Exception{
		start(2);
		tap(LevelScreen.PLAY);
		LevelView view = (LevelView)GameStart.screen(midlet);
		for(int i=0; i<100 && view.state.map==null; i++) Thread.sleep(20);
		controller.pause();
		assertFalse(GameMIDlet.music2Player.isPlaying());
		midlet.inputHandler.right = true;
		Thread.sleep(100);
		float x = view.state.player.x;
		Thread.sleep(200);
		// While paused the player must not move, though right is held.
		assertEquals(x, view.state.player.x, 0);
		controller.resume();
		Thread.sleep(300);
		assertTrue(view.state.player.x>x && GameMIDlet.music2Player.isPlaying());
	}
}
