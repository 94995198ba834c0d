/*
 * Draws the start menu from a thread that repaints every 100 ms, and maps taps to rectangles
 * scaled from AREAS. A tap acts only when the finger goes up inside the area it went down in. The
 * static level set here is read when a level file is loaded; PLAY leaves through
 * midlet.loadScreen, while QUIT and Back both go through confirmQuit.
 */
package com.alsalio.aot2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The menu that LevelScreen1..6 show, laid out in parts of the chosen type's screen size.
 */
public class LevelScreen extends View implements Runnable {
	// The level chosen here is the one that the level view plays.
	public static int level = 1;

	/**
	 * Indexes into AREAS; where areas overlap, the later one wins, because onTouchEvent searches
	 * from the end.
	 */
	static final int TITLE = 0, FRAME = 1, LEVEL = 2, LEFT = 3, RIGHT = 4, SOUND = 5, AD = 6, PLAY = 7,
			HELP = 8, ABOUT = 9, QUIT = 10;
	// x, y, width and height of each area, in parts of the screen
	static final float[][] AREAS = {{.25f, .03f, .5f, .17f}, {.35f, .24f, .3f, .42f}, {.38f, .28f, .24f, .34f},
			{.2f, .35f, .1f, .2f}, {.7f, .35f, .1f, .2f}, {.02f, .03f, .08f, .13f}, {.8f, .03f, .18f, .13f},
			{.04f, .76f, .2f, .14f}, {.28f, .76f, .2f, .14f}, {.52f, .76f, .2f, .14f}, {.76f, .76f, .2f, .14f}};
	static final String[] WORDS = {"Play", "Help", "About", "Quit"};

	GameMIDlet midlet;
	public boolean running;
	public Thread renderThread;
	public Bitmap backgroundImage;
	public Bitmap titleImage;
	public Bitmap frameImage;
	public Bitmap buttonImage;
	public Bitmap buttonPressedImage;
	public Bitmap arrowLeftImage;
	public Bitmap arrowRightImage;
	public Bitmap lockImage;
	public Bitmap soundOnImage;
	public Bitmap soundOffImage;
	public Bitmap helpImage;
	public Bitmap aboutImage;
	public Bitmap levelImage;
	// helpImage or aboutImage while one of them is shown
	Bitmap page;
	/**
	 * Area under the finger since ACTION_DOWN, or -1; that button is drawn with the pressed image.
	 */
	int pressed = -1;
	Paint paint = new Paint();

