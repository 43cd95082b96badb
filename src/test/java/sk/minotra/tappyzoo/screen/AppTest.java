package sk.minotra.tappyzoo.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.media.MediaPlayer;
import android.media.SoundPool;

import device.MidpRunner;
import device.Phone;
import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.tappyzoo.Resources;
import sk.minotra.tappyzoo.Sounds;
import sk.minotra.tappyzoo.X;
import sk.minotra.tappyzoo.fx.SoundManager;
import sk.minotra.tappyzoo.util.RandomNum;
import sk.minotra.tappyzoo.util.Rectangle;

/** Starts the app as the device launcher does and plays it as a player would. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest
{
	ActivityController<? extends InlogicMidletActivity> controller;
	InlogicMidletActivity activity;
	ScreenMain game;

	/** Every gap at the same height, so that a run can be flown. */
	static final Random LEVEL = new Random()
	{
		public int nextInt(int bound)
		{
			// Every bound gives 0, so RandomNum.getRandomInt then always gives 0 as well.
			return 0;
		}
	};

	@Before
	public void reset()
	{
		// These statics outlive the activity between tests. Clearing them makes the next start
		// build a new canvas and load the resources again.
		X.mainCanvas = null;
		InlogicMidletActivity.bDisableWakeLock = false;
		Resources.freeAllResources();
		// Undoes LEVEL or any other generator that a test installed.
		RandomNum.random = new Random();
	}

	void start(Class<? extends InlogicMidletActivity> activityClass, String locale, int width, int height)
	{
		controller = Phone.start(activityClass, locale, width, height);
		activity = controller.get();
		// One UPDATE_MS of time, so the first update has run before the screen is read.
		idle(40);
		game = getField(X.mainCanvas, "screen");
		// Only after start, once the sound pool exists.
		trackSounds();
	}

	/** Starts at 240x400 in English and waits out the logo. */
	void toMenu()
	{
		start(InlogicMidletActivity.class, "en", 240, 400);
		idle(3100);
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
	}

	/** Closes the app as the system does, so that the next start is a new one. */
	void restart(String locale)
	{
		controller.pause().stop().destroy();
		reset();
		start(InlogicMidletActivity.class, locale, 240, 400);
	}

	void toPlay(int animal)
	{
		toMenu();
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		tap(game.rectSelectAnimal[animal]);
		tap(game.rectPlayButton);
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
	}

	static void idle(long ms)
	{
		Phone.idle(ms);
	}

	static void tap(int x, int y)
	{
		Phone.tap(x, y);
	}

	static void tap(Rectangle r)
	{
		tap(r.getCenterX(), r.getCenterY());
	}

	static void tapLeftButton()
	{
		// These are the bottom corners of the screen, so they hold only at 240x400.
		tap(4, 396);
	}

	static void tapRightButton()
	{
		tap(236, 396);
	}

	void back()
	{
		Phone.back(activity);
	}

	int get(String field)
	{
		return (Integer) getField(game, field);
	}

	void assertScreen(int screen, int subScreen)
	{
		assertEquals("screen", screen, get("screen"));
		assertEquals("sub-screen", subScreen, get("subScreen"));
	}

	/**
	 * Taps whenever the animal sinks to the gap's middle, until the given pipe of the run has
	 * been passed (at 240x400 the first pipe reaches the animal after 63 updates, each next one
	 * 27 updates later).
	 */
	void flyPast(int pipes)
	{
		// Two pipes give 63 + 27 + 13 = 103 updates, about 4.1 s.
		int updates = 63 + 27 * (pipes - 1) + 13;
		// All gaps share this height only under LEVEL.
		int gapMiddle = ((int[]) getField(game, "iTubesY"))[0];
		for (int i = 0; i < updates; i++)
		{
			if (game.rectAnimal.y > gapMiddle - 2)
				tap(10, 100);
			idle(40);
		}
	}

	/** Gives every effect its own sound id, so that the pool tells which was played. */
	void trackSounds()
	{
		HashMap<String, Integer> ids = getStaticField(SoundManager.class, "mapSfxPlayers");
		for (String name : Sounds.GAME_SOUND_FILES)
			ids.put(name, pool().load(name, 1));
	}

	static SoundPool pool()
	{
		return getStaticField(SoundManager.class, "pSoundPool");
	}

	static boolean played(int sound)
	{
		return shadowOf(pool()).wasPathPlayed(Sounds.GAME_SOUND_FILES[sound]);
	}

	static void clearPlayed()
	{
		shadowOf(pool()).clearPlayed();
	}

	/** The music playing now, or -1. */
	static int music()
	{
		// The player's index is the music number, since Sounds.MUSIC_* values are compared with
		// it.
		MediaPlayer[] players = getStaticField(SoundManager.class, "apPlayers");
		for (int i = 0; i < players.length; i++)
			if (players[i].isPlaying())
				return i;
		return -1;
	}
}
