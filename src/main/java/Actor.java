import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animated instance of an Animation. Its position is the bottom centre of the frame shown;
 * the direction (0, or 2 for mirrored) is also the draw transform.
 */
public class Actor {
	/**
	 * Shared by every actor without sprites, made on first need.
	 */
	private static Sprite blank;
	public int posX;
	public int posY;
	Animation animation;
	int action;
	int direction;
	int frame;
	int timer;
	boolean finished;
	int offsetX;
	int offsetY;
	int mode;

	public void setAnimation(Animation a) {
		animation = a;
		setAction(0);
	}

	// Restarts even the action already shown; an id the animation lacks shows nothing.
	public void setAction(int a) {
		action = a;
		frame = 0;
		timer = 0;
		finished = false;
	}

	public int getAction() {
		return action;
	}

	public void setDirection(int d) {
		direction = d;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Null when there is no animation, the action id is out of range, or the action has no frames;
	 * callers take null as nothing to show.
	 */
	private int[][] frames() {
		if (animation == null || action < 0 || action >= animation.actions.length) {
			return null;
		}
		int[][] f = animation.actions[action];
		return f == null || f.length == 0 ? null : f;
	}

	/**
	 * Moves by the frame's velocity and runs the timer. True while the action runs; once its last
	 * frame has run out it rests there and keeps returning false.
	 */
	public boolean update(int ms) {
		int[][] f = frames();
		if (f == null || finished) {
			return false;
		}
		// Velocity is added once per call, whatever ms is, using the frame shown before the timer
		// moves on.
		posX += getVelocityX();
		posY += f[frame][3];
		timer += ms;
		// A long ms can pass several frames in one call. A frame of 0 ms is passed at once.
		while (timer >= f[frame][0]) {
			timer -= f[frame][0];
			if (frame == f.length - 1) {
				// The frame index stays on the last frame, so the actor keeps showing it.
				finished = true;
				return false;
			}
			frame++;
		}
		return true;
	}

	public int getFrame() {
		int[][] f = frames();
		return f == null ? -1 : f[frame][1];
	}

	public int getFrameIndex() {
		return frame;
	}

	public Sprite getSprite() {
		int[][] f = frames();
		Sprite[] set = animation == null ? null : animation.frames;
		if (set != null && set.length > 0) {
			// A sprite index past the end of the set shows sprite 0.
			return set[f != null && f[frame][4] < set.length ? f[frame][4] : 0];
		}
		if (blank == null) {
			blank = new Sprite(Image.createImage(1, 1));
		}
		return blank;
	}

	public void paint(Graphics g) {
		draw(g, offsetX, offsetY, 0);
	}

	public void draw(Graphics g, int dx, int dy, int f) {
		if (frames() == null) {
			return;
		}
		Sprite s = getSprite();
		// Bottom-centre anchor: a 16x24 sprite at (100, 200) is drawn from (92, 176).
		s.draw(g, posX + dx - s.getFrameWidth(direction) / 2, posY + dy - s.getFrameHeight(direction), direction);
	}

	public void setX(int x) {
		posX = x;
	}

	public void setY(int y) {
		posY = y;
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	public void setOffsetX(int x) {
		offsetX = x;
	}

	public void setOffsetY(int y) {
		offsetY = y;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	// A mirrored actor moves the other way.
	public int getVelocityX() {
		int[][] f = frames();
		int v = f == null ? 0 : f[frame][2];
		return direction == 2 ? -v : v;
	}

	public int getVelocityY() {
		int[][] f = frames();
		return f == null ? 0 : f[frame][3];
	}

	// Each frame is one layer.
	public int getLayerCount() {
		return 1;
	}

	// The frame's box, relative to the actor's position.
	public int getHitboxes(Hitbox[] out, int layer) {
		if (frames() == null) {
			return 0;
		}
		Sprite s = getSprite();
		int w = s.getFrameWidth(direction);
		int h = s.getFrameHeight(direction);
		// Same anchor as draw: 16x24 gives (-8, -24, 16, 24). out[0] must already hold a Hitbox,
		// as Hitbox.create gives.
		out[0].set(-w / 2, -h, w, h);
		return 1;
	}

	public void setMode(int m) {
		mode = m;
	}
}
