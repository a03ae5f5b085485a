import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tile map and the view onto it. Tile t >= 1 draws cell t - 1 of the tileset image, read row by
 * row; tile 0 is empty. Sprites placed on the map are drawn over the tiles.
 */
public class Camera {
	int viewWidth;
	int viewHeight;
	int viewX;
	int viewY;
	int columns;
	int rows;
	Image tiles;
	int tileWidth;
	int tileHeight;
	/**
	 * Indexed [column][row], the same order the level file uses.
	 */
	short[][] map;
	int limit;
	boolean limited;
	Vector placed = new Vector();

	public static Camera create(int w, int h) {
		Camera c = new Camera();
		c.viewWidth = w;
		c.viewHeight = h;
		return c;
	}

	public void setMap(int cols, int rows, Image tiles, int tw, int th) {
		columns = cols;
		this.rows = rows;
		this.tiles = tiles;
		tileWidth = tw;
		tileHeight = th;
		map = new short[cols][rows];
	}

	public void setLimit(int n, boolean b) {
		limit = n;
		limited = b;
	}

	public void setTile(int c, int r, int t) {
		map[c][r] = (short) t;
	}

	public void placeSprite(Sprite s, int x, int y, int t) {
		placed.addElement(new Object[] {s, new int[] {x, y, t}});
	}

	public void setPosition(int x, int y) {
		viewX = x;
		viewY = y;
	}

	public int getViewX() {
		return viewX;
	}

	public int getViewY() {
		return viewY;
	}

	public void render(Graphics g) {
		// At least 1, so an image narrower than a tile does not divide by zero. With a 64 px image
		// and 16 px tiles, tile 6 is cell 5, taken from (16, 16).
		int perRow = Math.max(1, tiles.getWidth() / tileWidth);
		int cells = perRow * (tiles.getHeight() / tileHeight);
		int c0 = Math.max(0, viewX / tileWidth);
		int r0 = Math.max(0, viewY / tileHeight);
		// Clamped to the map. The last column or row drawn may be only partly in view.
		int c1 = Math.min(columns - 1, (viewX + viewWidth) / tileWidth);
		int r1 = Math.min(rows - 1, (viewY + viewHeight) / tileHeight);
		for (int c = c0; c <= c1; c++) {
			for (int r = r0; r <= r1; r++) {
				int t = map[c][r] - 1;
				// a tileset smaller than the map's tile numbers leaves the missing cells empty
				if (t >= 0 && t < cells) {
					g.drawRegion(tiles, t % perRow * tileWidth, t / perRow * tileHeight, tileWidth, tileHeight, 0,
							c * tileWidth - viewX, r * tileHeight - viewY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// Sprites are drawn after the tiles, in the order placed, so later ones cover earlier
		// ones.
		for (int i = 0; i < placed.size(); i++) {
			Object[] p = (Object[]) placed.elementAt(i);
			int[] at = (int[]) p[1];
			((Sprite) p[0]).draw(g, at[0] - viewX, at[1] - viewY, at[2]);
		}
	}

	public void clampBounds() {
	}

	public void updateView() {
	}

	public void dispose() {
		map = null;
		tiles = null;
		// render must not be called after this, because the map and image are gone.
		placed.removeAllElements();
	}
}
