/** A shot in flight, in screen coordinates; direction 0 flies right, 1 left. Callers move it. */
public class Bubble {
	public int x;
	public int y;
	/**
	 * Left is 1 here, not Actor's 2.
	 */
	public byte direction;

	public Bubble(int x, int y, byte dir) {
		this.x = x;
		this.y = y;
		direction = dir;
	}
}
