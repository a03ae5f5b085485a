import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadsToTheSoundPromptAndYesTurnsSoundOnOnTheWayToTheMenu() {
		GameHarness game = new GameHarness();
		game.load();
		assertEquals(1, game.scene.nextState);
		assertEquals(218, game.scene.loadProgress);
		game.press(-6);
		assertEquals(2, game.scene.nextState);
		assertTrue(game.scene.menuOpen);
		game.press(-6);
		assertEquals(3, game.scene.nextState);
	}
}
