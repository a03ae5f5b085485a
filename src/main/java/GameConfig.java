import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/** Text layout: single lines and word-wrapped boxes, drawn with the game's font. */
public class GameConfig {
	static TextRenderer font;
	// first body line shown by drawTextBox; 0 whenever a new text is shown
	public static int textScroll;
	// stepped by up/down on the info and mission screens; nothing reads it
	public static int volume;

	/**
	 * The font is static, so the last GameConfig built serves every caller. glyphs is not kept.
	 */
	public GameConfig(TextRenderer f, Sprite[] glyphs) {
		font = f;
	}

	// One line, centred on x.
	public static void drawText(Graphics g, String s, int x, int y, int a, int anchor) {
		// a and anchor are not read; the line is always centred.
		font.drawString(g, s, x, y, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * The title on the box's first line, the body below it wrapped to the box's width from line
	 * textScroll on, as many lines as fit; '^' breaks a line. Anchor 17 centres the lines, 20
	 * sets them left.
	 */
	public static void drawTextBox(Graphics g, String title, String body, int x, int y, int w, int h, int anchor, int color) {
		int lineHeight = font.lineHeight();
		boolean centred = (anchor & Graphics.HCENTER) != 0;
		int lineX = centred ? x + w / 2 : x;
		int lineAnchor = Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT);
		font.drawString(g, title, lineX, y, lineAnchor);
		Vector lines = wrap(body, w);
		// a body alone in a box at the screen's foot takes the title's line, or it would not show
		int top = y + 2 * lineHeight > BaseCanvas.HEIGHT ? y : y + lineHeight;
		// For y 200, h 40 and 12 px lines, a lone body starts at 200 and fits 3 rows; with a title
		// it starts at 212 and fits 2.
		int rows = (y + h - top) / lineHeight;
		// A textScroll past the last line draws no body.
		for (int i = 0; i < rows && textScroll + i < lines.size(); i++) {
			font.drawString(g, (String) lines.elementAt(textScroll + i), lineX, top + i * lineHeight, lineAnchor);
		}
	}

	private static Vector wrap(String text, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// Running to the length ends the text as if with '^', so the last word is flushed.
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '^';
			if (c != ' ' && c != '^') {
				continue;
			}
			String word = text.substring(start, i);
			start = i + 1;
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word wider than the box is not split; it takes a line of its own.
			if (font.stringWidth(joined) > width && line.length() > 0) {
				lines.addElement(line);
				joined = word;
			}
			line = joined;
			// the end of the text adds no empty last line
			if (c == '^' && (i < text.length() || line.length() > 0)) {
				lines.addElement(line);
				line = "";
			}
		}
		return lines;
	}
}
