/*
 * Plays the game end to end through the running activity, one player task per test. Each test
 * taps, drags and presses back as a player does and lets the main looper run for a given number of
 * milliseconds. It then checks the screen and sub-screen, the texts, the saved preferences, the
 * music playing and the effects the sound pool played. Tests that count pipes use the LEVEL
 * random, so every gap sits at the same height.
 */
package sk.minotra.tappyzoo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.WindowManager;

import inlogic.android.app.InlogicMidletActivity;

import org.junit.Test;

import sk.minotra.tappyzoo.Profile;
import sk.minotra.tappyzoo.Resources;
import sk.minotra.tappyzoo.Sounds;
import sk.minotra.tappyzoo.X;
import sk.minotra.tappyzoo.fx.SoundManager;
import sk.minotra.tappyzoo.util.RandomNum;

/** One test a job, played through the running app. */
public class JobsTest extends AppTest
{
	/** An activity installed under a Nook package name. */
	public static class NookActivity extends InlogicMidletActivity
	{
		/**
		 * An activity that reports a different package name, which changes the menu and the
		 * screen-on flag as the test below checks.
		 */
		@Override
		public String getPackageName()
		{
			return "sk.minotra.tappyzoo.nook";
		}
	}

	@Test
	public void startShowsTheLogoThenTheMainMenuWithMusic()
	{
		start(InlogicMidletActivity.class, "en", 240, 400);
		assertEquals(240, X.mainCanvas.getWidth());
		assertEquals(400, X.mainCanvas.getHeight());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		idle(2000);
		assertScreen(game.SCREEN_INTRO, game.INTRO_LOGO_INLOGIC);
		// A tap ends the logo early; 200 ms later the main menu and its music are up, without the
		// 3100 ms that toMenu waits.
		tap(120, 200);
		idle(200);
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		assertEquals("PLAY", game.sTextMenu[game.ID_MENU_PLAY]);
		assertEquals(Sounds.MUSIC_MENU, music());
	}

	@Test
	public void instructionsScrollWhenDraggedAndGoBack()
	{
		toMenu();
		tap(game.rectMenuItems[game.ID_MENU_INSTRUCTIONS]);
		assertScreen(game.SCREEN_MENU, game.MENU_INSTRUCTIONS);
		assertEquals("INSTRUCTIONS", game.sTextTitle);
		assertTrue(game.prepText.getText(0).startsWith("CHOOSE AN ANIMAL"));
		assertTrue(get("iInstructionsMaxShiftY") > 0);
		// Dragging up 100 pixels in four 40 ms moves makes the scroll shift grow above zero; a
		// positive maximum means the English text is taller than its area.
		device.Phone.drag(120, 300, 120, 200);
		idle(400);
		assertTrue(get("iInstructionsShiftY") > 0);
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
	}

	@Test
	public void soundTurnsOffAndOnAndIsSaved()
	{
		toMenu();
		tap(game.rectMenuItems[game.ID_MENU_SOUND]);
		assertFalse(Profile.bMusic);
		assertEquals("OFF", game.sTextPom[1]);
		assertEquals(-1, music());
		// Effects are silenced too: with music off, a menu tap plays no confirmation sound.
		clearPlayed();
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		assertFalse(played(Sounds.SOUND_MENU_OK));
		SharedPreferences saved = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
		// The setting is written to preferences at the toggle, before any exit.
		assertFalse(saved.getBoolean("music", true));
		back();
		tap(game.rectMenuItems[game.ID_MENU_SOUND]);
		assertTrue(saved.getBoolean("music", false));
		assertEquals(Sounds.MUSIC_MENU, music());
		assertTrue(played(Sounds.SOUND_MENU_OK));
	}

	@Test
	public void aboutShowsNameAndVersion()
	{
		toMenu();
		tap(game.rectMenuItems[game.ID_MENU_ABOUT]);
		assertScreen(game.SCREEN_MENU, game.MENU_ABOUT);
		assertEquals("ZOO", game.sTextPom[0]);
		assertEquals("VERSION 1.0.2", game.sTextPom[1]);
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
	}

