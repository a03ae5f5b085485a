/** A rectangle that callers move by its x and y. */
public class Hitbox {
	public int x;
	public int y;
	int width;
	int height;

	/**
	 * Keeps reuse when it has n or more slots, else allocates; only empty slots among the first n
	 * get new boxes.
	 */
	public static Hitbox[] create(Hitbox[] reuse, int n) {
		Hitbox[] boxes = reuse != null && reuse.length >= n ? reuse : new Hitbox[n];
		for (int i = 0; i < n; i++) {
			if (boxes[i] == null) {
				boxes[i] = new Hitbox();
			}
		}
		return boxes;
	}

	void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Strict tests: boxes that only touch, such as x 0 width 10 and x 10, do not intersect.
	 */
	public boolean intersects(Hitbox o) {
		return x < o.x + o.width && o.x < x + width && y < o.y + o.height && o.y < y + height;
	}
}
