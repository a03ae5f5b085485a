/*
 * Drives the main menu through one GameHarness shared by all tests and brought to the menu once.
 * Each test must end back on the menu (state 3), which the check before every test enforces,
 * because later tests start from wherever the last one stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	static GameHarness game;

	// Sound off at the prompt, then OK on the title: the menu.
	@BeforeClass
	public static void reachTheMenu() {
		game = new GameHarness();
		game.load();
		game.press(-7);
		assertEquals(2, game.scene.nextState);
		assertFalse(game.scene.soundEnabled);
		game.press(-6);
		assertEquals(3, game.scene.nextState);
	}

	@Before
	public void backAtTheMenu() {
		assertEquals(3, game.scene.nextState);
	}

	@Test
	public void infoRowsOpenTheirPageAndBackReturns() {
		int[] rows = {2, 4, 5};
		String[] titles = {"HELP", "ABOUT", "CREDITS"};
		for (int i = 0; i < rows.length; i++) {
			game.choose(rows[i]);
			assertEquals(4, game.scene.nextState);
			assertEquals(titles[i], game.scene.title);
			game.press(-7);
			assertEquals(3, game.scene.nextState);
		}
	}

	@Test
	public void cursorWrapsRoundTheList() {
		// Steps up to row 0 first, since an earlier test may have moved the cursor; one more UP
		// then wraps to the last row, 6.
		while (game.scene.cursor != 0) {
			game.press(-1);
		}
		game.press(-1);
		assertEquals(6, game.scene.cursor);
		game.press(-2);
		assertEquals(0, game.scene.cursor);
	}

	@Test
	public void soundRowFlipsTheSettingAndItsLabel() {
		// Sound was switched off at the start prompt, so the label begins as Sound-Off; the second
		// choose restores that for the tests that follow.
		assertEquals("Sound-Off", game.scene.lines[3]);
		game.choose(3);
		assertTrue(game.scene.soundEnabled);
		assertTrue(game.scene.soundOn);
		assertEquals("Sound-On", game.scene.lines[3]);
		assertEquals(7, game.scene.size());
		game.choose(3);
		assertFalse(game.scene.soundEnabled);
		assertEquals("Sound-Off", game.scene.lines[3]);
	}

	@Test
	public void missionSelectCyclesAndRefusesALockedMission() {
		game.choose(0);
		assertEquals(5, game.scene.nextState);
		assertEquals(100, game.scene.drawState);
		game.press(-6);
		assertEquals(101, game.scene.drawState);
		assertEquals("SNIPER ACTION", game.scene.title);
		// LEFT from the first mission wraps to the last entry, 4; two RIGHT presses go round
		// through the first entry to 1.
		game.press(-3);
		assertEquals(4, game.scene.maxLevel);
		assertEquals("THE END GAME", game.scene.title);
		game.press(-4);
		game.press(-4);
		assertEquals(1, game.scene.maxLevel);
		assertEquals("HOSTAGE RESCUE", game.scene.title);
		// nothing won yet: mission 1 is the only one open
		game.press(-6);
		assertEquals(101, game.scene.drawState);
		// Back on mission 1, OK is accepted (state 102); drawState is then set back to 101 so that
		// BACK leaves for the menu.
		game.press(-3);
		game.press(-6);
		assertEquals(102, game.scene.drawState);
		game.scene.drawState = 101;
		game.press(-7);
		assertEquals(3, game.scene.nextState);
	}

	@Test
	public void superSniperRowStartsLevelOneOnItsScreen() {
		game.choose(1);
		assertEquals(6, game.scene.nextState);
		assertEquals(1, LevelScene.levelId);
		assertEquals(99, game.scene.timeLeft);
		game.press(-7);
		assertEquals(3, game.scene.nextState);
		game.frames(1);
		assertEquals(0, LevelScene.levelId);
	}
}
