/*
 * Draws a LevelState from the shared static images and world list, and passes touches and keys to
 * the midlet's InputHandler. The constructor links itself and the state, records the state as
 * LevelState.gameLoop and starts the state's thread, which loads the images and the map. While
 * story holds a bitmap, only that bitmap is drawn, input goes no further and the loop does not
 * step.
 */
package com.alsalio.aot2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The level that LevelView1..6 show: draws the LevelState that its game loop steps and hands it the
 * controls. Level 1 opens with the first story and the last level ends with the second, each shown
 * until a tap.
 */
public class LevelView extends View {
	// the live enemies, items and shots
	public static ArrayList<LevelState.Sprite> world;
	/**
	 * Shared by all views; loadImages fills each array only while it is null.
	 */
	public static Bitmap[] tileImages;
	public static Bitmap[] playerImages;
	public static Bitmap[] enemyImages;
	public static Bitmap[] itemImages;
	public static Bitmap[] backgroundImages;
	public static Bitmap loadingBitmap;

	GameMIDlet midlet;
	LevelState state;
	// the loop steps the level only while running, and not while a story shows
	public boolean running;
	Bitmap story;
	int storyMusic;
	Paint paint = new Paint();

	public LevelView(GameMIDlet midlet, boolean start, LevelState state){
		super(midlet);
		this.midlet = midlet;
		this.state = state;
		state.view = this;
		LevelState.gameLoop = state;
		loadingBitmap = midlet.loadingBitmap;
		paint.setColor(Color.BLACK);
		paint.setTextSize(midlet.getScreenHeight()/20);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		// The story is set before the loop thread starts, so even its first steps do not run.
		if(LevelScreen.level==1){
			story(GameMIDlet.PLAYSTORY_1, "story1.png");
		}else{
			midlet.playMusic(GameMIDlet.PLAYMUSIC_2);
		}
		// start false builds the view paused until resume.
		running = start;
		new Thread(state).start();
	}

	static Bitmap[] load(GameMIDlet midlet, String... names){
		Bitmap[] images = new Bitmap[names.length];
		for(int i=0; i<names.length; i++){
			images[i] = BitmapLoader.loadAsset(names[i]+".png", midlet);
		}
		return images;
	}

	// Called by the game loop before the level is read; disposeScreen drops the images.
	void loadImages(){
		// ?, M and F share one image; the order follows LevelState.TILES, so a tile's index picks
		// its image.
		if(tileImages==null) tileImages = load(midlet, "ground", "brick", "bonus", "bonus", "bonus", "used", "coin", "goal");
		if(playerImages==null) playerImages = load(midlet, "player_small", "player_big", "player_fire");
		if(enemyImages==null) enemyImages = load(midlet, "enemy_walk", "enemy_shoot");
		if(itemImages==null) itemImages = load(midlet, "mushroom", "flower", "shot_player", "shot_enemy");
		if(backgroundImages==null) backgroundImages = load(midlet, "sky");
	}

	void story(int music, String image){
		GameMIDlet.stopMusic();
		midlet.playMusic(music);
		storyMusic = music;
		story = BitmapLoader.loadAsset(image, midlet);
		postInvalidate();
	}

	public void pause(){
		running = false;
		midlet.pauseMusic();
	}

	public void resume(){
		running = true;
		midlet.resumeMusic();
	}

	@Override
	protected void onDraw(Canvas canvas){
		if(story!=null){
			canvas.drawBitmap(story, 0, 0, null);
			return;
		}
		// Only the loading bitmap shows until load sets active and the images exist, and again
		// once end clears active.
		if(!LevelState.active || tileImages==null){
			if(loadingBitmap!=null) canvas.drawBitmap(loadingBitmap, 0, 0, null);
			return;
		}
		synchronized(state){
			int t = state.tile, camera = (int)state.cameraX;
			canvas.drawBitmap(backgroundImages[0], 0, 0, null);
			// Draws only the columns the camera spans, e.g. camera 100, tile 32 and width 800 give
			// columns 3 to 28.
			for(int c=camera/t; c<=(camera+midlet.getScreenWidth())/t && c<state.map[0].length; c++){
				for(int r=0; r<state.map.length; r++){
					int tile = LevelState.TILES.indexOf(state.map[r][c]);
					if(tile>=0) canvas.drawBitmap(tileImages[tile], c*t-camera, r*t, null);
				}
			}
			for(LevelState.Sprite s : world){
				// The rest index itemImages from 0, e.g. SHOT_ENEMY 5 picks image 3.
				Bitmap b = s.type<LevelState.MUSHROOM ? enemyImages[s.type] : itemImages[s.type-LevelState.MUSHROOM];
				canvas.drawBitmap(b, s.x-camera, s.y, null);
			}
			LevelState.Sprite p = state.player;
			// Blinks while unhurtable, drawn on two counts out of four; at 0 it is always drawn.
			if(state.unhurtable%4<2){
				canvas.drawBitmap(playerImages[state.fire ? 2 : state.big ? 1 : 0], p.x-camera, p.y, null);
			}
			canvas.drawText("Level "+LevelScreen.level+"   Coins "+state.coins+"   Score "+state.score, t/2, t, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(story==null){
			midlet.inputHandler.touch(event);
		}else if(event.getAction()==MotionEvent.ACTION_DOWN){
			story = null;
			GameMIDlet.stopMusic();
			if(storyMusic==GameMIDlet.PLAYSTORY_1){
				midlet.playMusic(GameMIDlet.PLAYMUSIC_2);
			}else{
				state.end();
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back ends the level the same way as dying, by posting showAd.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			state.end();
			return true;
		}
		return midlet.inputHandler.key(keyCode, true) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return midlet.inputHandler.key(keyCode, false) || super.onKeyUp(keyCode, event);
	}
}
