/*
 * An integer rectangle with half-open bounds, used for hit tests and overlap checks.
 */
package sk.minotra.tappyzoo.util;

/**
 * An axis-aligned rectangle; the right and bottom edges lie just outside it.
 */
public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRight()
	{
		return x + width;
	}

	public int getBottom()
	{
		return y + height;
	}

	public int getCenterX()
	{
		// Halves with a shift; for x 10 and width 5 the centre is 12.
		return x + (width >> 1);
	}

	public int getCenterY()
	{
		return y + (height >> 1);
	}

	public boolean contains(int px, int py)
	{
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects(Rectangle r)
	{
		// Rectangles that only share an edge, such as x 0 width 10 and x 10, do not intersect.
		return x < r.getRight() && r.x < getRight() && y < r.getBottom() && r.y < getBottom();
	}
}
