import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Reads the game's resources from /res on the class path, one file per id: images are id.png,
 * sprite k of a set is id_k.png, animations are id.anim, level data id.bin and sounds id.wav.
 */
public class ResourceLoader {

	static InputStream open(int id, String ending) {
		// Null when the file is absent; every caller checks for it.
		return ResourceLoader.class.getResourceAsStream("/res/" + id + ending);
	}

	static byte[] readAll(int id, String ending) {
		InputStream in = open(id, ending);
		if (in == null) {
			// A missing file reads as empty, which loadLevelData takes as an immediate end.
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			// what was read so far is used; a short file reads as its end
		}
		return out.toByteArray();
	}

	// A missing image is a blank 1x1 one.
	public static Image getImage(int id) {
		Image image = loadImage(id + ".png");
		return image != null ? image : Image.createImage(1, 1);
	}

	private static Image loadImage(String name) {
		try {
			return Image.createImage("/res/" + name);
		} catch (IOException e) {
			return null;
		}
	}

	// Sprites id_0.png, id_1.png ... up to the first missing one; at least one.
	public static Sprite[] loadSprites(int id) {
		java.util.Vector images = new java.util.Vector();
		// The next name uses the count so far, so the files must be numbered without gaps: with
		// id_0, id_1 and id_3 present, only two sprites are loaded.
		for (Image image = loadImage(id + "_0.png"); image != null; image = loadImage(id + "_" + images.size() + ".png")) {
			images.addElement(image);
		}
		if (images.isEmpty()) {
			// There is always a sprite 0, which Actor.getSprite falls back to.
			images.addElement(Image.createImage(1, 1));
		}
		Sprite[] sprites = new Sprite[images.size()];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Sprite((Image) images.elementAt(i));
		}
		return sprites;
	}

	/**
	 * Each line of id.anim is an action number followed by its frames, each frame five numbers
	 * "ms,id,vx,vy,sprite"; lines starting with # are comments.
	 */
	public static Animation loadAnimation(int id) {
		String[] lines = split(new String(readAll(id, ".anim")), '\n');
		int[][][] actions = new int[0][][];
		for (int i = 0; i < lines.length; i++) {
			// trim also drops the '\r' a CRLF file leaves on each line.
			String line = lines[i].trim();
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			String[] words = split(line, ' ');
			// A number that does not parse throws NumberFormatException out of loadAnimation.
			int action = Integer.parseInt(words[0]);
			// The array grows to the highest id. Lines for 0 and 3 give length 4, with 1 and 2
			// left null.
			if (action >= actions.length) {
				int[][][] grown = new int[action + 1][][];
				System.arraycopy(actions, 0, grown, 0, actions.length);
				actions = grown;
			}
			// A repeated action number replaces the earlier line's frames.
			actions[action] = new int[words.length - 1][5];
			for (int f = 1; f < words.length; f++) {
				String[] values = split(words[f], ',');
				// A frame with fewer than five values throws; values past the fifth are ignored.
				for (int v = 0; v < 5; v++) {
					actions[action][f - 1][v] = Integer.parseInt(values[v]);
				}
			}
		}
		return new Animation(actions);
	}

	// Non-empty pieces of s between separators.
	private static String[] split(String s, char separator) {
		java.util.Vector parts = new java.util.Vector();
		int start = 0;
		for (int i = 0; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) == separator) {
				// Empty pieces are dropped, so "a,,b" gives {a, b} and repeated spaces act as one.
				if (i > start) {
					parts.addElement(s.substring(start, i));
				}
				start = i + 1;
			}
		}
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	public static void closeResource() {
	}
}
