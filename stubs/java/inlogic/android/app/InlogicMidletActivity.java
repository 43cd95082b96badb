/*
 * Stand-in for the porting framework's activity, which runs a J2ME MIDlet on Android. Written from
 * its callers in this project; only the members they use.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity
{
	public static InlogicMidletActivity DEFAULT_ACTIVITY = null;
	public static boolean bDisableWakeLock = false;

	private static final ArrayList<int[]> supportedResolutions = new ArrayList<int[]>();
	private static final ArrayList<int[]> replacementResolutions = new ArrayList<int[]>();

	public boolean bScreenLocked = false;

	private MIDlet midlet;
	private int screenWidth;
	private int screenHeight;

	public static void addSupportedResolution(int width, int height)
	{
		supportedResolutions.add(new int[] { width, height });
	}

	public static void addReplacementResolution(int width, int height, int gameWidth, int gameHeight)
	{
		replacementResolutions.add(new int[] { width, height, gameWidth, gameHeight });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		supportedResolutions.clear();
		replacementResolutions.clear();
		try
		{
			String className = getMetaData().getString("MIDlet-Class");
			midlet = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		if (!bDisableWakeLock)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		chooseResolution();
	}

	/**
	 * The screen's own size when it is supported, else its replacement, else the largest supported
	 * size that fits the screen.
	 */
	private void chooseResolution()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		screenWidth = width;
		screenHeight = height;
		for (int[] r : supportedResolutions)
			if (r[0] == width && r[1] == height)
				return;
		for (int[] r : replacementResolutions)
		{
			if (r[0] == width && r[1] == height)
			{
				screenWidth = r[2];
				screenHeight = r[3];
				return;
			}
		}
		int bestArea = 0;
		for (int[] r : supportedResolutions)
		{
			if (r[0] <= width && r[1] <= height && r[0] * r[1] > bestArea)
			{
				bestArea = r[0] * r[1];
				screenWidth = r[0];
				screenHeight = r[1];
			}
		}
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	/** The application's meta-data from the manifest, where the MIDlet's properties stand. */
	public Bundle getMetaData() throws PackageManager.NameNotFoundException
	{
		return getPackageManager().getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData;
	}

	private void readScreenLock()
	{
		bScreenLocked = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		readScreenLock();
		try
		{
			midlet.callStartApp();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		readScreenLock();
		midlet.callPauseApp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Canvas canvas = Display.getDisplay(midlet).getCurrent();
		if (keyCode != KeyEvent.KEYCODE_BACK || canvas == null)
			return super.onKeyDown(keyCode, event);
		canvas.keyPressed(-7);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Canvas canvas = Display.getDisplay(midlet).getCurrent();
		if (keyCode != KeyEvent.KEYCODE_BACK || canvas == null)
			return super.onKeyUp(keyCode, event);
		canvas.keyReleased(-7);
		return true;
	}
}
