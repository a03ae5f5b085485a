import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text. The glyph set is placeholder art, so the MIDP system font stands in for it, in the
 * glyphs' own colour (white) whatever colour the caller set.
 */
public class TextRenderer {
	static final int COLOR = 0xffffff;
	Sprite[] glyphs;
	Font systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public static TextRenderer create(Sprite[] glyphs) {
		TextRenderer renderer = new TextRenderer();
		renderer.glyphs = glyphs;
		return renderer;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		// This sets colour and font on g every call, so a caller drawing afterwards sets its own
		// again.
		g.setColor(COLOR);
		g.setFont(systemFont);
		g.drawString(s, x, y, anchor);
	}

	int stringWidth(String s) {
		return systemFont.stringWidth(s);
	}

	/**
	 * GameConfig steps its lines by this height and wraps by stringWidth, both from the same font.
	 */
	int lineHeight() {
		return systemFont.getHeight();
	}
}
