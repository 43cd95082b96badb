/* Stand-in for the J2ME Display on Android: the current canvas is the activity's content. */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display
{
	private static final Display display = new Display();

	private Canvas current;
	private MIDlet midlet;

	/**
	 * All MIDlets share one Display here; MIDP gives each MIDlet its own.
	 */
	public static Display getDisplay(MIDlet midlet)
	{
		display.midlet = midlet;
		return display;
	}

	public void setCurrent(Canvas canvas)
	{
		current = canvas;
		midlet.getActivity().setContentView(canvas.view);
	}

	public Canvas getCurrent()
	{
		return current;
	}
}
