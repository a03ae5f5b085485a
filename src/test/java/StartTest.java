/*
 * Follows a fresh start: loading stops at progress 218 on the sound prompt, where OK turns sound
 * on, and OK on the title reaches the menu. Row 6 opens the exit prompt; BACK returns from it, and
 * OK stops the game so the bridge no longer holds a GameMidlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
	// From the MIDlet's start to the menu with sound on, then out through the exit prompt.
	@Test
	public void loadsAndYesTurnsSoundOnOnTheWayToTheMenuAndTheExitPromptEndsTheGame() {
		GameHarness game = new GameHarness();
		game.load();
		assertEquals(1, game.scene.nextState);
		assertEquals(218, game.scene.loadProgress);
		game.press(-6);
		assertEquals(2, game.scene.nextState);
		assertTrue(game.scene.soundEnabled);
		game.press(-6);
		assertEquals(3, game.scene.nextState);
		game.choose(6);
		assertEquals(7, game.scene.nextState);
		game.press(-7);
		assertEquals(3, game.scene.nextState);
		game.choose(6);
		game.press(-6);
		assertFalse(game.scene.running);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
	}
}
