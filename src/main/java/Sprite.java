import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image of a sprite set. Its size is the same in both directions, so getFrameWidth and
 * getFrameHeight ignore the direction they are given.
 */
public class Sprite {
	Image image;

	public Sprite(Image image) {
		this.image = image;
	}

	// Top-left anchor; the transform is a lcdui.game.Sprite TRANS_* value (0 or TRANS_MIRROR).
	public void draw(Graphics g, int x, int y, int t) {
		// Mirroring keeps the size, so the same top-left places both directions.
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), t, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int getFrameWidth(int dir) {
		return image.getWidth();
	}

	public int getFrameHeight(int dir) {
		return image.getHeight();
	}
}
