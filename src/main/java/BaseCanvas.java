import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas with the game loop: each frame latches the keys, runs update() once, paints
 * paintScreen() once into an off-screen image and shows it. Also the frame time, the sound bank,
 * the level-file reader and quitting.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
	static final int WIDTH = 320;
	static final int HEIGHT = 240;
	// shortest frame; levels 1, 2, 3 and 6 add 30 ms of their own
	static final int FRAME_MILLIS = 50;
	static final int KEYS = 32;
	MIDlet midlet;
	Thread loop;
	volatile boolean running;
	boolean quit;
	long lastFrame;
	int elapsed;
	Image screen = Image.createImage(WIDTH, HEIGHT);
	GameProgress bank;
	Random randomSource = new Random();
	// held: down now; the latches collect presses and releases between two frames, and pressed
	// and released hold them for the whole of the frame after
	boolean[] held = new boolean[KEYS];
	boolean[] pressLatch = new boolean[KEYS];
	boolean[] releaseLatch = new boolean[KEYS];
	boolean[] pressed = new boolean[KEYS];
	boolean[] released = new boolean[KEYS];
	byte[] levelData;
	int bitPosition;

	public BaseCanvas(MIDlet m) {
		midlet = m;
		setFullScreenMode(true);
	}

	public abstract void update();

	public abstract void paintScreen(Graphics g);

	public abstract void readSection(int sectionId);

	public abstract void initTileset(int layerIndex, int tileCount, int imageId, int cellWidth, int cellHeight, int imageColumns, int imageRows);

	public abstract void readTileValue(int layerIndex, int tileIndex);

	public abstract void createMap(int columns, int rows);

	public abstract void setTile(int column, int row, int tile);

	public abstract void allocateTables(int table, int size);

	public abstract void appendEntry(int tableId, int val0, int val1);

	public void handleEvent(int event) {
	}

	public void postUpdate() {
	}

	// Event 0 must come before the first update: it creates what that update empties.
	public void start() {
		handleEvent(0);
		lastFrame = System.currentTimeMillis();
		running = true;
		loop = new Thread(this);
		loop.start();
	}

	public void stop() {
		running = false;
		// A join from the loop thread would wait on itself for ever.
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join();
			} catch (InterruptedException e) {
				// the loop ends on its own after this frame
			}
		}
	}

	public void run() {
		while (running) {
			long begin = System.currentTimeMillis();
			frame();
			// Only the rest of the frame is slept: a frame whose work took 30 ms sleeps 20.
			long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					// the next frame comes early
				}
			}
		}
	}

	void frame() {
		long now = System.currentTimeMillis();
		// Held between 0 and 100 ms. A 400 ms stall counts as 100, so timers do not leap, and a
		// clock that goes back counts as 0.
		elapsed = (int) Math.max(0, Math.min(100, now - lastFrame));
		lastFrame = now;
		// This is the lock setKey takes. A key event that arrives during the copy lands in this
		// frame or the next, and is never lost.
		synchronized (held) {
			for (int i = 0; i < KEYS; i++) {
				pressed[i] = pressLatch[i];
				released[i] = releaseLatch[i];
				pressLatch[i] = false;
				releaseLatch[i] = false;
			}
		}
		update();
		Graphics g = screen.getGraphics();
		g.setClip(0, 0, WIDTH, HEIGHT);
		paintScreen(g);
		repaint();
		serviceRepaints();
		// Cleared after the paint, so each press or release is seen by exactly one update.
		for (int i = 0; i < KEYS; i++) {
			pressed[i] = false;
			released[i] = false;
		}
		// after this frame's paint: once the MIDlet has gone nothing would serve a repaint
		if (quit) {
			stopAudio();
			midlet.notifyDestroyed();
		}
	}

	// Shows the last frame the loop painted.
	protected void paint(Graphics g) {
		g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// The frame's time in ms, the same all through one frame.
	public int getElapsedTime() {
		return elapsed;
	}

	public int getCanvasWidth() {
		return WIDTH;
	}

	public int getCanvasHeight() {
		return HEIGHT;
	}

	public boolean isKeyPressed(byte id) {
		return pressed[id];
	}

	public boolean isHeld(byte id) {
		// A key pressed and released between two frames still counts as held for the frame after.
		return held[id] || pressed[id];
	}

	public boolean wasReleased(byte id) {
		return released[id];
	}

	protected void keyPressed(int keyCode) {
		setKey(keyCode, true);
	}

	protected void keyReleased(int keyCode) {
		setKey(keyCode, false);
	}

	/**
	 * A key stands for its game action (up 1, left 2, right 5, down 6, fire 8), a digit d for
	 * 16 + d, '0' also for reload (3), and the left and right soft keys for 27 and 29.
	 */
	private void setKey(int keyCode, boolean down) {
		synchronized (held) {
			int action = 0;
			try {
				action = getGameAction(keyCode);
			} catch (IllegalArgumentException e) {
				// a soft key has no game action
			}
			if (action == UP || action == LEFT || action == RIGHT || action == DOWN || action == FIRE) {
				setKeyId(action, down);
			}
			if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
				// The digits give ids 16 to 25.
				setKeyId(16 + keyCode - KEY_NUM0, down);
			}
			if (keyCode == KEY_NUM0) {
				setKeyId(3, down);
			}
			if (keyCode == -6) {
				setKeyId(27, down);
			} else if (keyCode == -7) {
				setKeyId(29, down);
			}
		}
	}

	private void setKeyId(int id, boolean down) {
		held[id] = down;
		if (down) {
			pressLatch[id] = true;
		} else {
			releaseLatch[id] = true;
		}
	}

	protected void hideNotify() {
		handleEvent(1);
	}

	protected void showNotify() {
		handleEvent(2);
	}

	// Plays a slot of the sound bank, once it exists.
	public void highlightItem(int slot) {
		if (bank != null) {
			bank.play(slot);
		}
	}

	public void stopAudio() {
		if (bank != null) {
			bank.stopAll();
		}
	}

	// Quit, the only state the game asks for here (3): the loop ends with this frame.
	public void changeState(int s) {
		// s is not read.
		quit = true;
		running = false;
	}

	// A uniform number in [a, b].
	public int randomInRange(int a, int b, int c) {
		// b must be at least a, because b == a - 1 divides by zero. For a = 1 and b = 6, the
		// remainder by 6 lies in -5..5, its absolute value in 0..5, and the result in 1..6.
		return a + Math.abs(randomSource.nextInt() % (b - a + 1));
	}

	/**
	 * Reads level file id, a bit stream of operations, each an 8-bit code: 1 tileset, 2 map,
	 * 3 table, 4 section, 0 end; the README gives the fields of each.
	 */
	public void loadLevelData(int id) {
		levelData = ResourceLoader.readAll(id, ".bin");
		bitPosition = 0;
		// Op 0 is also what is read past the end, so a short or missing file ends loading here.
		for (int op = readBits(8); op != 0; op = readBits(8)) {
			if (op == 1) {
				int layer = readBits(8);
				int tileCount = readBits(16);
				int imageId = readBits(16);
				int cellWidth = readBits(8);
				int cellHeight = readBits(8);
				int columns = readBits(8);
				int rows = readBits(8);
				initTileset(layer, tileCount, imageId, cellWidth, cellHeight, columns, rows);
				// Tiles are numbered from 1, because tile 0 is the empty one.
				for (int t = 1; t <= tileCount; t++) {
					readTileValue(layer, t);
				}
			} else if (op == 2) {
				int columns = readBits(16);
				int rows = readBits(16);
				createMap(columns, rows);
				// The map is read column by column: all rows of column 0 come first.
				for (int c = 0; c < columns; c++) {
					for (int r = 0; r < rows; r++) {
						setTile(c, r, readBits(16));
					}
				}
			} else if (op == 3) {
				int table = readBits(8);
				int n = readBits(16);
				allocateTables(table, n);
				for (int i = 0; i < n; i++) {
					// Java evaluates arguments left to right, so val0 is read before val1.
					appendEntry(table, readBits(16), readBits(16));
				}
			} else if (op == 4) {
				readSection(readBits(8));
			}
		}
		// readBits only works while a level file is being loaded.
		levelData = null;
	}

	// The next n bits of the level file, most significant first; past its end, zeros.
	public int readBits(int n) {
		int value = 0;
		for (int i = 0; i < n; i++, bitPosition++) {
			int index = bitPosition >> 3;
			// For bitPosition 10 this reads byte 1, shifted by 5: its third bit from the top.
			int bit = index < levelData.length ? (levelData[index] >> (7 - (bitPosition & 7))) & 1 : 0;
			value = (value << 1) | bit;
		}
		return value;
	}
}
