import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Mission 4, SUDDEN STRIKE (level 5, file 5185), chosen in mission select as a player does.
 * Walking the 960 px takes too long for a test, so each test first moves the camera (cameraX)
 * and, at the right end, the hero (playerX, screen x) near the spot, then walks there with the
 * keys. The hero's world x is cameraX + playerX.
 */
public class LevelFiveTest {
	/**
	 * Shared by all tests. Each test must end at the menu, because enterSuddenStrike checks
	 * nextState 3 first.
	 */
	static GameHarness game;

	// From the menu (or the first start) to mission 4.
	static LevelScene enterSuddenStrike() {
		if (game == null) {
			game = new GameHarness();
			game.toMenu();
		}
		LevelScene s = game.scene;
		assertEquals(3, s.nextState);
		game.startMission(3);
		assertEquals(5, LevelScene.levelId);
		return s;
	}

	// Holds RIGHT until the hero dies, the level is left or the frames run out.
	static void walkRight(LevelScene s, int frames) {
		// Held across frames without a release. The release afterwards keeps the key from being
		// held into the next test.
		s.keyPressed(-4);
		// This stops as soon as the hero dies or the level is left, so callers check the state at
		// that moment.
		for (int i = 0; i < frames && s.drawState == 104 && !s.dead; i++) {
			game.frames(1);
		}
		s.keyReleased(-4);
	}

	// Dead: the hero shows action 7 for 26 frames, then the failure screen; OK goes to the menu.
	static void assertLostAndBackToMenu(LevelScene s) {
		assertTrue(s.dead);
		// 30 frames leave room for the 26 of the death action.
		for (int i = 0; i < 30 && s.drawState == 104; i++) {
			game.frames(1);
		}
		assertEquals(7, s.player2.getAction());
		game.failedToTheMenu();
	}

	@Test
	public void theHintHoldsTheLevelUntilFiveThenTheCampGoalWinsTheMission() throws InterruptedException {
		LevelScene s = enterSuddenStrike();
		assertTrue(s.isBusy);
		walkRight(s, 5);
		// The camera has not moved: the hint held the level while RIGHT was held.
		assertEquals(0, LevelScene.cameraX);
		game.press('5');
		assertFalse(s.isBusy);
		game.press(-5);
		// One shot spent.
		assertEquals(119, s.ammo);
		for (int i = 0; i < 10 && s.player2.getAction() == 0; i++) {
			Thread.sleep(50); // the shot (150 ms) runs out before the hero walks again
			game.frames(1);
		}
		LevelScene.cameraX = 640; // the right end of the map
		LevelScene.playerX = 200; // world x 840, past the chaser
		walkRight(s, 60);
		assertEquals(103, s.drawState);
		assertEquals(4, LevelScene.bestLevel);
		game.press(-6);
		assertEquals(105, s.drawState);
		game.press(-6);
		assertEquals(101, s.drawState);
		assertEquals(4, s.maxLevel);
		assertEquals("THE END GAME", s.title);
		game.press(-7);
	}

	@Test
	public void theFirstMineKillsTheHero() {
		LevelScene s = enterSuddenStrike();
		game.press('5');
		LevelScene.cameraX = 335; // past the rifleman, mine 0 (trigger at world x 470) just ahead
		walkRight(s, 60);
		assertEquals(0, s.triggeredMine);
		assertEquals(0, s.energy);
		assertLostAndBackToMenu(s);
	}

	// The jump's data (hero action 21) must carry the hero forward and back onto the floor.
	@Test
	public void keysThreeAndOneJumpThePitBothWays() throws InterruptedException {
		LevelScene s = enterSuddenStrike();
		game.press('5');
		LevelScene.cameraX = 60; // world x 170, the pit (224..255) ahead, the rifleman's shots too late
		game.frames(1); // the hero finds his feet: blockedAhead is left over from an earlier fall
		game.press('3');
		assertEquals(21, s.player2.getAction());
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50); // one 50 ms step of the jump per frame, as in play
			game.frames(1);
		}
		int x = LevelScene.cameraX + LevelScene.playerX;
		assertTrue(x > 260);
		// Landed back on the floor, at y 210.
		assertEquals(210, LevelScene.playerY);
		// and back: key 1 mirrors the hero, and the jump with him
		game.press('1');
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			game.frames(1);
		}
		assertTrue(LevelScene.cameraX + LevelScene.playerX < 224);
		assertEquals(210, LevelScene.playerY);
		assertFalse(s.dead);
		game.press(-7); // pause
		game.press(-7); // quit to the menu
	}

	// Shots that miss fly to the screen's left edge and go without hurting the rifleman (world x 400).
	@Test
	public void shotsLeavingTheScreenHurtNoOne() throws InterruptedException {
		LevelScene s = enterSuddenStrike();
		game.press('5');
		// The first wait in the loop below lets this turn run out before the first shot.
		game.press(-3); // turn away from him
		for (int shot = 0; shot < 3; shot++) {
			for (int i = 0; i < 15; i++) {
				Thread.sleep(40); // the turn or the last shot runs out
				game.frames(1);
			}
			game.press(-5);
		}
		game.frames(15);
		// Entering the mission refills the ammo, so three shots leave 117 whatever earlier tests
		// spent.
		assertEquals(117, s.ammo);
		assertEquals(0, s.bytesB[0]);
		assertFalse(s.flagsA[0]);
		game.press(-7); // pause
		game.press(-7); // quit to the menu
	}

	// A wall one tile wide (column 20, world x 160..167) stops the hero walking left.
	@Test
	public void aThinWallStopsTheHeroOnHisLeft() {
		LevelScene s = enterSuddenStrike();
		game.press('5');
		LevelScene.cameraX = 100; // world x 210
		// The hero settles before the wall is put in.
		game.frames(2);
		for (int row = 24; row <= 36; row++) {
			// Written straight into the map, so the test does not depend on the level file's
			// layout there.
			s.tileMap[20][row] = 6;
		}
		s.keyPressed(-3);
		game.frames(40);
		s.keyReleased(-3);
		// The hero's left edge, world x less half his width, must stay right of the wall's last
		// pixel, 167.
		assertTrue(LevelScene.cameraX + LevelScene.playerX - LevelScene.playerWidth / 2 > 167);
		game.press(-7); // pause
		game.press(-7); // quit to the menu
	}

	@Test
	public void fallingIntoThePitKillsTheHero() {
		LevelScene s = enterSuddenStrike();
		game.press('5');
		LevelScene.cameraX = 90; // the pit (world x 224..255) just ahead
		walkRight(s, 60);
		// Below the floor at 210, so he fell into the pit.
		assertTrue(LevelScene.playerY > 228);
		assertLostAndBackToMenu(s);
	}
}
