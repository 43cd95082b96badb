/*
 * Owns the single game screen and drives it: startGame creates ScreenMain and posts a
 * self-repeating main-thread task that passes it the elapsed milliseconds, while paint, key,
 * pointer and show/hide calls are forwarded to it unchanged. The screen field stays null until
 * startGame runs, so every forwarding method needs startGame to have been called first.
 */
package sk.minotra.tappyzoo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.tappyzoo.fx.SoundManager;
import sk.minotra.tappyzoo.screen.IScreen;
import sk.minotra.tappyzoo.screen.ScreenMain;

/**
 * The game's only canvas: it starts ScreenMain, runs its update loop on the main thread and hands
 * it painting, input and interruptions.
 */
public class MainCanvas extends Canvas
{
	/**
	 * Filled by the constructor from the canvas size, so that other classes can read the layout
	 * size statically.
	 */
	public static int WIDTH;
	public static int HEIGHT;
	public static SoundManager soundManager;
	public static int lastPointerPressedY;

	/**
	 * Target gap between updates; 40 ms is 25 updates a second.
	 */
	private static final int UPDATE_MS = 40;

	// Set by the screen once layout and menu are ready.
	public boolean bOk = false;

	private IScreen screen;
	private boolean bInterrupted = false;
	private long lastUpdate;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable loop = new Runnable()
	{
		public void run()
		{
			// The real elapsed time is passed rather than UPDATE_MS, because a posted task can run
			// late; the first run measures from the time that startGame stored.
			long now = SystemClock.uptimeMillis();
			screen.update(now - lastUpdate);
			lastUpdate = now;
			handler.postDelayed(this, UPDATE_MS);
		}
	};

	public MainCanvas()
	{
		WIDTH = getWidth();
		HEIGHT = getHeight();
		Resources.initGraphicsDirs(WIDTH, HEIGHT);
		soundManager = new SoundManager();
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
	}

	public void startGame()
	{
		screen = new ScreenMain(this);
		screen.beforeShow();
		lastUpdate = SystemClock.uptimeMillis();
		handler.postDelayed(loop, UPDATE_MS);
	}

	public boolean isInterrupted()
	{
		return bInterrupted;
	}

	protected void paint(Graphics g)
	{
		screen.paint(g);
	}

	public void keyPressed(int keyCode)
	{
		screen.keyPressed(keyCode);
	}

	public void keyReleased(int keyCode)
	{
		screen.keyReleased(keyCode);
	}

	public void pointerPressed(int x, int y)
	{
		lastPointerPressedY = y;
		screen.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		screen.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		screen.pointerReleased(x, y);
	}

	public void showNotify()
	{
		bInterrupted = false;
		screen.afterInteruption();
	}

	public void hideNotify()
	{
		// isInterrupted reports true from here until the next showNotify.
		bInterrupted = true;
		screen.beforeInteruption();
	}
}
