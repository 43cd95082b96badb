/*
 * Checks the rules that the player tasks rest on: how game size, art set and language follow the
 * device, how text wraps, how medal and gap spread follow the score, how the two crashes differ,
 * and how back and interruptions move between screens.
 */
package sk.minotra.tappyzoo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.graphics.Bitmap;
import android.graphics.Color;

import device.Phone;
import inlogic.android.app.InlogicMidletActivity;

import java.util.Random;

import org.junit.Test;

import sk.minotra.tappyzoo.Profile;
import sk.minotra.tappyzoo.Resources;
import sk.minotra.tappyzoo.Sounds;
import sk.minotra.tappyzoo.X;
import sk.minotra.tappyzoo.graphics.GFont;
import sk.minotra.tappyzoo.text.PreparedText;
import sk.minotra.tappyzoo.util.RandomNum;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTest
{
	@Test
	public void resolutionIsTheScreensOwnElseItsReplacementElseTheLargestThatFits()
	{
		// For example, a 1080x1920 screen plays at 480x854 with 96-pixel buttons, while 320x470
		// drops to 240x400 with 48-pixel ones.
		int[][] cases = {
				// screen, game size, width of the OK button in the chosen art set
				{ 240, 400, 240, 400, 48 },
				{ 1080, 1920, 480, 854, 96 },
				{ 320, 470, 240, 400, 48 },
				{ 360, 640, 360, 640, 48 },
				{ 480, 640, 480, 640, 96 } };
		for (int[] c : cases)
		{
			reset();
			start(InlogicMidletActivity.class, "en", c[0], c[1]);
			assertEquals(c[2], activity.getScreenWidth());
			assertEquals(c[3], activity.getScreenHeight());
			assertEquals(c[4], game.imgBtnOk.getWidth());
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void languageFollowsTheLocaleAndFallsBackToEnglish()
	{
		// Brazilian Portuguese uses the pt texts, and Italian, having none, falls back to English;
		// key 7 is the play item's text.
		String[][] cases = { { "de", "de", "SPIELEN" }, { "pt-rBR", "pt", "JOGAR" }, { "it", "en", "PLAY" } };
		for (String[] c : cases)
		{
			reset();
			start(InlogicMidletActivity.class, c[0], 240, 400);
			assertEquals(c[1], Resources.langCode);
			assertEquals(c[2], Resources.resTexts[0].getHashedString(7));
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void textWrapsAtSpacesAndNewLinesWithinTheWidth()
	{
		start(InlogicMidletActivity.class, "en", 240, 400);
		GFont font = Resources.resGFonts[0];
		PreparedText text = new PreparedText(font);
		// The width is exactly that of "AB CD", so adding "EF" overflows and starts a new line.
		// The empty paragraph gives an empty line, and LONGWORD stands alone on its line.
		text.prepareText("AB CD EF\n\nLONGWORD", font.stringWidth("AB CD"));
		String[] lines = { "AB CD", "EF", "", "LONGWORD" };
		for (int i = 0; i < lines.length; i++)
			assertEquals(lines[i], text.getText(i));
		assertEquals(4 * font.getHeight(), text.getTextHeight());
		// A character that the font lacks, such as a space, draws nothing.
		Bitmap shown = Phone.canvas().getImage().copy(Bitmap.Config.ARGB_8888, false);
		font.drawChar(getField(Phone.canvas(), "graphics"), 0, 0, ' ');
		assertTrue(shown.sameAs(Phone.canvas().getImage()));
	}

	@Test
	public void medalFollowsTheBestScore()
	{
		ScreenMain screen = new ScreenMain(null);
		// Each medal starts at a multiple of ten: 9 gives none, 10 to 19 give 1, 20 to 29 give 2,
		// and 30 gives 3.
		int[][] cases = { { 9, 0 }, { 10, 1 }, { 19, 1 }, { 20, 2 }, { 29, 2 }, { 30, 3 } };
		for (int[] c : cases)
		{
			Profile.iBestScore = c[0];
			assertEquals(c[1], screen.getMedal());
		}
	}

	@Test
	public void gapsSpreadWiderAsTheScoreGrowsAndStayInRange()
	{
		toMenu();
		RandomNum.random = new Random()
		{
			// Returning bound minus one makes every draw the largest, so the result is the top of
			// the gap range plus its full spread.
			public int nextInt(int bound)
			{
				return bound - 1;
			}
		};
		int top = get("iTubeInitY");
		int max = get("iMaxTubeShiftY");
		// The spread is half the maximum below 5 points, three quarters from 5 to 14 and the whole
		// from 15; with a maximum of 100 that is 50, 75 and 100.
		int[][] cases = { { 4, max >> 1 }, { 5, max - (max >> 2) }, { 14, max - (max >> 2) }, { 15, max } };
		for (int[] c : cases)
		{
			setField(game, "iScore", c[0]);
			assertEquals(top + c[1], game.generateTubeY());
		}
		RandomNum.random = new Random();
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 200; i++)
			seen[RandomNum.getRandomInt(3)] = true;
		assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
		assertEquals(0, RandomNum.getRandomInt(0));
		assertEquals(0, RandomNum.getRandomInt(-5));
	}

	@Test
	public void aPipeCrashFlashesAndTheAnimalFallsWhileTheGroundEndsTheRun()
	{
		RandomNum.random = LEVEL;
		toPlay(0);
		idle(3000);
		clearPlayed();
		while (!game.bGameOver)
		{
			// Tapping whenever the animal is more than 10 pixels from the top keeps it high, so it
			// hits a pipe rather than the ground.
			if (game.rectAnimal.y > 10)
				tap(10, 100);
			idle(40);
		}
		// The pipe crash turns the screen white for one update and plays the second crash sound.
		// The run stays in play while the animal falls.
		assertEquals(Color.WHITE, X.mainCanvas.getImage().getPixel(120, 200));
		assertTrue(played(Sounds.SOUND_GAME_CRASH2));
		assertEquals(-1, music());
		assertScreen(game.SCREEN_GAME, game.GAME_MAIN);
		idle(40);
		assertTrue(X.mainCanvas.getImage().getPixel(120, 200) != Color.WHITE);
		idle(3000);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		tap(game.rectPlayButton);
		idle(3000);
		clearPlayed();
		// With no taps the animal reaches the ground first, which plays only the plain crash
		// sound.
		while (!game.bGameOver)
			idle(40);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		assertTrue(played(Sounds.SOUND_GAME_CRASH));
		assertFalse(played(Sounds.SOUND_GAME_CRASH2));
	}

	@Test
	public void backKeyGoesBackOnceInEveryScreen()
	{
		start(InlogicMidletActivity.class, "en", 240, 400);
		// Back during the logo skips to the main menu, and back in the main menu opens the quit
		// question.
		idle(500);
		back();
		idle(200);
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		back();
		assertScreen(game.SCREEN_MENU, game.MENU_QUIT);
		back();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		int[] items = { game.ID_MENU_INSTRUCTIONS, game.ID_MENU_ABOUT, game.ID_MENU_PLAY };
		for (int item : items)
		{
			tap(game.rectMenuItems[item]);
			back();
			assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		}
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		tap(game.rectPlayButton);
		back();
		assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		int[] pauseItems = { game.ID_PAUSE_INSTRUCTIONS, game.ID_PAUSE_QUIT_TO_MENU };
		for (int item : pauseItems)
		{
			tap(game.rectPauseItems[item]);
			back();
			assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		}
		back();
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
		// Without taps the run ends within 3800 ms of the countdown starting. Back is ignored on
		// the results at first and only works once 3000 ms more have passed.
		idle(3800);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		back();
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		idle(3000);
		back();
		assertScreen(game.SCREEN_MENU, game.MENU_SELECT_ANIMAL);
		assertEquals(Sounds.MUSIC_MENU, music());
	}

	@Test
	public void interruptionHoldsTheLogoKeepsMenuAndResultsAndReplaysTheirSound()
	{
		start(InlogicMidletActivity.class, "en", 240, 400);
		idle(500);
		// While paused the logo timer stands still: after 500 ms before the pause and 2400 ms
		// after it the logo still shows, and 200 ms more reach the menu.
		controller.pause();
		idle(5000);
		assertScreen(game.SCREEN_INTRO, game.INTRO_LOGO_INLOGIC);
		controller.resume();
		idle(2400);
		assertScreen(game.SCREEN_INTRO, game.INTRO_LOGO_INLOGIC);
		idle(200);
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		controller.pause();
		assertEquals(-1, music());
		controller.resume();
		idle(0);
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		assertEquals(Sounds.MUSIC_MENU, music());
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		tap(game.rectPlayButton);
		idle(6000);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		controller.pause();
		// The results step does not move while paused, and resuming replays the results sound with
		// the music still off.
		int step = get("iResultStep");
		idle(2000);
		assertEquals(step, get("iResultStep"));
		clearPlayed();
		controller.resume();
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		assertTrue(played(Sounds.SOUND_RESULT));
		assertEquals(-1, music());
	}
}
