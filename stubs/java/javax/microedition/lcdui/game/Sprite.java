/* Stand-in for the J2ME Sprite on Android: equal frames cut from one image, row by row. */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private int frame;
	private int x;
	private int y;

	/**
	 * Unlike J2ME, which throws IllegalArgumentException for frames not dividing the image,
	 * nothing is checked.
	 */
	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	/**
	 * Any index is kept; J2ME throws IndexOutOfBoundsException outside the frame sequence.
	 */
	public void setFrame(int frame)
	{
		this.frame = frame;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getWidth()
	{
		return frameWidth;
	}

	public int getHeight()
	{
		return frameHeight;
	}

	public void paint(Graphics g)
	{
		int cols = image.getWidth() / frameWidth;
		g.drawRegion(image, frame % cols * frameWidth, frame / cols * frameHeight, frameWidth, frameHeight, 0, x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}
