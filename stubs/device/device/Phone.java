/*
 * Part of the device stand-in: plays the phone. Starts the app's launcher activity on Robolectric
 * with the given screen size (pixels, at mdpi) and locale, then follows a script of steps
 * separated by ';', printing one line a step:
 *   wait MS | tap X Y | drag X1 Y1 X2 Y2 | back | pause | resume | shot FILE.png
 * Coordinates are the screen's pixels. Usage: Phone WIDTHxHEIGHT LOCALE "SCRIPT"
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	public static void main(String[] args)
	{
		System.setProperty("phone.screen", args[0]);
		System.setProperty("phone.locale", args[1]);
		System.setProperty("phone.script", args.length > 2 ? args[2] : "");
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the launcher activity as a phone of that size and locale does. */
	public static ActivityController<? extends InlogicMidletActivity> start(Class<? extends InlogicMidletActivity> activity,
			String locale, int width, int height)
	{
		// The phone's decoder knows every sound the app plays.
		// Robolectric posts a looping track's next end twice each pass, doubling the queue: no track ends in a session.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		RuntimeEnvironment.setQualifiers(locale + "-w" + width + "dp-h" + height + "dp");
		ActivityController<? extends InlogicMidletActivity> controller = Robolectric.buildActivity(activity).setup();
		idle(0);
		return controller;
	}

	public static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Canvas canvas()
	{
		return Display.getDisplay(MIDlet.DEFAULT_MIDLET).getCurrent();
	}

	public static void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		canvas().view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0);
	}

	public static void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			idle(40);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(0);
	}

	public static void back(InlogicMidletActivity activity)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	@Test
	public void run() throws Exception
	{
		String[] size = System.getProperty("phone.screen").split("x");
		ActivityController<? extends InlogicMidletActivity> controller = start(InlogicMidletActivity.class,
				System.getProperty("phone.locale"), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		InlogicMidletActivity activity = controller.get();
		View view = canvas().view;
		System.out.println("started " + activity.getPackageName() + ": screen " + view.getWidth() + "x" + view.getHeight()
				+ ", game " + activity.getScreenWidth() + "x" + activity.getScreenHeight());
		for (String step : System.getProperty("phone.script").split(";"))
		{
			String[] w = step.trim().split("\\s+");
			switch (w[0])
			{
			case "wait":
				idle(Long.parseLong(w[1]));
				break;
			case "tap":
				tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "drag":
				drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				break;
			case "back":
				back(activity);
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "shot":
				try (FileOutputStream out = new FileOutputStream(w[1]))
				{
					canvas().getImage().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			case "":
				continue;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			Intent next = shadowOf(activity).peekNextStartedActivity();
			System.out.println(step.trim() + ": done" + (activity.isFinishing() ? ", app finished" : "")
					+ (next != null ? ", started " + next.getAction() + " " + next.getData() : ""));
		}
	}
}
