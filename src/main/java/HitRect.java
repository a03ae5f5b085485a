/**
 * The path of a thrown grenade: count points on a half circle of radius range, from the thrower
 * (x0 + range on side 0, x0 - range on side 1) over the top to the far end. Callers add the
 * thrower's position less (side 0) or plus (side 1) the range, and keep index, savedX, savedY and
 * hidden as their own state.
 */
public class HitRect {
	public int[] xs;
	public int[] ys;
	public int count = 41;
	public int index;
	public int savedX;
	public int savedY;
	public boolean hidden;

	public HitRect(int x0, int y0, int range, int side) {
		xs = new int[count];
		ys = new int[count];
		for (int i = 0; i < count; i++) {
			// The angle runs from 0 to pi. With range 40 and x0 0 on side 0, point 0 is at x 40,
			// point 20 is at the top (x 0, y0 - 40) and point 40 is at x -40.
			double a = Math.PI * i / (count - 1);
			int dx = (int) (range * Math.cos(a));
			xs[i] = side == 0 ? x0 + dx : x0 - dx;
			ys[i] = y0 - (int) (range * Math.sin(a));
		}
	}
}
