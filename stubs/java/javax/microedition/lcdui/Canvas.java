/*
 * Stand-in for the J2ME Canvas on Android. Each repaint paints into an image of the canvas's size
 * at once; the view shows that image scaled to the screen and hands touches back, scaled to the
 * canvas.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

/**
 * Unlike MIDP, where repaint only asks for a later paint, repaint here paints at once on the
 * calling thread.
 */
public abstract class Canvas
{
	public final View view;

	private Bitmap image;
	private Graphics graphics;

	protected Canvas()
	{
		view = new View(MIDlet.DEFAULT_MIDLET.getActivity())
		{
			@Override
			protected void onDraw(android.graphics.Canvas canvas)
			{
				if (image != null)
					canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event)
			{
				int x = (int) (event.getX() * Canvas.this.getWidth() / Math.max(1, getWidth()));
				int y = (int) (event.getY() * Canvas.this.getHeight() / Math.max(1, getHeight()));
				switch (event.getActionMasked())
				{
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					pointerReleased(x, y);
					break;
				}
				return true;
			}
		};
	}

	public int getWidth()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
	}

	public int getHeight()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
	}

	/** The image that the last paint drew, at the canvas's size. */
	public Bitmap getImage()
	{
		return image;
	}

	public final void repaint()
	{
		if (image == null)
		{
			image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			graphics = new Graphics(new android.graphics.Canvas(image));
		}
		graphics.setClip(0, 0, getWidth(), getHeight());
		paint(graphics);
		view.invalidate();
	}

	protected abstract void paint(Graphics g);

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	public void pointerReleased(int x, int y)
	{
	}

	public void showNotify()
	{
	}

	public void hideNotify()
	{
	}
}
