import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GameMidlet on MicroEmulator's MIDP implementation without a window, as
 * org.microemu.app.Headless does, then stops the canvas's own loop so that a test runs the
 * frames itself.
 */
class GameHarness {
	final LevelScene scene;

	GameHarness() {
		EmulatorContext context = new EmulatorContext() {
			// No window, so the tests run without a screen.
			DisplayComponent displayComponent = new NoUiDisplayComponent();
			InputMethod inputMethod = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			// Resources are found through the MIDlet's class, so /res on the test class path is
			// used.
			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common emulator = new Common(context);
		// Record stores are kept in memory, the MIDlet comes from the system class loader, and the
		// 320x240 screen matches BaseCanvas.
		emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system", "--resizableDevice", "320", "240", "GameMidlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		// This starts the MIDlet: startApp builds the scene and starts its loop, which the next
		// lines stop.
		emulator.initMIDlet(true);
		scene = ((GameMidlet) MIDletBridge.getCurrentMIDlet()).scene;
		// From here frames run only when a test calls them, so no thread races the test's keys and
		// fields.
		scene.stop();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			scene.frame();
		}
	}

	// A key pressed and released between two frames, then one frame.
	void press(int keyCode) {
		// Both events come before the frame. The latches keep them, so that frame sees the key
		// pressed and released at once.
		scene.keyPressed(keyCode);
		scene.keyReleased(keyCode);
		scene.frame();
	}

	// Frames until the loading bar is full and the sound prompt shows.
	void load() {
		// The 400-frame cap makes a stalled load fail the test instead of hanging.
		for (int i = 0; i < 400 && scene.nextState == 0; i++) {
			scene.frame();
		}
	}

	// Sound off, then OK on the title: the menu.
	void toMenu() {
		load();
		press(-7);
		press(-6);
	}

	/**
	 * From the menu: Start Game, the briefing, mission select turned to mission (open as if the
	 * missions before it were won), OK, and the slide until the level is set up.
	 */
	void startMission(int mission) {
		// Raised first, or the loop below would never reach the mission.
		LevelScene.bestLevel = Math.max(LevelScene.bestLevel, mission);
		choose(0);
		press(-6);
		while (scene.maxLevel != mission) {
			press(-4);
		}
		press(-6);
		// The caps here and in choose keep a stuck screen from hanging the test.
		for (int i = 0; i < 100 && scene.drawState == 102; i++) {
			scene.frame();
		}
	}

	// On the failure screen: OK goes back to the menu, with nothing of the level kept.
	void failedToTheMenu() {
		assertEquals(106, scene.drawState);
		press(-6);
		assertEquals(3, scene.nextState);
		assertEquals(0, LevelScene.levelId);
	}

	// Moves the menu cursor to row and selects it; the row acts when the select animation ends.
	void choose(int row) {
		while (scene.cursor != row) {
			press(-2);
		}
		press(-6);
		for (int i = 0; i < 20 && scene.selectAnimating; i++) {
			scene.frame();
		}
	}
}
