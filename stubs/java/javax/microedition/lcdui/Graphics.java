/* Stand-in for the J2ME Graphics on Android: draws on an android.graphics.Canvas. */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics
{
	public static final int LEFT = 4;
	public static final int TOP = 16;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	// Reused by drawRegion, which runs for every glyph and sprite of every frame.
	private final Rect source = new Rect();
	private final Rect target = new Rect();
	private final int baseSave;

	Graphics(android.graphics.Canvas canvas)
	{
		this.canvas = canvas;
		baseSave = canvas.save();
	}

	public void setColor(int rgb)
	{
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Only the anchor TOP | LEFT, the one the game uses: (x, y) is the image's top left. */
	public void drawImage(Image img, int x, int y, int anchor)
	{
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/** Only transform 0 and anchor TOP | LEFT, the ones the game uses. */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor)
	{
		// No bounds check on the source region here; MIDP throws IllegalArgumentException when it
		// exceeds the image.
		source.set(xSrc, ySrc, xSrc + width, ySrc + height);
		target.set(x, y, x + width, y + height);
		canvas.drawBitmap(src.bitmap, source, target, null);
	}

	public void setClip(int x, int y, int width, int height)
	{
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}
}
