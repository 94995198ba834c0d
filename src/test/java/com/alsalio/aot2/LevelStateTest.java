/*
 * Checks LevelState's rules on small character maps. Each test loads rows, sets InputHandler flags
 * and steps update() until a condition holds. It then asserts on map cells, counters, the sprites
 * in LevelView.world, and the sounds recorded by the shadowed SoundPool. Each test instance gets a
 * real activity from GameStart.start.
 */
package com.alsalio.aot2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelStateTest {
	GameMIDlet midlet = GameStart.start(800, 480).get();
	InputHandler input = midlet.inputHandler;

	LevelState level(String... rows){
		LevelState state = new LevelState(midlet);
		state.load(rows);
		return state;
	}

	// Steps the level up to 200 ticks, until the condition holds.
	void until(LevelState state, java.util.function.BooleanSupplier condition){
		// The condition is checked before each tick, so a condition that already holds costs no
		// update; if it still fails after 200 ticks, the assert fails the test.
		for(int i=0; i<200 && !condition.getAsBoolean(); i++) state.update();
		assertTrue(condition.getAsBoolean());
	}

	boolean played(int sound){
		return shadowOf(GameMIDlet.soundPool).wasResourcePlayed(sound);
	}

	void jumpFrom(LevelState state, int column){
		// Places the player a tenth of a tile into the column with its feet on the top edge of the
		// last row, which is that row's top minus the player's height.
		state.player.x = column*state.tile+state.tile*.1f;
		state.player.y = (state.map.length-1)*state.tile-state.player.h;
		// The jump flag is held for exactly one update and then cleared, and the level runs until
		// the player is back on the ground.
		input.jump = true;
		state.update();
		input.jump = false;
		until(state, () -> state.player.ground);
	}

	// Bumps the block above the column, then puts the player on the item that comes out of it.
	void takeItemFrom(LevelState state, int column, int type){
		jumpFrom(state, column);
		// Relies on the bumped block's item being the first sprite in the world list.
		LevelState.Sprite item = LevelView.world.get(0);
		assertEquals(type, item.type);
		state.player.x = item.x;
		state.player.y = item.y;
	}

	@Test
	public void coinsBonusBlocksItemsAndBricks(){
		LevelState state = level("....", "?MFB", "....", "....", "Po..", "####");
		input.right = true;
		until(state, () -> state.coins==1);
		input.right = false;
		assertTrue(played(R.raw.coin));
		jumpFrom(state, 3);
		// While the player is small, the B cell stays and no brick sound plays; the same bump
		// after the mushroom clears the cell and plays the brick sound.
		assertEquals('B', state.map[1][3]);
		assertFalse(played(R.raw.brick));
		jumpFrom(state, 0);
		assertEquals("U", ""+state.map[1][0]);
		assertEquals(2, state.coins);
		assertTrue(played(R.raw.bonus));
		takeItemFrom(state, 1, LevelState.MUSHROOM);
		until(state, () -> state.big);
		assertTrue(played(R.raw.mushroom));
		takeItemFrom(state, 2, LevelState.FLOWER);
		until(state, () -> state.fire);
		assertTrue(played(R.raw.fire));
		jumpFrom(state, 3);
		assertEquals('.', state.map[1][3]);
		assertTrue(played(R.raw.brick));
	}

	@Test
	public void shotRemovesEnemy(){
		LevelState state = level("P....e", "######");
		input.fire = true;
		state.update();
		assertFalse(state.fire || LevelView.world.size()>1);
		state.grow(true);
		input.fire = true;
		state.update();
		assertTrue(played(R.raw.shoot_p));
		until(state, () -> LevelView.world.isEmpty());
		assertTrue(played(R.raw.shoot_hit));
	}

	@Test
	public void stompRemovesEnemyAndBounces(){
		LevelState state = level("P.", "..", "e.", "##");
		// With its horizontal speed zeroed, the enemy stays below the player, who falls onto it
		// from two rows up.
		LevelView.world.get(0).vx = 0;
		until(state, () -> LevelView.world.isEmpty());
		assertTrue(played(R.raw.hit));
		assertTrue(state.player.vy<0 && LevelState.active);
	}

	@Test
	public void enemyShotsHurtThenKill(){
		LevelState state = level("P...s", "#####");
		// grow(false) makes the player big without fire, so the first enemy shot takes away size
		// and a later one ends the level.
		state.grow(false);
		until(state, () -> !state.big);
		assertTrue(played(R.raw.shoot_e) && played(R.raw.hurt) && LevelState.active);
		until(state, () -> !LevelState.active);
		assertTrue(played(R.raw.dead));
	}

	@Test
	public void fallingOffTheMapKills(){
		LevelState state = level("P.", "..");
		until(state, () -> !LevelState.active);
		assertTrue(played(R.raw.dead));
	}
}