	@Test
	public void quitAsksThenClosesTheApp()
	{
		toMenu();
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_QUIT);
		assertEquals("DO YOU REALLY WANT TO QUIT?", game.sTextTitle);
		// In the quit question the right button means no and the left means yes.
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		assertFalse(activity.isFinishing());
		tapRightButton();
		tapLeftButton();
		assertTrue(activity.isFinishing());
		assertEquals(-1, music());
	}

	@Test
	public void moreGamesShowsOnlyOnNookAndAsks()
	{
		start(NookActivity.class, "en", 240, 400);
		// Under the other package name the screen-on flag stays off and a fifth menu item appears.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
		idle(3100);
		assertEquals(5, game.rectMenuItems.length);
		assertEquals("MORE GAMES", game.sTextMenu[game.ID_MENU_MORE_GAMES]);
		tap(game.rectMenuItems[game.ID_MENU_MORE_GAMES]);
		assertScreen(game.SCREEN_MENU, game.MENU_MORE_GAMES);
		assertEquals("LEAVE THE GAME TO SEE MORE GAMES?", game.sTextTitle);
		clearPlayed();
		tapLeftButton();
		assertTrue(played(Sounds.SOUND_MENU_OK));
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
	}

	@Test
	public void choosingAnAnimalPlaysItsSoundAndPlayStarts()
	{
		toMenu();
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		assertScreen(game.SCREEN_MENU, game.MENU_SELECT_ANIMAL);
		tap(game.rectSelectAnimal[2]);
		assertEquals(2, get("iSelectedAnimal"));
		assertTrue(played(Sounds.SOUND_GAME_SWIM));
		assertFalse(played(Sounds.SOUND_GAME_FLY));
		tap(game.rectSelectAnimal[1]);
		assertTrue(played(Sounds.SOUND_GAME_FLY));
		tapRightButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
		tap(game.rectMenuItems[game.ID_MENU_PLAY]);
		tap(game.rectSelectAnimal[2]);
		tap(game.rectPlayButton);
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
		// Animal 2 selects background type 1 and the night track, while animal 0 in the next test
		// gets the day track.
		assertEquals(1, get("iBgType"));
		assertEquals(Sounds.MUSIC_GAME_NIGHT, music());
	}

	@Test
	public void playCountsDownThenScoresOnePointAPipeUntilTheGround()
	{
		// LEVEL makes every nextInt return 0, so all gaps share one height and flyPast can keep
		// the animal level with it.
		RandomNum.random = LEVEL;
		toPlay(0);
		assertEquals(Sounds.MUSIC_GAME_DAY, music());
		idle(500);
		// The countdown shows 3 at 500 ms and 2 at 1500 ms. It is still ready at 2900 ms and
		// playing by 3100 ms, so it lasts between 2.9 and 3.1 seconds.
		assertEquals("3", getField(game, "sCountdown"));
		idle(1000);
		assertEquals("2", getField(game, "sCountdown"));
		idle(1400);
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
		idle(200);
		assertScreen(game.SCREEN_GAME, game.GAME_MAIN);
		int y = game.rectAnimal.y;
		clearPlayed();
		tap(10, 100);
		idle(40);
		// One tap lifts the animal within one 40 ms update and plays the fly sound.
		assertTrue(game.rectAnimal.y < y);
		assertTrue(played(Sounds.SOUND_GAME_FLY));
		flyPast(2);
		assertEquals(2, get("iScore"));
		assertTrue(played(Sounds.SOUND_GAME_POINT));
		assertFalse(game.bGameOver);
		// With no taps for a second the animal falls to the ground, which ends the run with the
		// crash sound and silence.
		idle(1000);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		assertTrue(played(Sounds.SOUND_GAME_CRASH));
		assertEquals(-1, music());
	}

	@Test
	public void resultsCountUpSaveTheBestScoreAndGiveTheMedal()
	{
		RandomNum.random = LEVEL;
		toPlay(0);
		idle(3000);
		// Ten pipes give 10 points, the lowest score for medal 1.
		flyPast(10);
		assertEquals(10, get("iScore"));
		idle(1000);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		// Best score and medal are set and saved as the run ends, before the results show.
		assertEquals(10, Profile.iBestScore);
		assertEquals(1, Profile.iMedal);
		assertEquals(10, activity.getSharedPreferences("profile", Context.MODE_PRIVATE).getInt("bestScore", 0));
		idle(1000);
		assertEquals("GAME OVER", game.sTextTitle);
		// After a further second the results start at 0 and count up one point every 500 ms, so 10
		// points take 5 seconds.
		assertEquals(0, get("iScoreShowed"));
		idle(500);
		assertEquals(1, get("iScoreShowed"));
		idle(10 * 500);
		assertEquals(10, get("iScoreShowed"));
		idle(1500);
		// Medal 1 plays the bronze sound and not the silver one.
		assertTrue(played(Sounds.SOUND_MEDAL_BRONZE));
		assertFalse(played(Sounds.SOUND_MEDAL_SILVER));
		assertEquals(1, get("iMedal"));
		tap(game.rectPlayButton);
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
		assertEquals(0, get("iScore"));
	}

	@Test
	public void pauseMenuOffersSoundInstructionsAndQuitToMenu()
	{
		toPlay(0);
		tapRightButton();
		assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		assertEquals(Sounds.MUSIC_MENU, music());
		assertEquals("QUIT TO MENU", game.sTextMenu[game.ID_PAUSE_QUIT_TO_MENU]);
		tap(game.rectPauseItems[game.ID_PAUSE_SOUND]);
		assertFalse(Profile.bMusic);
		assertEquals(-1, music());
		tap(game.rectPauseItems[game.ID_PAUSE_INSTRUCTIONS]);
		assertScreen(game.SCREEN_GAME, game.GAME_INSTRUCTIONS);
		tapRightButton();
		assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		back();
		// Back leaves the pause menu into a fresh countdown rather than straight into play.
		assertScreen(game.SCREEN_GAME, game.GAME_READY);
		idle(100);
		assertEquals("3", getField(game, "sCountdown"));
		idle(3100);
		assertScreen(game.SCREEN_GAME, game.GAME_MAIN);
		back();
		assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		tap(game.rectPauseItems[game.ID_PAUSE_QUIT_TO_MENU]);
		assertScreen(game.SCREEN_GAME, game.GAME_QUIT_TO_MENU);
		assertEquals("QUIT TO THE MAIN MENU?", game.sTextTitle);
		tapLeftButton();
		assertScreen(game.SCREEN_MENU, game.MENU_MAIN);
	}

	@Test
	public void interruptionPausesTheGameInSilenceAndResumeBringsMusicBack()
	{
		toPlay(0);
		idle(3100);
		assertScreen(game.SCREEN_GAME, game.GAME_MAIN);
		// A system pause during play opens the pause menu and stops all music. After resuming, the
		// menu track plays, and back returns to the day track.
		controller.pause();
		assertScreen(game.SCREEN_GAME, game.GAME_PAUSE);
		assertEquals(-1, music());
		controller.resume();
		idle(0);
		assertEquals(Sounds.MUSIC_MENU, music());
		back();
		assertEquals(Sounds.MUSIC_GAME_DAY, music());
	}

	@Test
	public void profileIsKeptBetweenStarts()
	{
		RandomNum.random = LEVEL;
		toPlay(0);
		assertFalse(Profile.bFirstTime);
		idle(3000);
		flyPast(1);
		idle(5000);
		assertScreen(game.SCREEN_GAME, game.GAME_OVER);
		back();
		back();
		tap(game.rectMenuItems[game.ID_MENU_SOUND]);
		// Changing the fields in memory before the restart shows that the values seen afterwards
		// come from preferences: best score 1 from the single pipe, and music off from the toggle.
		Profile.iBestScore = 0;
		Profile.bMusic = true;
		restart("en");
		idle(3100);
		assertEquals(1, Profile.iBestScore);
		assertEquals(0, Profile.iMedal);
		assertFalse(Profile.bFirstTime);
		assertFalse(Profile.bMusic);
		assertFalse(SoundManager.bSoundsOn);
		assertEquals(-1, music());
	}

	@Test
	public void requestLinkOpensTheLinkThroughThePlatform()
	{
		toMenu();
		X.singleton.requestLink("https://example.com/games");
		// The link leaves the app as a VIEW intent for the given address.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/games"), intent.getData());
	}
}
