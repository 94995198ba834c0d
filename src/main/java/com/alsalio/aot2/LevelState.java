/*
 * Owns one level: a char map read from the asset levelN.txt, the player sprite and the shared
 * LevelView.world list, stepped on its own thread every 30 ms. load, update and LevelView.onDraw
 * all lock this object, so a draw never sees half a step. A level ends through end, which posts
 * showAd to the main thread once; clearing the last level shows the second story first, and the
 * tap on it then calls end.
 */
package com.alsalio.aot2;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The rules of a level and its game loop. The map is 15 rows of tiles whose size is the screen
 * height / 15, and speeds are in parts of a tile.
 */
public class LevelState implements Runnable {
	public static final int LEVELS = 3;
	// the tiles that are drawn; the first six are solid, U is a used bonus block
	static final String TILES = "#B?MFUoX";
	/**
	 * Order matters: up to SHOOTER are enemies, from SHOT_PLAYER on are shots, and below MUSHROOM
	 * index enemyImages.
	 */
	static final int WALKER = 0, SHOOTER = 1, MUSHROOM = 2, FLOWER = 3, SHOT_PLAYER = 4, SHOT_ENEMY = 5, PLAYER = 6;

	public static class Sprite {
		public float x, y, w, h, vx, vy;
		public int type;
		boolean ground;

		Sprite(int type, float x, float y, float w, float h, float vx){
			this.type = type;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.vx = vx;
		}

		boolean touches(Sprite s){
			return x<s.x+s.w && s.x<x+w && y<s.y+s.h && s.y<y+h;
		}
	}

	// false once the level is over; disposeScreen clears it too
	public static boolean active;
	public static LevelState gameLoop;

	GameMIDlet midlet;
	LevelView view;
	boolean stopped, ended;
	public char[][] map;
	public Sprite player;
	public int tile, coins, score, unhurtable, tick;
	public boolean big, fire;
	boolean facingLeft;
	float cameraX, gravity, speed, jumpSpeed;

	public LevelState(GameMIDlet midlet){
		this.midlet = midlet;
		// Everything scales with tile, e.g. height 480 gives tile 32, gravity 1.33, speed 4 and
		// jump speed 16 pixels per step.
		tile = midlet.getScreenHeight()/15;
		gravity = tile/24f;
		speed = tile/8f;
		jumpSpeed = tile/2f;
	}

	public void stop(){
		stopped = true;
	}

	@Override
	public void run(){
		view.loadImages();
		try(BufferedReader in = new BufferedReader(new InputStreamReader(midlet.getAssets().open("levels/level"+LevelScreen.level+".txt")))){
			load(in.lines().toArray(String[]::new));
		}catch(Exception e){
			System.out.println("error loading level:"+e);
		}
		while(!stopped){
			// The loop keeps repainting while paused or during a story, but does not step the
			// level.
			if(view.running && view.story==null){
				update();
			}
			view.postInvalidate();
			try{
				Thread.sleep(30);
			}catch(InterruptedException e){}
		}
	}

	public synchronized void load(String[] rows){
		int columns = 0;
		// Short rows are padded with '.' to the longest row, so the map is rectangular.
		for(String row : rows) columns = Math.max(columns, row.length());
		map = new char[rows.length][columns];
		LevelView.world = new ArrayList<>();
		for(int r=0; r<rows.length; r++){
			for(int c=0; c<columns; c++){
				char t = c<rows[r].length() ? rows[r].charAt(c) : '.';
				if(t=='P'){
					player = new Sprite(PLAYER, c*tile, r*tile, tile*.8f, tile*.95f, 0);
				}else if(t=='e' || t=='s'){
					LevelView.world.add(new Sprite(t=='e' ? WALKER : SHOOTER, c*tile, r*tile, tile*.9f, tile*.9f, t=='e' ? -tile/16f : 0));
				}
				map[r][c] = TILES.indexOf(t)<0 ? '.' : t;
			}
		}
		// Set last, so the loop and onDraw only use the level once it is complete.
		active = true;
	}

