import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Mission 2, HOSTAGE RESCUE (level 2, file 2115). The hero is placed by the camera's x
// (cameraX), so he stands where the test needs him on the bottom storey; the rest is the game's.
public class LevelTwoTest {
	static GameHarness game;
	static LevelScene scene;

	@BeforeClass
	public static void reachTheMenu() {
		game = new GameHarness();
		scene = game.scene;
		game.toMenu();
	}

	// Back to the menu from the end screen of the last test, then mission 2, each time with its
	// doorway shields where table 72 puts them.
	@Before
	public void startMissionTwo() {
		if (scene.nextState == 5 && scene.drawState == 105) {
			game.press(-6);
			game.press(-7);
		} else if (scene.nextState == 5 && scene.drawState == 106) {
			game.press(-6);
		}
		assertEquals(3, scene.nextState);
		game.startMission(1);
		assertEquals(2, LevelScene.levelId);
		assertEquals(104, scene.drawState);
		assertEquals(3466, LevelScene.groupAX[0]);
		assertEquals(3586, LevelScene.groupAX[1]);
		game.frames(2);
	}

	void standAt(int worldX) {
		scene.cameraX = worldX - scene.playerX;
		game.frames(2);
	}

	@Test
	public void walkingIntoTheExitPointWinsAndOpensMissionThree() {
		standAt(3790);
		scene.keyPressed(-4);
		for (int i = 0; i < 30 && scene.drawState == 104; i++) {
			game.frames(1);
		}
		scene.keyReleased(-4);
		assertEquals(105, scene.drawState);
		assertEquals(2, LevelScene.bestLevel);
	}

	// Energy 1, in the line of fire of the first gunman: his next hit empties it.
	@Test
	public void energyGoneIsDeathAndAfter26FramesTheFailureScreen() {
		scene.energy = 1;
		standAt(500);
		for (int i = 0; i < 300 && !scene.dead; i++) {
			game.frames(1);
		}
		assertTrue(scene.dead);
		game.frames(25);
		assertEquals(7, scene.player2.getAction());
		assertEquals(104, scene.drawState);
		game.frames(1);
		assertEquals(106, scene.drawState);
	}

	// Standing in a captor's area lets him execute his hostage; the second loss fails the level.
	@Test
	public void losingTheSecondHostageFailsTheLevel() {
		standAt(970);
		for (int i = 0; i < 200 && !scene.hostageKilled[0]; i++) {
			game.frames(1);
		}
		assertEquals(1, scene.alarmCount);
		game.frames(1);
		assertEquals(9, scene.hostages[0].getFrame());
		assertEquals(104, scene.drawState);
		standAt(1770);
		for (int i = 0; i < 200 && scene.drawState == 104; i++) {
			game.frames(1);
		}
		assertEquals(106, scene.drawState);
		assertEquals(4, scene.hostages[1].getFrame());
		assertFalse(scene.soldierDead[1]);
	}
}