	public LevelScreen(GameMIDlet midlet){
		super(midlet);
		this.midlet = midlet;
		backgroundImage = BitmapLoader.loadAsset("background.png", midlet);
		titleImage = BitmapLoader.loadAsset("title.png", midlet);
		frameImage = BitmapLoader.loadAsset("frame.png", midlet);
		buttonImage = BitmapLoader.loadAsset("button.png", midlet);
		buttonPressedImage = BitmapLoader.loadAsset("button_pressed.png", midlet);
		arrowLeftImage = BitmapLoader.loadAsset("arrow_left.png", midlet);
		arrowRightImage = BitmapLoader.loadAsset("arrow_right.png", midlet);
		lockImage = BitmapLoader.loadAsset("lock.png", midlet);
		soundOnImage = BitmapLoader.loadAsset("sound_on.png", midlet);
		soundOffImage = BitmapLoader.loadAsset("sound_off.png", midlet);
		helpImage = BitmapLoader.loadAsset("help.png", midlet);
		aboutImage = BitmapLoader.loadAsset("about.png", midlet);
		levelImage = BitmapLoader.loadAsset("level.png", midlet);
		// Opens on the highest unlocked level, capped at the last level, e.g. unlockedLevels 2
		// gives level 2.
		level = Math.min(midlet.unlockedLevels, LevelState.LEVELS);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(midlet.getScreenHeight()/16);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		midlet.playMusic(GameMIDlet.PLAYMUSIC);
		// Starts the midlet's own run on a new thread only while adBitmap is still null, so later
		// menus skip it.
		if(midlet.adBitmap==null){
			new Thread(midlet).start();
		}
		// Set before the thread starts, or its loop would exit at once.
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run(){
		while(running){
			// postInvalidate because this is not the UI thread; onDraw then runs on the main
			// thread about ten times a second.
			postInvalidate();
			try{
				Thread.sleep(100);
			}catch(InterruptedException e){}
		}
	}

	Rect area(int i){
		// Index -1 means the whole view, used for the background and full pages, e.g. on 800 by
		// 480 it gives Rect(0, 0, 800, 480); other edges are truncated to whole pixels.
		float[] a = i<0 ? new float[]{0, 0, 1, 1} : AREAS[i];
		int w = midlet.getScreenWidth(), h = midlet.getScreenHeight();
		return new Rect((int)(a[0]*w), (int)(a[1]*h), (int)((a[0]+a[2])*w), (int)((a[1]+a[3])*h));
	}

	void draw(Canvas canvas, Bitmap bitmap, int i){
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, null, area(i), null);
		}
	}

	void text(Canvas canvas, String text, int i){
		Rect r = area(i);
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// until the text is centred on the area.
		canvas.drawText(text, r.centerX(), r.centerY()-(paint.ascent()+paint.descent())/2, paint);
	}

	@Override
	protected void onDraw(Canvas canvas){
		if(page!=null){
			draw(canvas, page, -1);
			return;
		}
		draw(canvas, backgroundImage, -1);
		draw(canvas, titleImage, TITLE);
		draw(canvas, frameImage, FRAME);
		draw(canvas, levelImage, LEVEL);
		// The lock shows once the arrows go past unlockedLevels; select refuses PLAY for such a
		// level.
		if(level>midlet.unlockedLevels){
			draw(canvas, lockImage, LEVEL);
		}
		text(canvas, "Level "+level, LEVEL);
		draw(canvas, arrowLeftImage, LEFT);
		draw(canvas, arrowRightImage, RIGHT);
		text(canvas, "<", LEFT);
		text(canvas, ">", RIGHT);
		draw(canvas, GameMIDlet.soundEnabled!=0 ? soundOnImage : soundOffImage, SOUND);
		text(canvas, GameMIDlet.soundEnabled!=0 ? "On" : "Off", SOUND);
		draw(canvas, midlet.adBitmap, AD);
		for(int i=PLAY; i<=QUIT; i++){
			draw(canvas, i==pressed ? buttonPressedImage : buttonImage, i);
			text(canvas, WORDS[i-PLAY], i);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		int x = (int)event.getX(), y = (int)event.getY();
		// A press while a page is shown only closes it; pressed stays -1, so the matching
		// ACTION_UP selects nothing.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(page!=null){
				page = null;
			}else{
				pressed = -1;
				// Stops at the first hit from the end, so LEVEL wins over the FRAME it lies
				// inside.
				for(int i=AREAS.length-1; i>=0 && pressed<0; i--){
					if(area(i).contains(x, y)) pressed = i;
				}
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			// Sliding off the area before lifting cancels the press.
			if(pressed>=0 && area(pressed).contains(x, y)){
				select(pressed);
			}
			pressed = -1;
		}
		invalidate();
		return true;
	}

	/**
	 * One branch runs per tap; the arrows stop at 1 and LEVELS, and cases such as AD without a
	 * bitmap or a locked PLAY do nothing.
	 */
	void select(int i){
		if(i==LEFT && level>1){
			level--;
		}else if(i==RIGHT && level<LevelState.LEVELS){
			level++;
		}else if(i==SOUND && GameMIDlet.soundEnabled!=0){
			GameMIDlet.stopMusic();
			GameMIDlet.soundEnabled = 0;
		}else if(i==SOUND){
			GameMIDlet.soundEnabled = 100;
			midlet.playMusic(GameMIDlet.PLAYMUSIC);
		}else if(i==AD && midlet.adBitmap!=null){
			midlet.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(midlet.adUrl)));
		}else if(i==PLAY && level<=midlet.unlockedLevels){
			midlet.playSelectSound();
			GameMIDlet.stopMusic();
			midlet.loadScreen();
		}else if(i==HELP){
			page = helpImage;
		}else if(i==ABOUT){
			page = aboutImage;
		}else if(i==QUIT){
			midlet.confirmQuit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back asks for the same confirmation as QUIT.
			midlet.confirmQuit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