	boolean solid(int c, int r){
		// Columns beyond either side count as walls, while rows above and below are open, so
		// sprites can jump above the top and fall out of the bottom.
		if(c<0 || c>=map[0].length) return true;
		return r>=0 && r<map.length && TILES.indexOf(map[r][c])>=0 && TILES.indexOf(map[r][c])<6;
	}

	int cell(float v){
		return (int)Math.floor(v/tile);
	}

	boolean blocked(Sprite s){
		// The .01 keeps an edge that lies exactly on a tile line from reaching into the next cell,
		// e.g. tile 32, x 0 and width 32 check only column 0.
		for(int c=cell(s.x); c<=cell(s.x+s.w-.01f); c++){
			for(int r=cell(s.y); r<=cell(s.y+s.h-.01f); r++){
				if(solid(c, r)) return true;
			}
		}
		return false;
	}

	// Moves a sprite, shots without gravity; true when a wall stopped it.
	boolean move(Sprite s){
		if(s.type<SHOT_PLAYER || s.type==PLAYER) s.vy = Math.min(s.vy+gravity, tile/2f);
		s.x += s.vx;
		// Horizontal and vertical moves are tested apart, so a sprite stopped by a wall can still
		// fall or land.
		boolean wall = blocked(s);
		if(wall) s.x -= s.vx;
		s.y += s.vy;
		s.ground = false;
		if(blocked(s)){
			if(s.vy>0){
				// Snaps the feet onto the row that was hit, e.g. tile 32, h 30 and y 5 after the
				// move give feet at 35, cell 1, so y becomes 2.
				s.y = cell(s.y+s.h)*tile-s.h;
				s.ground = true;
			}else{
				if(s==player) bump(cell(s.x+s.w/2), cell(s.y));
				s.y = (cell(s.y)+1)*tile;
			}
			s.vy = 0;
		}
		return wall;
	}

	// The player's head hits the tile at c, r from below.
	void bump(int c, int r){
		if(c<0 || c>=map[0].length || r<0) return;
		char t = map[r][c];
		// Each bonus block pays out once by turning into U; ? gives a coin, M and F put their item
		// on the tile above, and a brick breaks only for a big player.
		if(t=='?' || t=='M' || t=='F'){
			map[r][c] = 'U';
			GameMIDlet.playSound(GameMIDlet.SOUND_BONUS);
			score += 100;
			if(t=='?') coins++;
			else LevelView.world.add(new Sprite(t=='M' ? MUSHROOM : FLOWER, c*tile, (r-1)*tile, tile*.9f, tile*.9f, t=='M' ? tile/16f : 0));
		}else if(t=='B' && big){
			map[r][c] = '.';
			GameMIDlet.playSound(GameMIDlet.SOUND_BRICK);
			score += 50;
		}
	}

	void grow(boolean withFire){
		if(!big){
			player.y -= tile;
			player.h = tile*1.9f;
		}
		big = true;
		fire |= withFire;
		score += 1000;
	}

	void hurt(){
		// A big player shrinks and gets 60 steps of unhurtable, at least 1.8 s at 30 ms a step.
		if(unhurtable>0) return;
		if(big){
			GameMIDlet.playSound(GameMIDlet.SOUND_HURT);
			big = fire = false;
			player.y += tile;
			player.h = tile*.95f;
			unhurtable = 60;
		}else{
			GameMIDlet.playSound(GameMIDlet.SOUND_DEAD);
			end();
		}
	}

	void clear(){
		GameMIDlet.playSound(GameMIDlet.SOUND_CLEAR);
		// Unlocks only when the highest unlocked level is cleared, and never past LEVELS, e.g.
		// unlocked 1 and clearing level 1 saves 2.
		if(LevelScreen.level<LEVELS && LevelScreen.level>=midlet.unlockedLevels){
			midlet.unlockedLevels = LevelScreen.level+1;
			midlet.saveInt("unlockedLevels", midlet.unlockedLevels);
		}
		if(LevelScreen.level==LEVELS){
			active = false;
			view.story(GameMIDlet.PLAYSTORY_2, "story2.png");
		}else{
			end();
		}
	}

	// Ends the level: the main thread shows the interstitial, then the menu.
	void end(){
		active = false;
		// active is cleared on every call, but showAd is posted only once per level, since dying,
		// Back and the story tap can each call end.
		if(ended) return;
		ended = true;
		Message message = Message.obtain();
		message.obj = "showAd";
		midlet.handler.sendMessage(message);
	}

