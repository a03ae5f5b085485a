import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Starts the game: the canvas loads its resources in its first frame. */
public class GameMidlet extends MIDlet {
	LevelScene scene;

	protected void startApp() {
		if (scene == null) {
			scene = new LevelScene(this);
			Display.getDisplay(this).setCurrent(scene);
			scene.start();
		} else {
			// A later startApp, after a pause, resumes the scene through event 5 instead of
			// building a second one.
			scene.handleEvent(5);
		}
	}

	protected void pauseApp() {
		scene.handleEvent(1);
	}

	protected void destroyApp(boolean unconditional) {
		scene.stop();
	}
}
