/*
 * Hosts the game as an Android activity: it measures the display, maps it to one of six
 * screen-type constants, and shows the matching menu screen family (LevelScreenN) or level family
 * (LevelViewN) from the package for that resolution. Most of the shared state is static: instance,
 * screenType, soundEnabled, the SoundPool and sample ids, and the four MediaPlayer references, so
 * other classes reach it without a reference. onCreate must set screenType before any screen is
 * built, because every dispatch method branches on it. loadScreen replaces the menu with a level
 * view, and disposeScreen (directly or through showAd) tears the level down and rebuilds the menu.
 * Ad state flags, a Handler and an interstitial ad object coordinate ad loading around these
 * transitions, and unlockedLevels is kept in the activity's private preferences.
 */
package com.alsalio.aot2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alsalio.aot2.hvga.LevelScreen2;
import com.alsalio.aot2.hvga.LevelState2;
import com.alsalio.aot2.hvga.LevelView2;
import com.alsalio.aot2.qvga.LevelScreen1;
import com.alsalio.aot2.qvga.LevelState1;
import com.alsalio.aot2.qvga.LevelView1;
import com.alsalio.aot2.wvga.LevelScreen3;
import com.alsalio.aot2.wvga.LevelState3;
import com.alsalio.aot2.wvga.LevelView3;
import com.alsalio.aot2.fwvga.LevelScreen4;
import com.alsalio.aot2.fwvga.LevelState4;
import com.alsalio.aot2.fwvga.LevelView4;
import com.alsalio.aot2.wxga.LevelScreen6;
import com.alsalio.aot2.wxga.LevelState6;
import com.alsalio.aot2.wxga.LevelView6;
import com.alsalio.aot2.hd.LevelScreen5;
import com.alsalio.aot2.hd.LevelState5;
import com.alsalio.aot2.hd.LevelView5;

import java.lang.reflect.Method;

/**
 * As a Runnable, its run() downloads a bitmap whose name includes screenType and stores it in
 * adBitmap; whichever thread calls run() is the one that blocks on the network.
 */
public class GameMIDlet extends Activity implements Runnable{
	/**
	 * gameState value that onCreate assigns at startup.
	 */
	public static final int MENU = 1;

	/**
	 * Codes 301–304 pick a track for playMusic and 305–318 pick an effect for playSound; the
	 * ranges do not overlap, so one int can carry either kind of request.
	 */
	public static final int PLAYMUSIC = 301;
	public static final int PLAYMUSIC_2 = 302;
	public static final int PLAYSTORY_1 = 303;
	public static final int PLAYSTORY_2 = 304;
	public static final int SOUND_DEAD = 305;
	public static final int SOUND_CLEAR = 306;
	public static final int SOUND_BONUS = 307;
	public static final int SOUND_BRICK = 308;
	public static final int SOUND_COIN = 309;
	public static final int SOUND_E9 = 310;
	public static final int SOUND_FIRE = 311;
	public static final int SOUND_HIT = 312;
	public static final int SOUND_HURT = 313;
	public static final int SOUND_JUMP = 314;
	public static final int SOUND_MUSHROOM = 315;
	public static final int SOUND_SHOOT_E = 316;
	public static final int SOUND_SHOOT_P = 317;
	public static final int SOUND_SHOOT_HIT = 318;
	
	/**
	 * Non-zero means sound is on; onCreate sets 100. Every playback, pause, resume and stop method
	 * checks it first, so zero turns all of them into no-ops, including stopMusic.
	 */
	public static int soundEnabled;
	
	/**
	 * Created in onCreate with room for 10 simultaneous streams; each ...SoundId field below holds
	 * the id that load returned for one raw resource, and playSound passes it to play.
	 */
	public static SoundPool soundPool;
	
	public static int selectSoundId;
	public static int deadSoundId;
	public static int clearSoundId;
	public static int bonusSoundId;
	public static int brickSoundId;
	public static int coinSoundId;
	public static int e9SoundId;
	public static int fireSoundId;
	public static int hitSoundId;
	public static int hurtSoundId;
	public static int jumpSoundId;
	public static int mushroomSoundId;
	public static int shootEnemySoundId;
	public static int shootPlayerSoundId;
	public static int shootHitSoundId;
	