	public synchronized void update(){
		if(!active) return;
		tick++;
		InputHandler input = midlet.inputHandler;
		Sprite p = player;
		p.vx = input.left ? -speed : input.right ? speed : 0;
		if(p.vx!=0) facingLeft = p.vx<0;
		if(input.jump && p.ground){
			p.vy = -jumpSpeed;
			GameMIDlet.playSound(GameMIDlet.SOUND_JUMP);
		}
		if(input.fire && fire){
			input.fire = false;
			LevelView.world.add(new Sprite(SHOT_PLAYER, p.x+p.w/2, p.y+p.h/2, tile/3f, tile/3f, facingLeft ? -tile/3f : tile/3f));
			GameMIDlet.playSound(GameMIDlet.SOUND_SHOOT_P);
		}
		move(p);
		if(unhurtable>0) unhurtable--;
		for(int c=cell(p.x); c<=cell(p.x+p.w-.01f); c++){
			for(int r=Math.max(0, cell(p.y)); r<=cell(p.y+p.h-.01f) && r<map.length && c>=0 && c<map[0].length; r++){
				if(map[r][c]=='o'){
					map[r][c] = '.';
					coins++;
					score += 100;
					GameMIDlet.playSound(GameMIDlet.SOUND_COIN);
				}else if(map[r][c]=='X' && active){
					clear();
				}
			}
		}
		if(p.y>map.length*tile){
			GameMIDlet.playSound(GameMIDlet.SOUND_DEAD);
			end();
		}
		int width = midlet.getScreenWidth();
		// Centres the player, but never shows space beyond the map's ends, e.g. width 800, tile
		// 32, 100 columns and x 200 give 0.
		cameraX = Math.max(0, Math.min(p.x-width/2, map[0].length*tile-width));
		ArrayList<Sprite> world = LevelView.world;
		// Runs over a copy because shots and kills change world during the loop; contains skips
		// sprites already removed in this step.
		for(Sprite s : world.toArray(new Sprite[0])){
			if(!active || !world.contains(s)) continue;
			boolean onScreen = s.x+s.w>cameraX && s.x<cameraX+width;
			if(move(s)){
				if(s.type>=SHOT_PLAYER) world.remove(s);
				else s.vx = -s.vx;
			}
			if(s.y>map.length*tile || (s.type>=SHOT_PLAYER && !onScreen)){
				world.remove(s);
			}else if(s.type==SHOOTER && onScreen && tick%50==0){
				world.add(new Sprite(SHOT_ENEMY, s.x, s.y+s.h/3, tile/3f, tile/3f, p.x<s.x ? -tile/6f : tile/6f));
				GameMIDlet.playSound(GameMIDlet.SOUND_SHOOT_E);
			}else if(s.type==SHOT_PLAYER){
				for(Sprite e : world.toArray(new Sprite[0])){
					if(e.type<=SHOOTER && s.touches(e) && world.contains(s)){
						world.remove(s);
						world.remove(e);
						score += 100;
						GameMIDlet.playSound(GameMIDlet.SOUND_SHOOT_HIT);
					}
				}
			}
			if(!world.contains(s) || !s.touches(p)) continue;
			// A stomp: the player is falling and its feet were in the enemy's upper half before
			// this step; the enemy dies and the player bounces at half jump speed.
			if(s.type<=SHOOTER && p.vy>0 && p.y+p.h-p.vy<=s.y+s.h/2){
				world.remove(s);
				score += 100;
				p.vy = -jumpSpeed/2;
				GameMIDlet.playSound(GameMIDlet.SOUND_HIT);
			}else if(s.type<=SHOOTER){
				hurt();
			}else if(s.type==SHOT_ENEMY){
				world.remove(s);
				hurt();
			}else if(s.type==MUSHROOM || s.type==FLOWER){
				world.remove(s);
				grow(s.type==FLOWER);
				GameMIDlet.playSound(s.type==FLOWER ? GameMIDlet.SOUND_FIRE : GameMIDlet.SOUND_MUSHROOM);
			}
		}
	}
}
