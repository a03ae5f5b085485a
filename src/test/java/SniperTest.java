import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Mission 1, the sniper level, played from the menu: the scope is moved with held and pressed
 * keys and fired with FIRE, as a player does.
 */
public class SniperTest {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, OK = -6;

	// From the menu to the mission, set up and playing.
	static void startMission(GameHarness game, int mission) {
		game.startMission(mission);
		game.frames(2);
		assertEquals(104, game.scene.drawState);
	}

	// The scope's x and y range that puts a shot into the lower part of the target's window, its
	// right half or its left half (where the hostage is). Level 1 cells are 13 x 13 cursor px:
	// halves at 1..5 and 7..10, lower part 6..10; level 6 cells 34 x 29: halves at 1..11 and
	// 12..20, lower part 6..13.
	static int[] window(LevelScene s, boolean right) {
		int t = s.path[s.selectedIndex];
		if (LevelScene.levelId == 6) {
			int x = 34 * (t % 6), y = 29 * (t / 6);
			return right ? new int[] {x + 12, x + 20, y + 6, y + 13} : new int[] {x + 1, x + 11, y + 6, y + 13};
		}
		int x = 13 * (t % 15), y = 13 * (t / 15);
		return right ? new int[] {x + 7, x + 10, y + 6, y + 10} : new int[] {x + 1, x + 5, y + 6, y + 10};
	}

	// Moves the scope into the range: a held key while it is far, single steps near it.
	static void aim(GameHarness game, int[] r) {
		LevelScene s = game.scene;
		for (int i = 0; i < 400; i++) {
			int key = s.cursorIndexX < r[0] ? RIGHT : s.cursorIndexX > r[1] ? LEFT : s.cursorIndexY < r[2] ? DOWN : s.cursorIndexY > r[3] ? UP : 0;
			if (key == 0) {
				return;
			}
			s.keyPressed(key);
			for (int n = 0; n < 150; n++) {
				game.frames(1);
				if (far(s, key, r) <= 12) {
					break;
				}
			}
			s.keyReleased(key);
		}
	}

	static int far(LevelScene s, int key, int[] r) {
		return key == RIGHT ? r[0] - s.cursorIndexX : key == LEFT ? s.cursorIndexX - r[1] : key == DOWN ? r[2] - s.cursorIndexY : s.cursorIndexY - r[3];
	}

	// Aims at the target's right half, fires once the target is in it and the rifle is ready,
	// and waits for the kill to count.
	static void hit(GameHarness game) {
		LevelScene s = game.scene;
		int hits = s.matchCount;
		aim(game, window(s, true));
		for (int i = 0; i < 200 && (s.finished || s.bobOffset <= -15 || s.bobOffset >= 20); i++) {
			game.frames(1);
		}
		game.press(FIRE);
		assertEquals(4, s.terroristActor.getAction());
		for (int i = 0; i < 100 && s.matchCount == hits; i++) {
			game.frames(1);
		}
		assertEquals(hits + 1, s.matchCount);
	}

	@Test
	public void missionOneIsWonWithSixHitsAndOpensMissionTwoForGood() {
		GameHarness game = new GameHarness();
		game.toMenu();
		startMission(game, 0);
		LevelScene s = game.scene;
		assertEquals(1, LevelScene.levelId);
		for (int i = 0; i < 6; i++) {
			hit(game);
		}
		assertEquals(5, s.nextState);
		assertEquals(105, s.drawState);
		assertEquals(1, LevelScene.bestLevel);
		game.press(OK);
		assertEquals(101, s.drawState);
		assertEquals(1, s.maxLevel);
		// a new start reads the progress back from the record store
		LevelScene.bestLevel = 0;
		s.handleInputStart((byte) 0);
		assertEquals(1, LevelScene.bestLevel);
		game.press(OK);
		assertEquals(102, s.drawState);
	}
}
