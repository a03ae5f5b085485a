/*
 * Checks the level-4 bomb puzzle of mission 2 through one GameHarness: enterDefuse sets the scene
 * up as after the level-3 goal and runs a frame, then each test presses keys and reads drawState
 * (104 playing, 105 defused, 106 set off), bestLevel and the clock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefuseTest {
	static GameHarness game;

	// Mission 2 (BIG BOOM) after its level-3 goal: changeState sets level 4 up on the next frame.
	static LevelScene enterDefuse() {
		// Created and loaded once, so the tests share one scene and each re-sets the fields it
		// needs.
		if (game == null) {
			game = new GameHarness();
			game.load();
		}
		LevelScene scene = game.scene;
		scene.maxLevel = 2;
		scene.nextState = 5;
		scene.drawState = 104;
		LevelScene.bestLevel = 2;
		LevelScene.setupLevelId = 3;
		LevelScene.levelId = 4;
		game.frames(1);
		return scene;
	}

	// The key of the slot that the section flashing at step k is wired to.
	static int rightKey(LevelScene scene, int k) {
		// Both tables are indexed from 1, hence the - 1s; adding '0' turns the slot's colour
		// choice into a digit key.
		return '0' + scene.colorChoice[scene.LAYOUT_SLOTS[scene.pathChoice[k] - 1] - 1];
	}

	@Test
	public void theHintsOkIsNoAnswerAndTheRightSlotForEachFlashingSectionDefusesTheBomb() {
		LevelScene scene = enterDefuse();
		assertTrue(scene.isBusy);
		game.press('5');
		assertFalse(scene.isBusy);
		assertEquals(0, scene.stepIndex);
		assertEquals(104, scene.drawState);
		game.press(rightKey(scene, 0));
		game.press(rightKey(scene, 1));
		assertTrue(scene.firstWireSolved && scene.secondWireSolved);
		assertEquals(104, scene.drawState);
		game.press(rightKey(scene, 2));
		assertEquals(105, scene.drawState);
		assertEquals(3, LevelScene.bestLevel);
	}

	@Test
	public void aWrongSlotSetsTheBombOff() {
		LevelScene scene = enterDefuse();
		game.press(-5);
		// A wrong key among '4' to '6': if the right one is '6', (2 + 1) % 3 is 0, giving '4'.
		game.press('4' + (rightKey(scene, 0) - '4' + 1) % 3);
		assertEquals(106, scene.drawState);
		assertEquals(2, LevelScene.bestLevel);
	}

	@Test
	public void theClockRunsOnlyWhileThePuzzleIsPlayedAndItsEndSetsTheBombOff() throws InterruptedException {
		LevelScene scene = enterDefuse();
		Thread.sleep(60);
		game.frames(1);
		assertEquals(0L, scene.elapsedTime);
		game.press(-5);
		scene.drawState = 110;
		Thread.sleep(60);
		game.frames(1);
		scene.drawState = 104;
		assertEquals(0L, scene.elapsedTime);
		// The sleep makes this frame's elapsed time at least 60 ms, capped at 100 by frame(), so
		// the clock passes 5000.
		scene.elapsedTime = 4950;
		Thread.sleep(60);
		game.frames(1);
		// 25 s left, shown as 00:25
		assertEquals("0025", "" + LevelScene.digitValues[0] + LevelScene.digitValues[1] + LevelScene.digitValues[2] + LevelScene.digitValues[3]);
		assertEquals(104, scene.drawState);
		scene.elapsedTime = 30000;
		game.frames(1);
		assertEquals(106, scene.drawState);
	}
}
