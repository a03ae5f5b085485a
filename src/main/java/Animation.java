/**
 * The actions of one kind of actor, shared by all actors of that kind. Each frame of an action
 * is {duration in ms, frame id, x velocity, y velocity, sprite index}; the sprite comes from the
 * set given to setFrames.
 */
public class Animation {
	/**
	 * An action id that the file leaves out is null here and shows nothing.
	 */
	int[][][] actions;
	Sprite[] frames;

	Animation(int[][][] actions) {
		this.actions = actions;
	}

	public void setFrames(Sprite[] s) {
		frames = s;
	}
}
