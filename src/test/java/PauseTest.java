/*
 * Checks pausing in mission 3. BACK pauses (state 110), and a held RIGHT then leaves the camera
 * still; OK resumes movement. pauseApp also pauses, and BACK from there quits, so entering the
 * mission again starts with the camera, the hero and the 60-second clock reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
	@Test
	public void pauseFreezesPlayResumesAndQuitLetsTheMissionStartAnew() {
		GameHarness game = new GameHarness();
		game.toMenu();
		LevelScene s = game.scene;
		LevelThreeTest.enterBigBoom(game);
		s.keyPressed(-4);
		game.frames(10);
		int camera = LevelScene.cameraX;
		assertTrue(camera > 0);
		s.keyReleased(-4);
		game.press(-7);
		assertEquals(110, s.drawState);
		s.keyPressed(-4);
		game.frames(5);
		assertEquals(camera, LevelScene.cameraX);
		game.press(-6); // OK resumes
		assertEquals(104, s.drawState);
		game.frames(5);
		assertTrue(LevelScene.cameraX > camera);
		s.keyReleased(-4);
		((GameMidlet) s.midlet).pauseApp();
		assertEquals(110, s.drawState);
		game.press(-7); // BACK quits
		assertEquals(3, s.nextState);
		LevelThreeTest.enterBigBoom(game);
		game.frames(2);
		assertEquals(0, LevelScene.cameraX);
		assertEquals(110, LevelScene.playerX);
		assertEquals(60, s.secondsLeft);
	}
}
