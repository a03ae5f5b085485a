import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Mission 3, BIG BOOM (level 3), entered through the menus as a player does. Walking the whole
 * 4400 px takes too long for a test, so the win and the chaser loss move the camera near the
 * spot first and then walk there with the keys.
 */
public class LevelThreeTest {
	static GameHarness game;

	@BeforeClass
	public static void start() {
		game = new GameHarness();
		game.toMenu();
	}

	// Back to the menu from where the last test left off, then mission 3.
	static void enterBigBoom(GameHarness game) {
		LevelScene s = game.scene;
		if (s.nextState == 5 && s.drawState == 104) {
			game.press(-7); // pause
			game.press(-7); // quit
		} else if (s.drawState == 106) {
			game.press(-6);
		}
		game.frames(1);
		assertEquals(3, s.nextState);
		game.startMission(2);
		assertEquals(3, LevelScene.levelId);
		assertEquals(104, s.drawState);
	}

	// Holds RIGHT until level 3 is won or lost.
	static void holdRight(int frames) {
		LevelScene s = game.scene;
		s.keyPressed(-4);
		for (int i = 0; i < frames && s.drawState == 104 && LevelScene.levelId == 3; i++) {
			game.frames(1);
		}
		s.keyReleased(-4);
	}

	@Test
	public void theHeroShootsAndTheBombMarkerHandsOverToLevelFour() {
		enterBigBoom(game);
		LevelScene s = game.scene;
		game.frames(2);
		game.press(-5);
		assertEquals(59, s.ammo);
		game.press(48); // '0' reloads the magazine
		assertEquals(12, s.player2.getAction());
		assertEquals(20, s.barValue);
		LevelScene.cameraX = 4100;
		holdRight(200);
		assertEquals(4, LevelScene.levelId);
		game.frames(1);
		assertEquals(4, LevelScene.setupLevelId);
		assertEquals(104, s.drawState);
	}

	@Test
	public void walkingIntoAChaserKillsTheHeroAndTheFailureScreenLeadsToTheMenu() {
		enterBigBoom(game);
		LevelScene s = game.scene;
		LevelScene.cameraX = 1050;
		holdRight(300);
		assertEquals(7, s.player2.getAction());
		game.failedToTheMenu();
	}

	@Test
	public void runningOutOfTimeBlowsTheBombUpThenShowsTheFailure() throws Exception {
		enterBigBoom(game);
		LevelScene s = game.scene;
		s.secondsLeft = 1;
		s.timerLastTickMillis = System.currentTimeMillis() - 2500;
		game.frames(1);
		assertEquals(108, s.drawState);
		game.frames(2);
		assertEquals(108, s.drawState);
		assertTrue(s.failureShown);
		for (int i = 0; i < 30 && s.drawState == 108; i++) {
			Thread.sleep(50);
			game.frames(1);
		}
		assertEquals(106, s.drawState);
	}
}
