import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** How the sniper levels are lost, mission 5's ending, and Super Sniper from the menu. */
public class SniperRulesTest {
	static GameHarness game;
	static LevelScene s;

	@BeforeClass
	public static void reachTheMenu() {
		game = new GameHarness();
		game.toMenu();
		s = game.scene;
	}

	@Before
	public void atTheMenu() {
		assertEquals(3, s.nextState);
	}

	// OK on a result screen: back to the menu, with nothing of the level kept.
	static void okToTheMenu() {
		game.press(SniperTest.OK);
		assertEquals(3, s.nextState);
		assertEquals(0, LevelScene.levelId);
	}

	@Test
	public void missionOneIsLostWhenTheTimeRunsOut() {
		SniperTest.startMission(game, 0);
		assertEquals(49, s.timeLeft);
		s.timeLeft = 1;
		s.lastTickMillis -= 2000;
		game.frames(1);
		assertEquals(0, s.timeLeft);
		game.failedToTheMenu();
	}

	// The first strike comes from a shot at the hostage, the second from the target's countdown.
	@Test
	public void missionOneIsLostOnTheSecondStrike() {
		SniperTest.startMission(game, 0);
		SniperTest.aim(game, SniperTest.window(s, false));
		for (int i = 0; i < 50 && s.finished; i++) {
			game.frames(1);
		}
		game.press(SniperTest.FIRE);
		assertEquals(2, s.hostageActor.getAction());
		game.frames(25);
		assertEquals(1, s.rightCount);
		assertEquals(1, s.selectedIndex);
		assertEquals(104, s.drawState);
		s.countdown = 0;
		game.frames(25);
		assertEquals(2, s.rightCount);
		game.failedToTheMenu();
	}

	// Missions 1 to 4 count as won; the first five hits are skipped (level 1 plays all six).
	@Test
	public void missionFiveIsWonAndEndsTheGameWithJaiHind() {
		SniperTest.startMission(game, 4);
		assertEquals(4, s.maxLevel);
		assertEquals(6, LevelScene.levelId);
		s.matchCount = 5;
		SniperTest.hit(game);
		assertEquals(105, s.drawState);
		game.press(SniperTest.OK);
		assertEquals(107, s.drawState);
		okToTheMenu();
	}

	// 6 hits win a mission but not Super Sniper; the earlier hits are skipped. With mission
	// select left at THE END GAME, the win still opens only mission 2.
	@Test
	public void superSniperIsWonOnTheTwentiethHit() {
		LevelScene.bestLevel = 0;
		game.choose(0);
		game.press(SniperTest.OK);
		while (s.maxLevel != 4) {
			game.press(SniperTest.RIGHT);
		}
		game.press(-7);
		game.choose(1);
		assertEquals(6, s.nextState);
		assertEquals(99, s.timeLeft);
		s.matchCount = 5;
		SniperTest.hit(game);
		assertEquals(6, s.nextState);
		s.matchCount = 19;
		SniperTest.hit(game);
		assertEquals(5, s.nextState);
		assertEquals(105, s.drawState);
		assertEquals(1, LevelScene.bestLevel);
		okToTheMenu();
	}

	@Test
	public void superSniperIsLostOnOneStrikeAndBackLeavesIt() {
		game.choose(1);
		s.countdown = 0;
		game.frames(25);
		assertEquals(1, s.rightCount);
		game.failedToTheMenu();
		// BACK, then Super Sniper again: it is set up anew
		game.choose(1);
		game.press(-7);
		assertEquals(3, s.nextState);
		game.choose(1);
		game.frames(2);
		assertEquals(6, s.nextState);
		assertNotNull(s.terroristActor);
		game.press(-7);
	}

	// Level 6's file: a 18 x 15 map of 30 px tiles, tables 28 and 32 of 30 windows, and table 62,
	// after 28, in arrays of its own size.
	@Test
	public void aLevelFileIsReadIntoItsTables() {
		s.loadLevelData(6165);
		assertEquals(30, LevelScene.tileWidth);
		assertEquals(18, LevelScene.mapWidthTiles);
		assertEquals(15, LevelScene.mapHeightTiles);
		assertEquals(30, s.slotX.length);
		assertEquals(68 + 31, s.slotX[7]);
		assertEquals(87 + 34, s.slotY[7]);
		assertEquals(5, s.storeyX.length);
		assertEquals(4 * 87 + 28, s.storeyY[4]);
		assertEquals(30, s.markerX.length);
		assertEquals(5 * 68 + 29, s.markerX[29]);
		s.resetState();
	}
}