	/**
	 * One player per track. After a successful start, playMusic keeps the new reference and sets
	 * the other three to null, so pauseMusic, resumeMusic and stopMusic act on whichever
	 * references are non-null.
	 */
	public static MediaPlayer musicPlayer;
	public static MediaPlayer music2Player;
	public static MediaPlayer story1Player;
	public static MediaPlayer story2Player;
	/**
	 * Holds a SCREEN_* constant chosen in onCreate and decides which of the six
	 * LevelScreen/LevelView families every branching method below touches.
	 */
	static int screenType;
	static int sdkVersion;

	public static boolean adsDisabled = false;

	/**
	 * Set as the first step of onCreate; loadScreen reaches the ad flags and the handler through
	 * it.
	 */
	static GameMIDlet instance;

	static boolean exitRequested = false;
	/**
	 * MessageHandler built in onCreate; loadScreen sends it a message whose obj is the string
	 * "downloadAdmobAd".
	 */
	public Handler handler;
	boolean initialized;
	
	/**
	 * Maps an effect code to its loaded sample id and plays it once: loop 0, priority 0, rate 1,
	 * both channels at full volume except the shoot-hit sound. Codes with no case, such as the
	 * music codes, are ignored, as is every call while soundEnabled is 0.
	 */
	public static void playSound(int sound){
		if(soundEnabled!=0){
			switch(sound){
			case SOUND_DEAD:
				soundPool.play(deadSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_CLEAR:
				soundPool.play(clearSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_BONUS:
				soundPool.play(bonusSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_BRICK:
				soundPool.play(brickSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_COIN:
				soundPool.play(coinSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_E9:
				soundPool.play(e9SoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_FIRE:
				soundPool.play(fireSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_HIT:
				soundPool.play(hitSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_HURT:
				soundPool.play(hurtSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_JUMP:
				soundPool.play(jumpSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_MUSHROOM:
				soundPool.play(mushroomSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_SHOOT_E:
				soundPool.play(shootEnemySoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_SHOOT_P:
				soundPool.play(shootPlayerSoundId, 1, 1, 0, 0, 1f);
				break;
			case SOUND_SHOOT_HIT:
				// Played at half volume on both channels, unlike every other effect.
				soundPool.play(shootHitSoundId, 0.5f, 0.5f, 0, 0, 1f);
				break;
			}
		}
	}

	public int gameState;

	/**
	 * Starts at 1; onCreate replaces it with the saved "unlockedLevels" preference (default 1),
	 * and onPause writes it back.
	 */
	public int unlockedLevels;

	/**
	 * Stops and releases each non-null player without clearing the references. One try block
	 * covers all four, so an exception from one player skips the players after it.
	 */
	public static void stopMusic() {
		if(soundEnabled!=0){
			try{
				if(musicPlayer!=null){
					musicPlayer.stop();
					musicPlayer.release();
				}
				if(music2Player!=null){
					music2Player.stop();
					music2Player.release();
				}
				if(story1Player!=null){
					story1Player.stop();
					story1Player.release();
				}
				if(story2Player!=null){
					story2Player.stop();
					story2Player.release();
				}
			}catch(Exception e){}
		}
	}

	LevelScreen5 levelScreen5;
	LevelView5 levelView5;
	/**
	 * Pixel size measured in onCreate; the raw size from reflection replaces the first reading
	 * when it is available.
	 */
	public int screenWidth;
	public int screenHeight;
	// Picks the reference resolution closest to the given size.
	public int selectDeviceType(int w, int h){
		// Arrays of 10 are indexed directly by the SCREEN_* constants (1–5 used here). The score
		// is |width difference| + |height difference| against landscape reference sizes, and only
		// a strictly smaller score replaces the current pick, so ties keep the earlier candidate
		// in the order HVGA, QVGA, WVGA, FWVGA, HD. Example 1024x600: HVGA 544+280=824, QVGA
		// 704+360=1064, WVGA 224+120=344, FWVGA 170+120=290, HD 256+120=376, so FWVGA wins.
		// SCREEN_WXGA is not a candidate and comes only from the exact matches in onCreate.
		int[] deviceWidthDiff = new int[10];
		int[] deviceHeightDiff = new int[10];
		deviceWidthDiff[SCREEN_HVGA] = Math.abs(480-w); deviceHeightDiff[SCREEN_HVGA] = Math.abs(320-h);
		deviceWidthDiff[SCREEN_QVGA] = Math.abs(320-w); deviceHeightDiff[SCREEN_QVGA] = Math.abs(240-h);
		deviceWidthDiff[SCREEN_WVGA] = Math.abs(800-w); deviceHeightDiff[SCREEN_WVGA] = Math.abs(480-h);
		deviceWidthDiff[SCREEN_FWVGA] = Math.abs(854-w); deviceHeightDiff[SCREEN_FWVGA] = Math.abs(480-h);
		deviceWidthDiff[SCREEN_HD] = Math.abs(1280-w); deviceHeightDiff[SCREEN_HD] = Math.abs(720-h);
		int delta = deviceWidthDiff[SCREEN_HVGA]+deviceHeightDiff[SCREEN_HVGA];
		int deviceIndex=SCREEN_HVGA;
		if((deviceWidthDiff[SCREEN_QVGA]+deviceHeightDiff[SCREEN_QVGA])<delta){
			deviceIndex = SCREEN_QVGA;
			delta = deviceWidthDiff[SCREEN_QVGA]+deviceHeightDiff[SCREEN_QVGA];
		}
		if((deviceWidthDiff[SCREEN_WVGA]+deviceHeightDiff[SCREEN_WVGA])<delta){
			deviceIndex = SCREEN_WVGA;
			delta = deviceWidthDiff[SCREEN_WVGA]+deviceHeightDiff[SCREEN_WVGA];
		}
		if((deviceWidthDiff[SCREEN_FWVGA]+deviceHeightDiff[SCREEN_FWVGA])<delta){
			deviceIndex = SCREEN_FWVGA;
			delta = deviceWidthDiff[SCREEN_FWVGA]+deviceHeightDiff[SCREEN_FWVGA];
		}
		if((deviceWidthDiff[SCREEN_HD]+deviceHeightDiff[SCREEN_HD])<delta){
			deviceIndex = SCREEN_HD;
			delta = deviceWidthDiff[SCREEN_HD]+deviceHeightDiff[SCREEN_HD];
		}
		System.out.println("DeviceSelected:"+deviceIndex);
		return deviceIndex;
	}

	/**
	 * Builds the menu screen for screenType and makes it the content view; any other screenType
	 * value leaves the content view unset. Called from onCreate once screenType is known.
	 */
	public void createScreen() {
		if(screenType==SCREEN_HVGA){
			levelScreen2 = new LevelScreen2(this);
			setContentView(levelScreen2);
		}else if(screenType==SCREEN_QVGA){
			levelScreen1 = new LevelScreen1(this);
			setContentView(levelScreen1);
		}else if(screenType==SCREEN_WVGA){
			levelScreen3 = new LevelScreen3(this);
			setContentView(levelScreen3);
		}else if(screenType==SCREEN_FWVGA){
			levelScreen4 = new LevelScreen4(this);
			setContentView(levelScreen4);
		}else if(screenType==SCREEN_HD){
			levelScreen5 = new LevelScreen5(this);
			setContentView(levelScreen5);
		}else if(screenType==SCREEN_WXGA){
			levelScreen6 = new LevelScreen6(this);
			setContentView(levelScreen6);
		}
	}

	/**
	 * Each call creates a new MediaPlayer from a raw resource, seeks to musicPosition and starts
	 * it. The two music tracks loop and the two story tracks play once. The players whose
	 * references are cleared are not stopped here.
	 */
	public void playMusic(int type) {
		if(soundEnabled!=0){
			switch(type){
			case PLAYMUSIC:{
				musicPlayer = MediaPlayer.create(this, R.raw.music); 
				// A player fresh from create is not playing, so this branch runs whenever create
				// returned a player.
				if (!musicPlayer.isPlaying()) {
					musicPlayer.setLooping(true); 
					musicPlayer.seekTo(musicPosition);
					musicPlayer.start();
					story2Player = null;
					story1Player = null;
					music2Player = null;
				}
			}
			break;
			case PLAYMUSIC_2:{
				music2Player = MediaPlayer.create(this, R.raw.music2); 
				if (!music2Player.isPlaying()) {
					music2Player.setLooping(true); 

					music2Player.seekTo(musicPosition);
					music2Player.start();
					story2Player = null;
					story1Player = null;
					musicPlayer = null;
				}
			}
			break;
			case PLAYSTORY_1:{
				story1Player = MediaPlayer.create(this, R.raw.story1); 
				if (!story1Player.isPlaying()) {
					story1Player.setLooping(false); 

					story1Player.seekTo(musicPosition);
					story1Player.start();
					story2Player = null;
					music2Player = null;
					musicPlayer = null;
				}
			}
			break;
			case PLAYSTORY_2:{
				story2Player = MediaPlayer.create(this, R.raw.story2); 
				if (!story2Player.isPlaying()) {
					story2Player.setLooping(false); 

					story2Player.seekTo(musicPosition);
					story2Player.start();
					music2Player = null;
					story1Player = null;
					musicPlayer = null;
				}
			}
			break;
			}
		}
	}

	/**
	 * Writes one int to the same private preferences that onCreate reads and onPause writes;
	 * commit saves synchronously, and any exception is dropped.
	 */
	public void saveInt(String name, int value) {
		try {
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(name, value);
			editor.commit();
		} catch (Exception e) {}
	}
	
	public void markAdShowRequested() {
		adShowRequested = true;
	}

	/**
	 * Tears down the level view for screenType: it clears its active/running flags, stops the game
	 * loop, then empties and nulls the LevelViewN static world and image arrays. Those statics
	 * would otherwise keep their bitmaps reachable after the view is gone. Each branch has its own
	 * try, so a failure partway, such as a null levelViewN, skips the rest of that branch but
	 * still reaches System.gc and recreateScreen, which puts the menu back.
	 */
	public void disposeScreen() {
		try{
			if(screenType==SCREEN_HVGA){
				try{
					LevelState2.active = false;
					levelView2.running = false;
					LevelState2.gameLoop.stop();
					LevelView2.world.clear();
					LevelView2.tileImages = null;
					LevelView2.playerImages = null;
					LevelView2.enemyImages = null;
					LevelView2.itemImages = null;
					LevelView2.backgroundImages = null;
					LevelView2.world = null;
					levelView2 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}else if(screenType==SCREEN_QVGA){
				try{
					LevelState1.active = false;
					levelView1.running = false;
					LevelState1.gameLoop.stop();
					LevelView1.world.clear();
					LevelView1.tileImages = null;
					LevelView1.playerImages = null;
					LevelView1.enemyImages = null;
					LevelView1.itemImages = null;
					LevelView1.backgroundImages = null;
					LevelView1.world = null;
					levelView1 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}else if(screenType==SCREEN_WVGA){
				try{
					LevelState3.active = false;
					levelView3.running = false;
					LevelState3.gameLoop.stop();
					LevelView3.world.clear();
					LevelView3.tileImages = null;
					LevelView3.playerImages = null;
					LevelView3.enemyImages = null;
					LevelView3.itemImages = null;
					LevelView3.backgroundImages = null;
					LevelView3.world = null;
					levelView3 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}else if(screenType==SCREEN_FWVGA){
				try{
					LevelState4.active = false;
					levelView4.running = false;
					LevelState4.gameLoop.stop();
					LevelView4.world.clear();
					LevelView4.tileImages = null;
					LevelView4.playerImages = null;
					LevelView4.enemyImages = null;
					LevelView4.itemImages = null;
					LevelView4.backgroundImages = null;
					LevelView4.world = null;
					levelView4 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}else if(screenType==SCREEN_HD){
				try{
					LevelState5.active = false;
					levelView5.running = false;
					LevelState5.gameLoop.stop();
					LevelView5.world.clear();
					LevelView5.tileImages = null;
					LevelView5.playerImages = null;
					LevelView5.enemyImages = null;
					LevelView5.itemImages = null;
					LevelView5.backgroundImages = null;
					LevelView5.world = null;
					levelView5 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}else if(screenType==SCREEN_WXGA){
				try{
					LevelState6.active = false;
					levelView6.running = false;
					LevelState6.gameLoop.stop();
					LevelView6.world.clear();
					LevelView6.tileImages = null;
					LevelView6.playerImages = null;
					LevelView6.enemyImages = null;
					LevelView6.itemImages = null;
					LevelView6.backgroundImages = null;
					LevelView6.world = null;
					levelView6 = null;
				}catch(Exception e){
					System.out.println("error dellocating game:"+e);
				}
			}
			System.gc();
		}catch(Exception e){
			System.out.println(e);
		}
		recreateScreen();
	}
	
	/**
	 * Same dispatch as createScreen, building a fresh menu instance on every call, but any
	 * exception is swallowed and the content view stays as it was.
	 */
	public void recreateScreen() {
		try{
			if(screenType==SCREEN_HVGA){
				levelScreen2 = new LevelScreen2(this);
				setContentView(levelScreen2);
			}else if(screenType==SCREEN_QVGA){
				levelScreen1 = new LevelScreen1(this);
				setContentView(levelScreen1);
			}else if(screenType==SCREEN_WVGA){
				levelScreen3 = new LevelScreen3(this);
				setContentView(levelScreen3);
			}else if(screenType==SCREEN_FWVGA){
				levelScreen4 = new LevelScreen4(this);
				setContentView(levelScreen4);
			}else if(screenType==SCREEN_HD){
				levelScreen5 = new LevelScreen5(this);
				setContentView(levelScreen5);
			}else if(screenType==SCREEN_WXGA){
				levelScreen6 = new LevelScreen6(this);
				setContentView(levelScreen6);
			}
		}catch(Exception e){}
	}
	
	/**
	 * Created and given its ad unit and AdEventListener in onCreate; loadAd and showAd assume it
	 * already exists.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Starts a load only while no ad is ready. It sets adDownloading to true and adRequested to
	 * false before the request goes out.
	 */
	public void loadAd() {
		System.out.println("addd download");
		if (!adReady) {
			System.out.println("addd download started");
			adDownloading = true;
			adRequested = false;
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Shows the interstitial if one has loaded. Otherwise it calls disposeScreen at once,
	 * returning from the level to the menu; when the ad is shown, disposeScreen is not called
	 * here.
	 */
	public void showAd() {
		System.out.println("addd show");
		if (interstitialAd.isLoaded()) {
			System.out.println("addd shown");
			interstitialAd.show();
		}else {
			disposeScreen();
		}
	}

	/**
	 * If no ad is ready or downloading, it first posts a download request through the handler. It
	 * then drops the menu screen's render thread reference and all of its bitmaps, calls
	 * System.gc, and only then builds LevelViewN(this, true) as the content view. Because of this
	 * order, the menu images and the level images need not be held at the same time.
	 */
	public void loadScreen() {
		if(!instance.adReady && !instance.adDownloading){
			Message message = Message.obtain();
			message.obj = "downloadAdmobAd";
			instance.handler.sendMessage(message);
		}
		if(screenType == SCREEN_HVGA){
			try{
				levelScreen2.running = false;
				levelScreen2.renderThread = null;
				levelScreen2.backgroundImage = null;
				levelScreen2.titleImage = null;
				levelScreen2.frameImage = null;
				levelScreen2.buttonImage = null;
				levelScreen2.buttonPressedImage = null;
				levelScreen2.arrowLeftImage = null;
				levelScreen2.arrowRightImage = null;
				levelScreen2.lockImage = null;
				levelScreen2.soundOnImage = null;
				levelScreen2.soundOffImage = null;
				levelScreen2.helpImage = null;
				levelScreen2.aboutImage = null;
				levelScreen2.levelImage = null;
				levelScreen2 = null;
			}catch(Exception e){}
			System.gc();
			levelView2 = new LevelView2(this, true);
			setContentView(levelView2);
		}else if(screenType == SCREEN_QVGA){
			try{
				levelScreen1.running = false;
				levelScreen1.renderThread = null;
				levelScreen1.backgroundImage = null;
				levelScreen1.titleImage = null;
				levelScreen1.frameImage = null;
				levelScreen1.buttonImage = null;
				levelScreen1.buttonPressedImage = null;
				levelScreen1.arrowLeftImage = null;
				levelScreen1.arrowRightImage = null;
				levelScreen1.lockImage = null;
				levelScreen1.soundOnImage = null;
				levelScreen1.soundOffImage = null;
				levelScreen1.helpImage = null;
				levelScreen1.aboutImage = null;
				levelScreen1.levelImage = null;
				levelScreen1 = null;
			}catch(Exception e){}
			System.gc();
			levelView1 = new LevelView1(this, true);
			setContentView(levelView1);
		}else if(screenType == SCREEN_WVGA){
			try{
				levelScreen3.running = false;
				levelScreen3.renderThread = null;
				levelScreen3.backgroundImage = null;
				levelScreen3.titleImage = null;
				levelScreen3.frameImage = null;
				levelScreen3.buttonImage = null;
				levelScreen3.buttonPressedImage = null;
				levelScreen3.arrowLeftImage = null;
				levelScreen3.arrowRightImage = null;
				levelScreen3.lockImage = null;
				levelScreen3.soundOnImage = null;
				levelScreen3.soundOffImage = null;
				levelScreen3.helpImage = null;
				levelScreen3.aboutImage = null;
				levelScreen3.levelImage = null;
				levelScreen3 = null;
			}catch(Exception e){}
			System.gc();
			levelView3 = new LevelView3(this, true);
			setContentView(levelView3);
		}else if(screenType == SCREEN_FWVGA){
			try{
				levelScreen4.running = false;
				levelScreen4.renderThread = null;
				levelScreen4.backgroundImage = null;
				levelScreen4.titleImage = null;
				levelScreen4.frameImage = null;
				levelScreen4.buttonImage = null;
				levelScreen4.buttonPressedImage = null;
				levelScreen4.arrowLeftImage = null;
				levelScreen4.arrowRightImage = null;
				levelScreen4.lockImage = null;
				levelScreen4.soundOnImage = null;
				levelScreen4.soundOffImage = null;
				levelScreen4.helpImage = null;
				levelScreen4.aboutImage = null;
				levelScreen4.levelImage = null;
				levelScreen4 = null;
			}catch(Exception e){}
			System.gc();
			levelView4 = new LevelView4(this, true);
			setContentView(levelView4);
		}else if(screenType == SCREEN_HD){
			try{
				levelScreen5.running = false;
				levelScreen5.renderThread = null;
				levelScreen5.backgroundImage = null;
				levelScreen5.titleImage = null;
				levelScreen5.frameImage = null;
				levelScreen5.buttonImage = null;
				levelScreen5.buttonPressedImage = null;
				levelScreen5.arrowLeftImage = null;
				levelScreen5.arrowRightImage = null;
				levelScreen5.lockImage = null;
				levelScreen5.soundOnImage = null;
				levelScreen5.soundOffImage = null;
				levelScreen5.helpImage = null;
				levelScreen5.aboutImage = null;
				levelScreen5.levelImage = null;
				levelScreen5 = null;
			}catch(Exception e){}
			System.gc();
			levelView5 = new LevelView5(this, true);
			setContentView(levelView5);
		}else if(screenType == SCREEN_WXGA){
			try{
				levelScreen6.running = false;
				levelScreen6.renderThread = null;
				levelScreen6.backgroundImage = null;
				levelScreen6.titleImage = null;
				levelScreen6.frameImage = null;
				levelScreen6.buttonImage = null;
				levelScreen6.buttonPressedImage = null;
				levelScreen6.arrowLeftImage = null;
				levelScreen6.arrowRightImage = null;
				levelScreen6.lockImage = null;
				levelScreen6.soundOnImage = null;
				levelScreen6.soundOffImage = null;
				levelScreen6.helpImage = null;
				levelScreen6.aboutImage = null;
				levelScreen6.levelImage = null;
				levelScreen6 = null;
			}catch(Exception e){}
			System.gc();
			levelView6 = new LevelView6(this, true);
			setContentView(levelView6);
		}
	}

	/**
	 * One DialogClickListener serves both buttons of the quit dialog.
	 */
	DialogInterface.OnClickListener dialogListener = new DialogClickListener(this);
	/**
	 * Shows a Yes/No confirmation; whatever follows is decided by dialogListener for both answers.
	 */
	public void confirmQuit() {
		new AlertDialog.Builder(this).setMessage("Are you sure you want to quit?")
		.setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
	}

	public void playSelectSound() {
		if(soundEnabled!=0){
			soundPool.play(selectSoundId, 1, 1, 0, 0, 1f);
		}
	}

	/**
	 * Pauses each non-null player; resumeMusic calls start on the same references, which continues
	 * from the paused position. Exceptions are logged, and any players after the failing one are
	 * skipped.
	 */
	public void pauseMusic() {
		if(soundEnabled!=0){
			try{
				if(musicPlayer!=null)
					musicPlayer.pause();
				if(music2Player!=null)
					music2Player.pause();
				if(story1Player!=null)
					story1Player.pause();
				if(story2Player!=null)
					story2Player.pause();
			}catch(Exception e){
				System.out.println("error:pauseMusic:"+e);
			}
		}
	}

	/**
	 * Ad flags: adReady and adDownloading together gate loadAd and the download request in
	 * loadScreen, adRequested is reset by loadAd, and adShowRequested is set by
	 * markAdShowRequested.
	 */
	public boolean adLoaded;

	/**
	 * Loaded from the "loading.png" asset in onCreate.
	 */
	public Bitmap loadingBitmap;
	public boolean adDownloading = false;
	public boolean adReady = false;
	public boolean adRequested = false;

	public boolean adShowRequested = false;
	public void resumeMusic() {
		if(soundEnabled!=0){
			try{
				if(musicPlayer!=null)
					musicPlayer.start();
				if(music2Player!=null)
					music2Player.start();
				if(story1Player!=null)
					story1Player.start();
				if(story2Player!=null)
					story2Player.start();
			}catch(Exception e){}
		}
	}

	/**
	 * Unlike showAd, does nothing at all when no ad is ready; in particular it never calls
	 * disposeScreen.
	 */
	public void showAdIfReady() {
		if(adReady)
			showAd();

	}

	/**
	 * Start offset in milliseconds passed to seekTo by playMusic.
	 */
	int musicPosition;
	/**
	 * True from onPause until the next onResume.
	 */
	public boolean paused = false;
	boolean quitPending = false;
	/**
	 * Returns the reference width for screenType, not the measured screenWidth. The default of 800
	 * covers WVGA and any value not listed. Example: SCREEN_HD gives 1280.
	 */
	public int getScreenWidth() {
		int w = 800;
		switch (screenType) {
		case SCREEN_QVGA:
			w = 320; break;
		case SCREEN_HVGA:
			w = 480; break;
		case SCREEN_FWVGA:
			w = 854; break;
		case SCREEN_HD:
			w = 1280; break;
		case SCREEN_WXGA:
			w = 1280; break;
		}
		return w;
	}
	
	/**
	 * Reference height for screenType; the default of 480 covers both WVGA and FWVGA. Example:
	 * SCREEN_WXGA gives 800.
	 */
	public int getScreenHeight() {
		int h = 480;
		switch (screenType) {
		case SCREEN_QVGA:
			h = 240; break;
		case SCREEN_HVGA:
			h = 320; break;
		case SCREEN_HD:
			h = 720; break;
		case SCREEN_WXGA:
			h = 800; break;
		}
		return h;
	}

	/**
	 * One screen/view pair per resolution family. Only the pair matching screenType is ever
	 * assigned here, and the view field returns to null after disposeScreen.
	 */
	LevelScreen1 levelScreen1 ;
	LevelView1 levelView1;
	LevelScreen2 levelScreen2;
	LevelView2 levelView2;
	LevelScreen3 levelScreen3;
	LevelView3 levelView3;
	LevelScreen4 levelScreen4;
	LevelView4 levelView4;
	LevelScreen6 levelScreen6;
	LevelView6 levelView6;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else so that objects built below can reach the activity through the
		// static.
		instance = this;
		initialized = false;
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature has to come before any setContentView, which createScreen performs
		// at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// First reading comes from getWidth/getHeight on the default display; the raw size below
		// replaces it when available.
		Display display1 = ((WindowManager) instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display1.getWidth();
		screenHeight = display1.getHeight();
		System.out.println("w:"+screenWidth);
		System.out.println("h:"+screenHeight);
		try {
			Display display = getWindowManager().getDefaultDisplay();
			// getRawHeight/getRawWidth are looked up by reflection because they are not public
			// Display API; if either lookup or call throws, the exception is ignored and the first
			// reading stands.
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			Method mGetRawW = Display.class.getMethod("getRawWidth");
			screenWidth = (Integer) mGetRawW.invoke(display);
			screenHeight = (Integer) mGetRawH.invoke(display);
		} catch (Exception e) {
		}
		System.out.println("w:"+screenWidth);
		System.out.println("h:"+screenHeight);
		// Exact sizes match in either orientation. Besides the standard sizes, 1280x672 maps to HD
		// and 1280x752 to WXGA. Any other size goes to selectDeviceType, exactly as measured.
		if((screenWidth==480&&screenHeight==320)||(screenWidth==320&&screenHeight==480)){
			screenType = SCREEN_HVGA;
		}else if((screenWidth==320&&screenHeight==240)||(screenWidth==240&&screenHeight==320)){
			screenType = SCREEN_QVGA;
		}else if((screenWidth==800&&screenHeight==480)||(screenWidth==480&&screenHeight==800)){
			screenType = SCREEN_WVGA;
		}else if((screenWidth==854&&screenHeight==480)||(screenWidth==480&&screenHeight==854)){
			screenType = SCREEN_FWVGA;
		}else if((screenWidth==720&&screenHeight==1280)||(screenWidth==1280&&screenHeight==720)){
			screenType = SCREEN_HD;
		}else if((screenWidth==800&&screenHeight==1280)||(screenWidth==1280&&screenHeight==800)){
			screenType = SCREEN_WXGA;
		}else if((screenWidth==672&&screenHeight==1280)||(screenWidth==1280&&screenHeight==672)){
			screenType = SCREEN_HD;
		}else if((screenWidth==752&&screenHeight==1280)||(screenWidth==1280&&screenHeight==752)){
			screenType = SCREEN_WXGA;
		}else{
			screenType = selectDeviceType(screenWidth, screenHeight);
		}
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		// The BitmapLoader instance is not kept, so whatever it does with screenType happens
		// inside its constructor.
		new BitmapLoader(screenType);
		inputHandler = new InputHandler(this);
		gameState = MENU;
		unlockedLevels = 1;
		// Sound is switched on at every start; this method does not read it from preferences.
		soundEnabled = 100;
		loadingBitmap = BitmapLoader.loadAsset("loading.png", this);
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		unlockedLevels = settings.getInt("unlockedLevels", 1);
		// The hardware volume keys adjust the music stream, which is the stream both the SoundPool
		// and the players use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// SoundPool.load runs asynchronously: the ids are returned at once, but playing a sample
		// before it has finished loading gives no sound.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		selectSoundId = soundPool.load(this, R.raw.select, 1);
		deadSoundId = soundPool.load(this, R.raw.dead, 1);
		clearSoundId = soundPool.load(this, R.raw.clear, 1);
		bonusSoundId = soundPool.load(this, R.raw.bonus, 1);
		brickSoundId = soundPool.load(this, R.raw.brick, 1);
		coinSoundId = soundPool.load(this, R.raw.coin, 1);
		e9SoundId = soundPool.load(this, R.raw.e9, 1);
		fireSoundId = soundPool.load(this, R.raw.fire, 1);
		hitSoundId = soundPool.load(this, R.raw.hit, 1);
		hurtSoundId = soundPool.load(this, R.raw.hurt, 1);
		jumpSoundId = soundPool.load(this, R.raw.jump, 1);
		mushroomSoundId = soundPool.load(this, R.raw.mushroom, 1);
		shootEnemySoundId = soundPool.load(this, R.raw.shoot_e, 1);
		shootPlayerSoundId = soundPool.load(this, R.raw.shoot_p, 1);
		shootHitSoundId = soundPool.load(this, R.raw.shoot_hit, 1);
		handler = new MessageHandler(this);
		// Must exist before loadAd is called at the end of this method.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.setAdListener(new AdEventListener(this));
		createScreen();
		loadAd();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			return(true);
		}
		return(super.onKeyDown(keyCode, msg));
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if(levelView5!=null){
			levelView5.pause();
		}else if(levelView4!=null){
			levelView4.pause();
		}else if(levelView1!=null){
			levelView1.pause();
		}else if(levelView2!=null){
			levelView2.pause();
		}else if(levelView6!=null){
			levelView6.pause();
		}else if(levelView3!=null){
			levelView3.pause();
		}
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("unlockedLevels", unlockedLevels);
		editor.commit();
		if (isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if(levelView5!=null){
			levelView5.resume();
		}else if(levelView4!=null){
			levelView4.resume();
		}else if(levelView1!=null){
			levelView1.resume();
		}else if(levelView2!=null){
			levelView2.resume();
		}else if(levelView6!=null){
			levelView6.resume();
		}else if(levelView3!=null){
			levelView3.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	InputHandler inputHandler;
	/**
	 * Values 1–6 index the arrays in selectDeviceType and are appended to the image name fetched
	 * in run.
	 */
	public static final int SCREEN_QVGA = 1;
	public static final int SCREEN_HVGA = 2;
	public static final int SCREEN_WVGA = 3;
	public static final int SCREEN_FWVGA = 4;
	public static final int SCREEN_HD = 5;
	public static final int SCREEN_WXGA = 6;
	@Override
	public void run() {
		Bitmap bp = BitmapLoader.loadFromUrl("http://housead.example/houseAd/ad_"+screenType+".png"); 
		if(bp!=null){
			adBitmap = bp;
		}
	}

	public Bitmap adBitmap;
	public String adUrl = "http://www.housead.example/houseAd/ad.php";
}
