/*
 * Runs the whole game as one screen object. A two-level state machine (screen plus subScreen)
 * covers the intro, the menus and a side-scrolling tap-to-jump game in which the chosen animal
 * flies or swims through gaps between pipe columns. update advances timers, physics, scrolling,
 * scoring and the results sequence for the current state, then asks the canvas to repaint; paint
 * draws the layers for that same state; the key and pointer handlers move between states. Every
 * transition goes through nextScreen, which plays a menu sound, resets per-state counters, records
 * a new best score and reloads texts via setTexts. Layout is computed once in init from the screen
 * size and the loaded assets, so initGraphics must run before it.
 */
package sk.minotra.tappyzoo.screen;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.tappyzoo.MainCanvas;
import sk.minotra.tappyzoo.Profile;
import sk.minotra.tappyzoo.Resources;
import sk.minotra.tappyzoo.Sounds;
import sk.minotra.tappyzoo.X;
import sk.minotra.tappyzoo.fx.SoundManager;
import sk.minotra.tappyzoo.graphics.GFont;
import sk.minotra.tappyzoo.text.PreparedText;
import sk.minotra.tappyzoo.util.Keys;
import sk.minotra.tappyzoo.util.Particles;
import sk.minotra.tappyzoo.util.RandomNum;
import sk.minotra.tappyzoo.util.Rectangle;

public class ScreenMain implements IScreen {

	/**
	 * Values of the top-level screen field; the meaning of subScreen depends on which of these is
	 * active, so the same small number means different things under different screens.
	 */
	final byte SCREEN_INTRO = 0;
	final byte SCREEN_MENU = 1;
	final byte SCREEN_GAME = 2;

	// intro
	final byte INTRO_INIT_GRAPHICS = 0;
	/**
	 * Intro steps run in order: graphics loading, then intro layout, then the timed logo, then
	 * INTRO_ENABLE_MUSIC.
	 */
	final byte INTRO_INIT = 1;
	final byte INTRO_LOGO_INLOGIC = 2;
	/**
	 * Never actually stored in subScreen: nextScreen intercepts this target, runs init and
	 * redirects to the main menu instead.
	 */
	final byte INTRO_ENABLE_MUSIC = 4;

	// menu
	final byte MENU_MAIN = 0;
	/**
	 * Sub-states under SCREEN_MENU; MENU_SELECT_ANIMAL is the animal picker reached from the Play
	 * item or from the results screen.
	 */
	final byte MENU_INSTRUCTIONS = 1;
	final byte MENU_ABOUT = 2;
	final byte MENU_MORE_GAMES = 3;
	final byte MENU_QUIT = 4;
	final byte MENU_SELECT_ANIMAL = 5;

	// game
	final byte GAME_READY = 0;
	/**
	 * Sub-states under SCREEN_GAME: GAME_READY counts down with the animal bobbing in place,
	 * GAME_MAIN runs physics, GAME_OVER plays the results sequence, and the rest are the pause
	 * menu and its children.
	 */
	final byte GAME_MAIN = 1;
	final byte GAME_OVER = 2;
	final byte GAME_PAUSE = 3;
	final byte GAME_INSTRUCTIONS = 4;
	final byte GAME_QUIT_TO_MENU = 5;

	// main menu items ID
	final byte ID_MENU_PLAY = 0;
	/**
	 * Indices into rectMenuItems and sTextMenu; ID_MENU_ITEMS_TOTAL counts the optional more-games
	 * item, which init only includes on some package builds.
	 */
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_SOUND = 2;
	final byte ID_MENU_ABOUT = 3;
	final byte ID_MENU_MORE_GAMES = 4;
	final byte ID_MENU_ITEMS_TOTAL = 5;

	// pause items ID
	final byte ID_PAUSE_SOUND = 0;
	/**
	 * Indices into rectPauseItems; they reuse the low slots of sTextMenu, which setTexts
	 * overwrites when the pause menu is entered.
	 */
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	final byte ID_PAUSE_ITEMS_TOTAL = 3;

	// fonts
	GFont fontMain1;
	GFont fontMain2;
	GFont fontNumbers;
	GFont fontNumbersBig;

	// images
	Image imgLogoInlogic;
	Image imgLogo;
	Image imgLogoTile;
	Image imgBtnPause;
	Image imgBtnOk;
	Image imgBtnCancel;
	Image imgBtnBack;
	Image imgBtnQuit;
	/**
	 * Backgrounds indexed by iBgType (0 and 1 for the two game environments), with slot 2 used for
	 * every menu screen.
	 */
	Image imgBg[] = new Image[3];
	Image imgTube;
	Image imgTubeUp;
	Image imgTubeDown;
	/**
	 * Indexed by medal level from getMedal: 0 means no medal, then three increasing medals.
	 */
	Image imgMedal[] = new Image[4];
	/**
	 * Indexed by iBgType; init measures tile counts and the ground height from slot 0 only.
	 */
	Image imgGround[] = new Image[2];

	// sprites
	Sprite sprDialog;
	Sprite sprAnimal[] = new Sprite[6];
	Sprite sprButton;
	Sprite sprAnimalSelector;
	Sprite sprArrow;

	PreparedText prepText;

	/**
	 * Length of the pre-game countdown in the same time units as lTick; setCountdown divides by
	 * 1000, so these are milliseconds.
	 */
	final int COUNTDOWN = 3000;

	/**
	 * Both arrays are indexed by iBgType; index 2 of BG_COLORS is the menu background,
	 * GROUND_COLOR index 2 is never selected by iBgType values 0 or 1.
	 */
	final int[] BG_COLORS = { 0xF9E7A3, 0x53F5D2, 0x68EDDC };
	final int[] GROUND_COLOR = { 0xC4DC70, 0xDCABA5, 0xC4DC70 };

	/**
	 * Environment of the current run, copied from ANIMAL_ENVIRONMENT in play(); picks background,
	 * ground, jump sound and day or night music.
	 */
	private int iBgType;

	/**
	 * Tile counts and the scrolling x offsets of the ground tiles; iGroundTilesX has
	 * iGroundTilesXCount entries and wraps in updateGround.
	 */
	private int iBgTilesXCount;
	private int iGroundTilesXCount;
	private int[] iGroundTilesX;
	private int iGroundHeight;

	/**
	 * Pipe geometry from init: first pipe x, centre y of the gap before random shift, horizontal
	 * distance between pipes, vertical gap size, and the maximum random shift.
	 */
	private int iTubeInitX;
	private int iTubeInitY;
	private int iTubeSpaceX;
	private int iTubeSpaceY;
	private int iMaxTubeShiftY;

	/**
	 * Number of selectable animals; sprAnimal, rectSelectAnimal and ANIMAL_ENVIRONMENT all have
	 * this many entries.
	 */
	final byte MAX_ANIMALS = 6;

	// score needed for medal 1, 2, 3
	final byte[] MEDAL_LIMIT = { 10, 20, 30 };

	// 0 = day, 1 = night
	final byte[] ANIMAL_ENVIRONMENT = { 0, 0, 1, 0, 1, 1 };

	/**
	 * Vertical motion in a fixed-point style: each update adds iSpeedYStep to iSpeedYBuffer and
	 * every whole iSpeedYDivisor in the buffer raises iSpeedY by one pixel per update.
	 */
	private int iSpeedX;
	private int iSpeedY;
	private int iSpeedYBuffer;
	private int iSpeedYDivisor;
	private int iSpeedYStep;

	/**
	 * Idle bobbing offset used only while GAME_READY; it uses the same buffer-and-divisor scheme
	 * as the vertical speed and swings between plus and minus iMaxFluctuationY.
	 */
	private int iFluctuationY;
	private int iFluctuationYDirection;
	private int iFluctuationYBuffer;
	private int iFluctuationYDivisor;
	private int iFluctuationYStep;
	private int iMaxFluctuationY;

	Rectangle rectTitle;
	Rectangle rectTitleCenter;

	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	Rectangle rectAnimal;

	Rectangle rectPlayButton;

	String sTextTitle;
	String sTextButton;
	String sTextInfo;

	/**
	 * iScore is the live score; iScoreShowed is the value drawn in the results table and counts up
	 * toward iScore in updateResult.
	 */
	private int iScore;
	private int iScoreShowed;
	/**
	 * Scroll velocity of the instruction text in pixels per update, fed by drags and decayed in
	 * updateInstructions.
	 */
	private int iTextShiftY;

	private int iSelectAnimalItemWidth;
	private int iSelectAnimalItemHeight;
	private int iSelectAnimalDialogY;
	private int iSelectAnimalDialogWidth;
	private int iSelectAnimalDialogHeight;

	private int iLogoY;
	private int iMenuSpaceY;
	private int iMenuItemsTotal;

	private int iInstructionsHeight;
	private int iInstructionsWidth;

	private int iResultTableCenterY;
	private int iResultTableHeight;
	private int iResultTableWidth;

	/**
	 * Screen y range of the clipped instruction text area, set in setTexts; iTextLines is the line
	 * count of the current prepared text.
	 */
	private int iTextYUp;
	private int iTextYDown;
	private int iTextLines;

	private int iAnimalFrame;
	/**
	 * Best score as currently displayed; it lags Profile.iBestScore so the results sequence can
	 * reveal a new record with a delay.
	 */
	private int iBestScore;
	private int iSelectedAnimal;
	/**
	 * Upward speed set on each jump, derived from the animal height in init.
	 */
	private int iAnimalJumpY;

	/**
	 * Divides updateShift so the shift animation advances only on every second update.
	 */
	private int updateCounter = 0;
	/**
	 * Update count during which no new point can be scored after one is awarded, so one pipe is
	 * not counted twice.
	 */
	private int iHitDelay = 0;

	/**
	 * Current and maximum scroll offset of the instruction text; the shift is kept between zero
	 * and iInstructionsMaxShiftY.
	 */
	private int iInstructionsShiftY;
	private int iInstructionsMaxShiftY;
	private int iInstructionsCenterY;

	private int iAboutCenterY;
	private int iAboutWidth;
	private int iAboutHeight;
	private int iSelectedMenuItem;
	/**
	 * Current state pair; only nextScreen and beforeShow assign these.
	 */
	private int screen;
	private int subScreen;

	/**
	 * Horizontal wobble for a selected menu button: direction sign, current offset and step size
	 * per tick of updateShift.
	 */
	private int iShiftDirection;
	private int iShiftX;
	private int iShiftStep;

	/**
	 * Remaining logo display time during the intro; taps or keys cut it to 100 to skip quickly.
	 */
	private int delay;
	private static final int DELAY_TIME = 3000;

	boolean bMoreGames = false;
	/**
	 * bFlash requests a single white frame after a crash and also freezes GAME_MAIN physics until
	 * that frame is painted.
	 */
	boolean bFlash = false;
	boolean bDragInstructions;
	/**
	 * While true, update and keyReleased return immediately, so no state advances during asset or
	 * text preparation.
	 */
	boolean bLoading = false;
	/**
	 * Set by gameOver and by entering GAME_OVER; most physics and scoring steps return early once
	 * it is true, but updateAnimal keeps running so the animal still falls to the ground.
	 */
	boolean bGameOver = false;

	/**
	 * Keeps the canvas only for repaint requests and one flag; all assets and layout are created
	 * later in initGraphics, initIntro and init.
	 */
	public ScreenMain(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	@Override
	public void update(long lTick) {
		// Skipping while loading matters because the loading steps are themselves called from here
		// and set bLoading for their duration.
		if (mainCanvas.isInterrupted() || bLoading)
			return;
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			// Each intro step ends by calling nextScreen to the following step, so the intro
			// advances one step per update.
			case INTRO_INIT_GRAPHICS:
				initGraphics();
				break;
			case INTRO_INIT:
				initIntro();
				break;
			case INTRO_LOGO_INLOGIC:
				// Counts the logo time down by the elapsed tick; once it reaches zero or below,
				// the redirect in nextScreen runs init and opens the main menu.
				if (delay > 0)
					delay -= lTick;
				else
					nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC, -1);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_INSTRUCTIONS:
				updateInstructions();
				break;
			}
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				// During the countdown the animal only bobs and flaps; no scrolling, collision or
				// scoring happens.
				updateAnimalFluctuation();
				updateAnimalFrame();
				updateCountdown(lTick);
				break;
			case GAME_MAIN: {
				// Physics is frozen for the single update between a crash and the white flash
				// frame; once paintFlash clears bFlash the animal keeps falling.
				if (!bFlash) {
					// Collisions are tested before updateAnimal moves the animal, so the test uses
					// the position from the previous update.
					checkCollisions();
					updateAnimal();
					updateAnimalFrame();
					updateGround();
					updateTubes();
					updateScore();
				}
			}
				break;
			case GAME_OVER:
				updateResult(lTick);
				break;
			case GAME_PAUSE:
				// Only the pause menu animates the button wobble.
				updateShift();
				break;
			case GAME_INSTRUCTIONS:
				updateInstructions();
				break;
			case GAME_QUIT_TO_MENU:
				break;
			default:
				break;
			}
			break;
		}
		// Repaint is requested in every state, even those with no update work, because paint also
		// reflects input-driven changes.
		mainCanvas.repaint();
	}

	/**
	 * Moves iShiftX by one step every second call and reverses at plus or minus twice the step;
	 * with a step of 4 the offset runs 0, 4, 8, 4, 0, -4, -8 and back.
	 */
	public void updateShift() {
		updateCounter++;
		if (updateCounter > 1) {
			updateCounter = 0;

			if (iShiftDirection > 0) {
				iShiftX += iShiftStep;
				if (iShiftX >= (iShiftStep << 1)) {
					iShiftDirection = -1;
				}
			} else {
				iShiftX -= iShiftStep;
				if (iShiftX <= -(iShiftStep << 1)) {
					iShiftDirection = 1;
				}
			}

		}
	}


	/**
	 * Scrolls every ground tile left by the horizontal speed; a tile fully off the left edge jumps
	 * right by the width of the whole strip, so the strip stays seamless. With 10 tiles 64 wide, a
	 * tile at -65 moves to 575.
	 */
	public void updateGround() {
		if (bGameOver) {
			return;
		}
		for (int i = 0; i < iGroundTilesXCount; i++) {
			iGroundTilesX[i] -= iSpeedX;
			if (iGroundTilesX[i] + imgGround[iBgType].getWidth() < 0) {
				iGroundTilesX[i] += iGroundTilesXCount
						* imgGround[iBgType].getWidth();
			}
		}
	}

	/**
	 * Scrolls the pipes left; a pipe whose centre has passed half its width beyond the left edge
	 * jumps right by MAX_TUBES spacings, which keeps even spacing, and gets a new gap height from
	 * generateTubeY.
	 */
	public void updateTubes() {
		if (bGameOver) {
			return;
		}
		for (int i = 0; i < MAX_TUBES; i++) {
			iTubesX[i] -= iSpeedX;
			if (iTubesX[i] + (imgTubeDown.getWidth() >> 1) < 0) {
				iTubesX[i] += iTubeSpaceX * MAX_TUBES;
				iTubesY[i] = generateTubeY();
			}
		}
	}

	/**
	 * Awards at most one point per call when the animal's front edge has just entered a pipe
	 * column while the animal lies wholly inside the gap.
	 */
	public void updateScore() {
		if (bGameOver) {
			return;
		}

		// The delay is decremented first, so after a point set to 20 the scoring check resumes on
		// the twentieth following call.
		if (iHitDelay > 0) {
			iHitDelay--;
		}

		if (iHitDelay > 0) {
			return;
		}

		for (int i = 0; i < MAX_TUBES; i++) {
			// Only pipes visible between the left edge and three quarters of the screen width are
			// considered, which covers the animal's column at one quarter width.
			if (iTubesX[i] + (imgTubeDown.getWidth() >> 1) > 0
					&& iTubesX[i] - (imgTubeDown.getWidth() >> 1) < MainCanvas.WIDTH
							- (MainCanvas.WIDTH >> 2)) {

				int pomX = iTubesX[i] - (imgTubeUp.getWidth() >> 1);
				int pomY[] = { iTubesY[i] - (iTubeSpaceY >> 1),
						iTubesY[i] + (iTubeSpaceY >> 1) };
				// The front edge must fall in a window four speed steps wide just past the pipe's
				// left edge; since the pipe moves iSpeedX per update, this window is crossed
				// within about four updates, and iHitDelay blocks repeat counts in that span.
				if (rectAnimal.getRight() > pomX
						&& rectAnimal.getRight() < pomX + (iSpeedX << 2)) {
					if (rectAnimal.y >= pomY[0]
							&& rectAnimal.getBottom() <= pomY[1]) {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_POINT]);
						iScore++;
						iHitDelay = 20;
						break;
					}
				}

			}
		}
	}

	/**
	 * Three collision boxes per animal, four bytes each in x, y, width, height order, in units of
	 * the sprite width divided by an ANIMAL_WIDTH divisor and the height divided by an
	 * ANIMAL_HEIGHT divisor; unset entries are zero.
	 */
	final byte[] COLLISION_ANIMAL_1 = new byte[12];
	{
		COLLISION_ANIMAL_1[2] = 5;
		COLLISION_ANIMAL_1[3] = 8;

		COLLISION_ANIMAL_1[4] = 2;
		COLLISION_ANIMAL_1[5] = 4;
		COLLISION_ANIMAL_1[6] = 11;
		COLLISION_ANIMAL_1[7] = 5;

		COLLISION_ANIMAL_1[8] = 13;
		COLLISION_ANIMAL_1[9] = 5;
		COLLISION_ANIMAL_1[10] = 3;
		COLLISION_ANIMAL_1[11] = 3;
	}

	final byte[] COLLISION_ANIMAL_2 = new byte[12];
	{
		COLLISION_ANIMAL_2[0] = 1;
		COLLISION_ANIMAL_2[2] = 7;
		COLLISION_ANIMAL_2[3] = 6;

		COLLISION_ANIMAL_2[4] = 3;
		COLLISION_ANIMAL_2[5] = 6;
		COLLISION_ANIMAL_2[6] = 3;
		COLLISION_ANIMAL_2[7] = 2;

		COLLISION_ANIMAL_2[8] = 6;
		COLLISION_ANIMAL_2[9] = 4;
		COLLISION_ANIMAL_2[10] = 10;
		COLLISION_ANIMAL_2[11] = 5;
	}

	final byte[] COLLISION_ANIMAL_3 = new byte[12];
	{
		COLLISION_ANIMAL_3[0] = 2;
		COLLISION_ANIMAL_3[1] = 2;
		COLLISION_ANIMAL_3[2] = 7;
		COLLISION_ANIMAL_3[3] = 7;

		COLLISION_ANIMAL_3[4] = 8;
		COLLISION_ANIMAL_3[6] = 5;
		COLLISION_ANIMAL_3[7] = 6;

		COLLISION_ANIMAL_3[8] = 13;
		COLLISION_ANIMAL_3[9] = 2;
		COLLISION_ANIMAL_3[10] = 3;
		COLLISION_ANIMAL_3[11] = 3;
	}

	final byte[] COLLISION_ANIMAL_4 = new byte[12];
	{
		COLLISION_ANIMAL_4[0] = 1;
		COLLISION_ANIMAL_4[2] = 4;
		COLLISION_ANIMAL_4[3] = 8;

		COLLISION_ANIMAL_4[4] = 3;
		COLLISION_ANIMAL_4[5] = 3;
		COLLISION_ANIMAL_4[6] = 7;
		COLLISION_ANIMAL_4[7] = 6;

		COLLISION_ANIMAL_4[8] = 10;
		COLLISION_ANIMAL_4[9] = 3;
		COLLISION_ANIMAL_4[10] = 6;
		COLLISION_ANIMAL_4[11] = 4;
	}

	final byte[] COLLISION_ANIMAL_5 = new byte[12];
	{
		COLLISION_ANIMAL_5[1] = 2;
		COLLISION_ANIMAL_5[2] = 5;
		COLLISION_ANIMAL_5[3] = 4;

		COLLISION_ANIMAL_5[4] = 5;
		COLLISION_ANIMAL_5[6] = 7;
		COLLISION_ANIMAL_5[7] = 9;

		COLLISION_ANIMAL_5[8] = 12;
		COLLISION_ANIMAL_5[9] = 2;
		COLLISION_ANIMAL_5[10] = 5;
		COLLISION_ANIMAL_5[11] = 5;
	}

	final byte[] COLLISION_ANIMAL_6 = new byte[12];
	{
		COLLISION_ANIMAL_6[0] = 1;
		COLLISION_ANIMAL_6[1] = 4;
		COLLISION_ANIMAL_6[2] = 12;
		COLLISION_ANIMAL_6[3] = 5;

		COLLISION_ANIMAL_6[4] = 7;
		COLLISION_ANIMAL_6[6] = 3;
		COLLISION_ANIMAL_6[7] = 3;

		COLLISION_ANIMAL_6[8] = 5;
		COLLISION_ANIMAL_6[9] = 3;
		COLLISION_ANIMAL_6[10] = 11;
		COLLISION_ANIMAL_6[11] = 5;
	}

	/**
	 * Grid sizes for the collision tables: checkCollisions uses the 16 by 10 grid for the fifth
	 * animal and the 15 by 9 grid for all others.
	 */
	final byte ANIMAL_WIDTH_1_DIVISOR = 15;
	final byte ANIMAL_WIDTH_2_DIVISOR = 16;
	final byte ANIMAL_HEIGHT_1_DIVISOR = 9;
	final byte ANIMAL_HEIGHT_2_DIVISOR = 10;

	/**
	 * Rebuilt on every checkCollisions call from the animal's current position.
	 */
	Rectangle[] rectAnimalCollision = new Rectangle[3];

	/**
	 * Builds three scaled boxes for the selected animal and tests them against four rectangles for
	 * each visible pipe; the first overlap ends the run.
	 */
	public void checkCollisions() {
		if (bGameOver) {
			return;
		}

		int x;
		int y;
		int width;
		int height;
		for (int c = 0; c < 3; c++) {
			switch (iSelectedAnimal) {
			case 0:
				// Scales grid units to pixels: for a sprite 60 wide, an x of 2 in the 15-wide grid
				// gives 2 * 60 / 15 = 8 pixels from the animal's left edge. Multiplying before
				// dividing keeps precision in integer arithmetic.
				x = rectAnimal.x + COLLISION_ANIMAL_1[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_1[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				width = COLLISION_ANIMAL_1[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				height = COLLISION_ANIMAL_1[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			case 1:
				x = rectAnimal.x + COLLISION_ANIMAL_2[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_2[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				width = COLLISION_ANIMAL_2[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				height = COLLISION_ANIMAL_2[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			case 2:
				x = rectAnimal.x + COLLISION_ANIMAL_3[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_3[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				width = COLLISION_ANIMAL_3[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				height = COLLISION_ANIMAL_3[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			case 3:
				x = rectAnimal.x + COLLISION_ANIMAL_4[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_4[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				width = COLLISION_ANIMAL_4[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				height = COLLISION_ANIMAL_4[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			case 4:
				x = rectAnimal.x + COLLISION_ANIMAL_5[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_2_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_5[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_2_DIVISOR;
				width = COLLISION_ANIMAL_5[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_2_DIVISOR;
				height = COLLISION_ANIMAL_5[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_2_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			case 5:
				x = rectAnimal.x + COLLISION_ANIMAL_6[c * 4]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				y = rectAnimal.y + COLLISION_ANIMAL_6[c * 4 + 1]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				width = COLLISION_ANIMAL_6[c * 4 + 2]
						* sprAnimal[iSelectedAnimal].getWidth()
						/ ANIMAL_WIDTH_1_DIVISOR;
				height = COLLISION_ANIMAL_6[c * 4 + 3]
						* sprAnimal[iSelectedAnimal].getHeight()
						/ ANIMAL_HEIGHT_1_DIVISOR;
				rectAnimalCollision[c] = new Rectangle(x, y, width, height);
				break;
			default:
				break;
			}
		}

		// Uses the same visibility window as updateScore, so pipes off screen or far to the right
		// are skipped.
		for (int i = 0; i < MAX_TUBES; i++) {
			if (iTubesX[i] + (imgTubeDown.getWidth() >> 1) > 0
					&& iTubesX[i] - (imgTubeDown.getWidth() >> 1) < MainCanvas.WIDTH
							- (MainCanvas.WIDTH >> 2)) {

				// pomX holds the left edge of the wider cap image and of the narrower shaft; pomY
				// holds gap top, top of the upper cap, gap bottom and bottom of the lower cap.
				int pomX[] = { iTubesX[i] - (imgTubeUp.getWidth() >> 1),
						iTubesX[i] - (imgTube.getWidth() >> 1) };
				int pomY[] = { iTubesY[i] - (iTubeSpaceY >> 1),
						iTubesY[i] - (iTubeSpaceY >> 1)
								- imgTubeUp.getHeight(),
						iTubesY[i] + (iTubeSpaceY >> 1),
						iTubesY[i] + (iTubeSpaceY >> 1)
								+ imgTubeDown.getHeight() };

				// Four blocking areas: upper cap, lower cap, upper shaft from just above the
				// screen down to the upper cap, and lower shaft from below the lower cap to the
				// ground line.
				rectTubes[0] = new Rectangle(pomX[0], pomY[1],
						imgTubeUp.getWidth(), imgTubeUp.getHeight());
				rectTubes[1] = new Rectangle(pomX[0], pomY[2],
						imgTubeUp.getWidth(), imgTubeUp.getHeight());
				// Starting the upper shaft at minus the animal height matches the clamp in
				// updateAnimal, so an animal pushed above the screen still hits the pipe.
				rectTubes[2] = new Rectangle(pomX[1], -rectAnimal.height,
						imgTube.getWidth(), pomY[1] + rectAnimal.height);
				rectTubes[3] = new Rectangle(pomX[1], pomY[3],
						imgTube.getWidth(), MainCanvas.HEIGHT - iGroundHeight
								- pomY[3]);

				for (int j = 0; j < rectTubes.length; j++) {
					for (int k = 0; k < rectAnimalCollision.length; k++) {
						if (rectAnimalCollision[k].intersects(rectTubes[j])) {
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_CRASH2]);
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_CRASH]);
							MainCanvas.soundManager.Stop();
							// Upward speed is cancelled so the animal starts falling at once;
							// gravity then carries it to the ground, where updateAnimal opens
							// GAME_OVER.
							if (iSpeedY < 0)
								iSpeedY = 0;
							iSpeedYBuffer = 0;
							gameOver();
							return;
						}
					}
				}

			}
		}
	}

	/**
	 * Marks the run lost exactly once and requests the white flash; later calls do nothing.
	 */
	public void gameOver() {
		if (bGameOver) {
			return;
		}
		bGameOver = true;
		bFlash = true;
		iAnimalFrame = 0;
	}

	/**
	 * Remaining countdown time and its cached text, refreshed by setCountdown so paint does not
	 * build the string each frame.
	 */
	private int iCountdown;
	private String sCountdown;

	/**
	 * Counts down by the tick; once the time is used up it clamps to zero and starts GAME_MAIN,
	 * and later calls return early.
	 */
	public void updateCountdown(long lTick) {
		if (iCountdown <= 0) {
			return;
		}
		iCountdown -= lTick;
		if (iCountdown <= 0) {
			iCountdown = 0;
			nextScreen(SCREEN_GAME, GAME_MAIN, -1);
		}
		setCountdown();
	}

	/**
	 * Adds iFluctuationYStep to the buffer and moves the offset by the whole number of divisors in
	 * it, keeping the remainder. With step 15 and divisor 10 the offset moves 1, 2, 1, 2 pixels
	 * per update, and it clamps and reverses at plus or minus iMaxFluctuationY.
	 */
	public void updateAnimalFluctuation() {
		iFluctuationYBuffer += iFluctuationYStep;
		if (iFluctuationYBuffer >= iFluctuationYDivisor) {

			if (iFluctuationYDirection > 0) {
				iFluctuationY += iFluctuationYBuffer / iFluctuationYDivisor;
				iFluctuationYBuffer -= iFluctuationYBuffer / iFluctuationYDivisor
						* iFluctuationYDivisor;

				if (iFluctuationY >= iMaxFluctuationY) {
					if (iFluctuationY > iMaxFluctuationY) {
						iFluctuationY = iMaxFluctuationY;
					}
					iFluctuationYDirection = -1;
				}
			} else {
				iFluctuationY -= iFluctuationYBuffer / iFluctuationYDivisor;
				iFluctuationYBuffer -= iFluctuationYBuffer / iFluctuationYDivisor
						* iFluctuationYDivisor;

				if (iFluctuationY <= -iMaxFluctuationY) {
					if (iFluctuationY < -iMaxFluctuationY) {
						iFluctuationY = -iMaxFluctuationY;
					}
					iFluctuationYDirection = 1;
				}
			}
		}
	}

	/**
	 * Applies gravity and moves the animal; reaching the ground line plays a crash, stops the
	 * music and opens the results screen.
	 */
	public void updateAnimal() {
		// Keeps the animal no more than its own height above the screen top, so it cannot leave
		// the area the upper pipe rectangles cover.
		if (rectAnimal.y < -rectAnimal.height) {
			rectAnimal.y = -rectAnimal.height;
		}
		// Gravity in fixed point: with step 20 and divisor 20 the speed grows by 1 every update,
		// with step 40 by 2, and with step 10 by 1 every second update.
		iSpeedYBuffer += iSpeedYStep;
		if (iSpeedYBuffer >= iSpeedYDivisor) {
			iSpeedY += iSpeedYBuffer / iSpeedYDivisor;
			iSpeedYBuffer -= iSpeedYBuffer / iSpeedYDivisor * iSpeedYDivisor;

			// Falling speed is capped at the animal height per update, which limits how far the
			// animal can move in one step.
			if (iSpeedY > rectAnimal.height) {
				iSpeedY = rectAnimal.height;
			}
		}
		rectAnimal.y += iSpeedY;

		if (rectAnimal.getBottom() >= MainCanvas.HEIGHT - iGroundHeight) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_CRASH]);
			MainCanvas.soundManager.Stop();
			// Rests the animal exactly on the ground line before switching state, so the results
			// screen shows it there.
			rectAnimal.y = MainCanvas.HEIGHT - iGroundHeight - rectAnimal.height;
			gameOver();
			nextScreen(SCREEN_GAME, GAME_OVER, -1);
		}
	}

	private int iAnimalFrameCounter = 0;

	/**
	 * Toggles the flap frame between 0 and 1 every third call and stops once the game is over; the
	 * counter resets on wrap, so the early return on the counter is never taken in practice.
	 */
	public void updateAnimalFrame() {
		final int RUNS = 3;
		if (bGameOver || iAnimalFrameCounter >= RUNS) {
			return;
		}
		iAnimalFrameCounter++;
		if (iAnimalFrameCounter >= RUNS) {
			iAnimalFrameCounter = 0;
			iAnimalFrame = (iAnimalFrame + 1) % 2;
		}
	}

	/**
	 * Results sequence: the step goes 0 to 5 in 500 ms stages, and paint shows more of the screen
	 * as it grows; iMedal is the medal currently shown, lagging Profile.iMedal.
	 */
	private int iResultStep = 0;
	private int iMedal;
	private int iResultCounter = 0;

	/**
	 * Advances the results sequence; at step 2 it holds while the score counts up, then the best
	 * score and medal are revealed, each after a further 500 ms.
	 */
	public void updateResult(long lTick) {
		if (!bGameOver || iResultStep >= 5) {
			return;
		}

		if (iResultStep == 2) {
			if (iScoreShowed != iScore) {
				iResultCounter += lTick;
				if (iResultCounter >= 500) {
					iResultCounter = 0;
					// Counting steps are an eighth of the score, at least 1: a score of 27 counts
					// in steps of 3 and reaches 27 after nine 500 ms ticks; a score of 0 skips
					// counting.
					int step = iScore >> 3;
					if (step < 1)
						step = 1;
					iScoreShowed += step;
					if (iScoreShowed >= iScore) {
						iScoreShowed = iScore;
						iResultCounter = 0;
					}
				}
				return;
			} else if (iBestScore != Profile.iBestScore) {
				iResultCounter += lTick;
				if (iResultCounter >= 500) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_POINT]);
					iResultCounter = 0;
					iBestScore = Profile.iBestScore;
				}
				return;
			} else if (iMedal != Profile.iMedal) {
				iResultCounter += lTick;
				if (iResultCounter >= 500) {
					// The medal rises one level per tick with a sound per level, so a jump from
					// none to the top medal plays three sounds; the clamp also handles a shown
					// medal above the saved one.
					iMedal++;
					if (iMedal > Profile.iMedal) {
						iMedal = Profile.iMedal;
					}

					switch (iMedal) {
					case 1:
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MEDAL_BRONZE]);
						break;
					case 2:
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MEDAL_SILVER]);
						break;
					case 3:
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MEDAL_GOLD]);
						break;
					default:
						break;
					}

					iResultCounter = 0;
				}
				return;

			}
		}
		// Outside the step-2 holds, each 500 ms adds one step; entering step 1 starts the result
		// sound, and steps above 2 unlock the play and back buttons.
		iResultCounter += lTick;
		if (iResultCounter >= 500) {
			iResultCounter = 0;
			iResultStep++;
			if (iResultStep == 1) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_RESULT], true);
			}
		}
	}

	// --------------------------------------------------------------------------------------

	@Override
	public void paint(Graphics g) {
		// Paints back to front; paintControls and paintFlash run last in every state so the soft
		// buttons and the flash cover everything else.
		switch (screen) {
		case SCREEN_INTRO:
			paintBgIntro(g);

			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			}
			break;
		case SCREEN_MENU:
			paintBg(g);
			paintGround(g);
			switch (subScreen) {
			case MENU_MAIN:
				paintLogo(g);
				paintMainMenu(g);
				break;
			case MENU_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintAbout(g);
				break;
			case MENU_MORE_GAMES:
				paintLogo(g);
				paintMoreGames(g);
				break;
			case MENU_QUIT:
				paintLogo(g);
				paintQuit(g);
				break;
			case MENU_SELECT_ANIMAL:
				paintSelectAnimal(g);
				paintPlayButton(g);
				break;
			}
			break;
		case SCREEN_GAME:
			paintBg(g);
			if (subScreen == GAME_READY || subScreen == GAME_MAIN
					|| subScreen == GAME_OVER) {
				// Pipes are drawn before the ground so their lower shafts, which reach the ground
				// line, sit behind it, and the animal is drawn after both.
				paintTubes(g);
			}

			paintGround(g);

			if (subScreen == GAME_READY || subScreen == GAME_MAIN
					|| subScreen == GAME_OVER) {
				paintAnimal(g);
			}

			switch (subScreen) {
			case GAME_READY:
				paintCountdown(g);
				paintBestScore(g);
				break;
			case GAME_MAIN:
				paintBestScore(g);
				paintScore(g);
				break;
			case GAME_OVER:
				// Reveals the results screen by step: live score first, then the game-over title,
				// then the results table, then the play button.
				if (iResultStep <= 0) {
					paintBestScore(g);
					paintScore(g);
				}
				if (iResultStep > 0) {
					paintGameOverText(g);
				}
				if (iResultStep > 1) {
					paintResult(g);
				}
				if (iResultStep > 2) {
					paintPlayButton(g);
				}
				break;
			case GAME_PAUSE:
				paintLogo(g);
				paintPauseMenu(g);
				break;
			case GAME_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case GAME_QUIT_TO_MENU:
				paintLogo(g);
				paintQuitToMenu(g);
				break;
			}
			break;
		}
		paintControls(g);
		paintFlash(g);

	}

	/**
	 * Fills one frame white after a crash and clears the request, which also lets GAME_MAIN
	 * physics resume on the next update.
	 */
	public void paintFlash(Graphics g) {
		if (!bFlash) {
			return;
		}
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		bFlash = false;
	}

	/**
	 * Chooses which soft buttons appear for each state; screens with a confirm action show both
	 * buttons.
	 */
	public void paintControls(Graphics g) {
		switch (screen) {
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
			case MENU_SELECT_ANIMAL:
				paintRightButton(g);
				break;
			case MENU_MORE_GAMES:
			case MENU_QUIT:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
			case GAME_MAIN:
			case GAME_PAUSE:
			case GAME_INSTRUCTIONS:
				paintRightButton(g);
				break;
			case GAME_OVER:
				if (iResultStep > 2) {
					paintRightButton(g);
				}
				break;
			case GAME_QUIT_TO_MENU:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		}
	}

	/**
	 * Draws the confirm button at the bottom-left corner; isLeftButtonPressed hit-tests a slightly
	 * larger area there.
	 */
	public void paintLeftButton(Graphics g) {
		g.drawImage(imgBtnOk, 0,
				MainCanvas.HEIGHT - imgBtnOk.getHeight(),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Picks the bottom-right icon for the state: quit on the main menu, cancel on confirmation
	 * screens, pause while playing, and back everywhere else.
	 */
	public void paintRightButton(Graphics g) {
		switch (screen) {
		case SCREEN_INTRO:
			g.drawImage(imgBtnCancel, MainCanvas.WIDTH
					- imgBtnCancel.getWidth(), MainCanvas.HEIGHT
					- imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);
			break;
		case SCREEN_MENU:
			if (subScreen == MENU_MAIN) {
				g.drawImage(imgBtnQuit, MainCanvas.WIDTH
						- imgBtnQuit.getWidth(), MainCanvas.HEIGHT
						- imgBtnQuit.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else if (subScreen == MENU_QUIT || subScreen == MENU_MORE_GAMES) {
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH
						- imgBtnCancel.getWidth(), MainCanvas.HEIGHT
						- imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(imgBtnBack, MainCanvas.WIDTH
						- imgBtnBack.getWidth(), MainCanvas.HEIGHT
						- imgBtnBack.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			break;
		case SCREEN_GAME:
			if (subScreen == GAME_MAIN || subScreen == GAME_READY) {
				g.drawImage(imgBtnPause, MainCanvas.WIDTH
						- imgBtnPause.getWidth(), MainCanvas.HEIGHT
						- imgBtnPause.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else if (subScreen == GAME_QUIT_TO_MENU) {
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH
						- imgBtnCancel.getWidth(), MainCanvas.HEIGHT
						- imgBtnCancel.getHeight(), Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(imgBtnBack, MainCanvas.WIDTH
						- imgBtnBack.getWidth(), MainCanvas.HEIGHT
						- imgBtnBack.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
	}

	public void paintBgIntro(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public void paintLogoInlogic(Graphics g) {
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1)
				- (imgLogoInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1)
				- (imgLogoInlogic.getHeight() >> 1), Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Game states tile the environment background so its bottom meets the ground line; all other
	 * states fill with the menu colour and tile the menu background to the screen bottom.
	 */
	public void paintBg(Graphics g) {
		if (screen == SCREEN_GAME && (subScreen == GAME_READY || subScreen == GAME_MAIN || subScreen == GAME_OVER)) {

			g.setColor(BG_COLORS[iBgType]);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			for (int i = 0; i < iBgTilesXCount; i++) {
				g.drawImage(
						imgBg[iBgType],
						imgBg[iBgType].getWidth() * i,
						MainCanvas.HEIGHT - iGroundHeight
								- imgBg[iBgType].getHeight(), Graphics.TOP
								| Graphics.LEFT);
			}
		} else {
			g.setColor(BG_COLORS[2]);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			for (int i = 0; i < iBgTilesXCount; i++) {
				g.drawImage(imgBg[2], imgBg[2].getWidth() * i,
						MainCanvas.HEIGHT - imgBg[2].getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws the ground only in game states: a solid band of the environment colour, then the
	 * scrolling tiles at their current offsets on top.
	 */
	public void paintGround(Graphics g) {
		if (screen == SCREEN_GAME
				&& (subScreen == GAME_READY || subScreen == GAME_MAIN || subScreen == GAME_OVER)) {
			g.setColor(GROUND_COLOR[iBgType]);
			g.fillRect(0, MainCanvas.HEIGHT - iGroundHeight,
					MainCanvas.WIDTH, iGroundHeight);

			for (int i = 0; i < iGroundTilesXCount; i++) {
				g.drawImage(imgGround[iBgType], iGroundTilesX[i],
						MainCanvas.HEIGHT - iGroundHeight, Graphics.TOP
								| Graphics.LEFT);
			}
		}
	}

	/**
	 * Stacks tile images upward from the logo to fill the band above it: with iLogoY 50 and tiles
	 * 20 high, count is 3 and the tiles land at 30, 10 and -10, so the top edge is covered.
	 */
	public void paintLogo(Graphics g) {
		if (iLogoY > 0) {
			int count = iLogoY / imgLogoTile.getHeight() + 1;
			for (int i = 0; i < count; i++) {
				g.drawImage(
						imgLogoTile,
						(MainCanvas.WIDTH >> 1) - (imgLogoTile.getWidth() >> 1),
						iLogoY - (i + 1) * imgLogoTile.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}
		}
		g.drawImage(imgLogo, (MainCanvas.WIDTH >> 1) - (imgLogo.getWidth() >> 1), iLogoY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * sTextMenu is shared by the main and pause menus; sTextPom holds whatever auxiliary strings
	 * the current state needs, such as on and off, the about lines, or result labels.
	 */
	String[] sTextMenu = new String[5];
	String[] sTextPom = new String[3];

	/**
	 * Appends the on or off label to the sound item so it shows the current music setting.
	 */
	public void paintMainMenu(Graphics g) {
		for (int i = 0; i < iMenuItemsTotal; i++) {
			String s = sTextMenu[i];
			if (screen == SCREEN_MENU && subScreen == MENU_MAIN
					&& i == ID_MENU_SOUND)
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			paintMenuButton(g, rectMenuItems[i], s, false);
		}
	}

	public void paintPauseMenu(Graphics g) {
		for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			String s = sTextMenu[i];
			if (screen == SCREEN_GAME && subScreen == GAME_PAUSE
					&& i == ID_PAUSE_SOUND)
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			paintMenuButton(g, rectPauseItems[i], s, false);
		}
	}

	/**
	 * Draws a framed button with its text centred; when bSelected is true, both frame and text are
	 * offset by the wobble from updateShift.
	 */
	public void paintMenuButton(Graphics g, Rectangle rect, String s,
			boolean bSelected) {
		int pomShiftX = 0;
		if (bSelected)
			pomShiftX = iShiftX;

		// The text is placed one pixel above true centre, matching paintButton.
		paintTable(g, sprButton, rect.getCenterX() + pomShiftX,
				rect.getCenterY(), rect.width, rect.height);
		fontMain1.drawString(
				g,
				s.toCharArray(),
				rect.getCenterX() - (fontMain1.stringWidth(s.toCharArray()) >> 1)
						+ pomShiftX, rect.getCenterY()
						- (fontMain1.getHeight() >> 1) - 1, Graphics.TOP
						| Graphics.LEFT);
	}

	public void paintInstructions(Graphics g) {
		paintButton(g, rectTitle, sTextTitle, 2);

		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1,
				iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight);

		// Text is skipped while setTexts is rebuilding prepText, which it does with bLoading set.
		if (!bLoading) {
			paintInstructionsText(g);
		}
	}

	/**
	 * Applies the scroll velocity to the text offset and clamps it between 0 and the maximum.
	 * While dragging, the velocity is spent after one update so only finger movement scrolls;
	 * otherwise it decays by HEIGHT/64 per update. On a 640-high screen a velocity of 35 scrolls
	 * 35, 25, 15, 5, for 80 pixels in total.
	 */
	public void updateInstructions() {
		if (iTextShiftY < 0) {
			if (iInstructionsShiftY > 0) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else if (bDragInstructions) {
					iTextShiftY = 0;
				} else {
					iTextShiftY += MainCanvas.HEIGHT >> 6;
					if (iTextShiftY > 0) {
						iTextShiftY = 0;
					}
				}
			} else {
				// Pushing up at the top edge, or down at the bottom edge further on, just discards
				// the velocity.
				iTextShiftY = 0;
			}
		}

		if (iTextShiftY > 0) {
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				} else if (bDragInstructions) {
					iTextShiftY = 0;
				} else {
					iTextShiftY -= MainCanvas.HEIGHT >> 6;
					if (iTextShiftY < 0) {
						iTextShiftY = 0;
					}
				}
			} else {
				iTextShiftY = 0;
			}
		}
	}

	/**
	 * Hit test against the instructions dialog, using strict inequalities so its border pixels do
	 * not count.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1)
				&& x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
				&& y > iInstructionsCenterY - (iInstructionsHeight >> 1)
				&& y < iInstructionsCenterY + (iInstructionsHeight >> 1);
	}

	/**
	 * Shows an up arrow when the text is scrolled down and a down arrow while more text remains;
	 * if the text fits, the maximum shift is zero or negative and no down arrow appears.
	 */
	public void paintInstructionsText(Graphics g) {
		if (iInstructionsShiftY > 0) {
			sprArrow.setFrame(1);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1)
					- (sprArrow.getWidth() >> 1), iTextYUp
					- sprArrow.getHeight() - (sprArrow.getHeight() >> 1));
			sprArrow.paint(g);
		}
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrow.setFrame(0);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1)
					- (sprArrow.getWidth() >> 1), iTextYDown
					+ (sprArrow.getHeight() >> 1));
			sprArrow.paint(g);
		}

		// Clips to the text band so partly visible lines cannot spill onto the arrows; the clip is
		// reset to the full screen afterwards for later painting.
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);

		for (int i = 0; i < iTextLines; i++) {
			int lineY = iTextYUp + fontMain1.getHeight() * i
					- iInstructionsShiftY;

			// Only lines lying wholly within the dialog bounds are drawn; line positions subtract
			// the scroll offset.
			if (lineY > iInstructionsCenterY - (iInstructionsHeight >> 1)
					&& lineY + fontMain1.getHeight() < iInstructionsCenterY
							+ (iInstructionsHeight >> 1)) {
				fontMain1.drawString(g, prepText.getText(i).toCharArray(),
						MainCanvas.WIDTH >> 1, lineY, 80);
			}
		}

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public void paintAbout(Graphics g) {
		paintButton(g, rectTitle, sTextTitle, 2);

		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iAboutCenterY, iAboutWidth, iAboutHeight);

		// Content height is the logo plus two text lines plus half a line of spacing, so the block
		// is centred in the about dialog.
		int pomHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 1) + (fontMain1.getHeight() >> 1);
		int pomY = iAboutCenterY - (pomHeight >> 1);

		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), pomY, Graphics.TOP | Graphics.LEFT);
		pomY += imgLogoInlogic.getHeight() + (fontMain1.getHeight() >> 1);

		fontMain1.drawString(g, sTextPom[0].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight();

		fontMain1.drawString(g, sTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The more-games, quit and quit-to-menu screens all draw the same centred question box; the
	 * text itself comes from setTitleCenter.
	 */
	public void paintMoreGames(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	public void paintQuit(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	public void paintQuitToMenu(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	Rectangle[] rectAnimalPom = new Rectangle[2];
	/**
	 * Scratch rectangles reused by every checkCollisions call; rectSelectAnimal is filled by init
	 * in a two-column grid.
	 */
	Rectangle[] rectTubes = new Rectangle[4];
	Rectangle[] rectSelectAnimal = new Rectangle[6];

	/**
	 * Draws each pipe from its gap centre: the upper cap ends at the gap top with shaft tiles
	 * stacked above it to the screen top, and the lower cap starts at the gap bottom with shaft
	 * tiles stacked down to the ground line.
	 */
	public void paintTubes(Graphics g) {
		for (int i = 0; i < MAX_TUBES; i++) {
			int pomY = iTubesY[i] - (iTubeSpaceY >> 1) - imgTubeUp.getHeight();
			// One extra tile covers the remainder: with a cap top at 130 and tiles 40 high, four
			// tiles fill 90 up to -30.
			int count = pomY / imgTube.getHeight() + 1;
			for (int j = 0; j < count; j++) {
				g.drawImage(imgTube, iTubesX[i]
						- (imgTube.getWidth() >> 1), pomY - (j + 1)
						* imgTube.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(imgTubeUp, iTubesX[i]
					- (imgTubeUp.getWidth() >> 1), pomY, Graphics.TOP | Graphics.LEFT);

			pomY = iTubesY[i] + (iTubeSpaceY >> 1) + imgTubeDown.getHeight();
			count = (MainCanvas.HEIGHT - iGroundHeight - pomY)
					/ imgTube.getHeight() + 1;
			for (int j = 0; j < count; j++) {
				g.drawImage(imgTube, iTubesX[i]
						- (imgTube.getWidth() >> 1), imgTube.getHeight() * j
						+ pomY, Graphics.TOP | Graphics.LEFT);
			}
			g.drawImage(imgTubeDown, iTubesX[i]
					- (imgTubeDown.getWidth() >> 1), pomY
					- imgTubeDown.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public void paintAnimal(Graphics g) {
		int iShiftY = 0;
		// The bobbing offset is only applied while waiting to start, so the collision rectangle
		// itself never moves up and down.
		if (subScreen == GAME_READY)
			iShiftY = iFluctuationY;

		sprAnimal[iSelectedAnimal].setFrame(iAnimalFrame);
		sprAnimal[iSelectedAnimal].setPosition(rectAnimal.x, rectAnimal.y + iShiftY);
		sprAnimal[iSelectedAnimal].paint(g);
	}

	public void paintBestScore(Graphics g) {

		// Draws the best-score label and number right-aligned with one space of margin, both
		// centred on a line one number-font height from the top.
		if (iBestScore >= 0) {
			String s1 = sTextInfo + ": ";
			String s2 = iBestScore + "";

			int x = MainCanvas.WIDTH
					- fontMain1.getSpaceWidth()
					- fontMain1.stringWidth(s1.toCharArray())
					- fontNumbers.stringWidth(s2.toCharArray());
			int centerY = fontNumbers.getHeight();

			fontMain1.drawString(g, s1.toCharArray(), x, centerY
					- (fontMain1.getHeight() >> 1) - 1, Graphics.TOP
					| Graphics.LEFT);
			x += fontMain1.stringWidth(s1.toCharArray());

			fontNumbers.drawString(g, s2.toCharArray(), x, centerY
					- (fontNumbers.getHeight() >> 1), Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * Centres the live score horizontally at one quarter of the screen height.
	 */
	public void paintScore(Graphics g) {
		if (iScore >= 0) {
			String s = iScore + "";

			int x = (MainCanvas.WIDTH >> 1)
					- (fontNumbersBig.stringWidth(s.toCharArray()) >> 1);
			fontNumbersBig.drawString(g, s.toCharArray(), x,
					(MainCanvas.HEIGHT >> 2)
							- (fontNumbersBig.getHeight() >> 1),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws the cached countdown text centred just above mid-screen.
	 */
	public void paintCountdown(Graphics g) {
		fontNumbers.drawString(
				g,
				sCountdown.toCharArray(),
				(MainCanvas.WIDTH >> 1)
						- (fontNumbers.stringWidth(sCountdown.toCharArray()) >> 1),
				(MainCanvas.HEIGHT >> 1) - fontNumbers.getHeight(),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * A compile-time constant, so it can size the arrays declared right after it.
	 */
	final byte MAX_TUBES = 5;
	private int[] iTubesX = new int[MAX_TUBES];
	private int[] iTubesY = new int[MAX_TUBES];

	/**
	 * Draws each animal's first frame on the left of its grid cell and the selector at the cell's
	 * right edge, using frame 1 for the chosen animal and frame 0 for the others.
	 */
	public void paintSelectAnimal(Graphics g) {
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1,
				iSelectAnimalDialogY, iSelectAnimalDialogWidth,
				iSelectAnimalDialogHeight);

		for (int i = 0; i < MAX_ANIMALS; i++) {
			sprAnimal[i].setFrame(0);
			sprAnimal[i].setPosition(rectSelectAnimal[i].x,
					rectSelectAnimal[i].getCenterY() - (rectAnimal.height >> 1));
			sprAnimal[i].paint(g);

			if (i == iSelectedAnimal) {
				sprAnimalSelector.setFrame(1);
			} else {
				sprAnimalSelector.setFrame(0);
			}
			sprAnimalSelector.setPosition(rectSelectAnimal[i].getRight()
					- sprAnimalSelector.getWidth(), rectSelectAnimal[i]
					.getCenterY() - (sprAnimalSelector.getHeight() >> 1));
			sprAnimalSelector.paint(g);
		}
	}

	public void paintPlayButton(Graphics g) {
		paintButton(g, rectPlayButton, sTextButton, 1);
	}

	/**
	 * Framed button with centred text; iFont 1 selects fontMain1 and any other value fontMain2.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s, int iFont) {
		paintTable(g, sprButton, rect.getCenterX(), rect.getCenterY(),
				rect.width, rect.height);
		if (iFont == 1) {
			fontMain1.drawString(
					g,
					s.toCharArray(),
					rect.getCenterX()
							- (fontMain1.stringWidth(s.toCharArray()) >> 1),
					rect.getCenterY() - (fontMain1.getHeight() >> 1) - 1,
					Graphics.TOP | Graphics.LEFT);
		} else {
			fontMain2.drawString(
					g,
					s.toCharArray(),
					rect.getCenterX()
							- (fontMain2.stringWidth(s.toCharArray()) >> 1),
					rect.getCenterY() - (fontMain2.getHeight() >> 1) - 1,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The box centres between the logo bottom and the button bar, shifted up a quarter line;
	 * during the intro it centres on the screen instead. It uses the box size from rectTitleCenter
	 * and prints prepText line by line from the top of the centred block.
	 */
	public void paintButton2(Graphics g, Rectangle rect) {
		int iCenterY;
		if (screen == SCREEN_INTRO) {
			iCenterY = MainCanvas.HEIGHT >> 1;
		} else {
			iCenterY = iLogoY
					+ imgLogo.getHeight()
					+ (MainCanvas.HEIGHT - imgBtnOk.getHeight() - iLogoY - imgLogo
							.getHeight() >> 1) - (fontMain1.getHeight() >> 2);
		}
		paintTable(g, sprButton, rect.getCenterX(), iCenterY, rect.width, rect.height);

		int textHeight = fontMain1.getHeight() * iTextLines;
		int pomY = iCenterY - (textHeight >> 1) - 1;

		for (int i = 0; i < iTextLines; i++) {
			fontMain1.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 80);
			pomY += fontMain1.getHeight();
		}
	}

	/**
	 * Wraps the question to seven eighths of the box width and grows the box by one line height
	 * per extra line: with font height 20 and 3 lines the height is 30 + 2 * 20 + 1 = 71.
	 */
	public void setTitleCenter(String s) {
		rectTitleCenter.height = fontMain2.getHeight()
				+ (fontMain2.getHeight() >> 1);

		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		prepText = new PreparedText(fontMain2);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
		if (iTextLines > 1)
			rectTitleCenter.height += (iTextLines - 1) * fontMain2.getHeight()
					+ 1;
	}

	/**
	 * Draws a resizable frame from a nine-frame sprite: frames 0 to 2 run along the top row, 3 to
	 * 5 the middle row and 6 to 8 the bottom row, as corners, edges and fill. Height is raised to
	 * at least two tiles.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY,
			int width, int height) {
		if (height < spr.getHeight() << 1) {
			height = spr.getHeight() << 1;
		}

		final int left = centerX - (width >> 1);
		final int top = centerY - (height >> 1);
		// Counts the inner tiles per axis; the last inner tile is snapped to end exactly one tile
		// before the far edge. For width 100 and 16-pixel tiles, countX is 5, giving columns at
		// 16, 32, 48, 64 and then 68, overlapping the previous one so no gap remains.
		final int countX = (width - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		final int countY = (height - (spr.getHeight() << 1)) / spr.getHeight()
				+ 1;

		int iX = left;
		int iY = top;

		// corner 1
		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);
		// edge 1
		for (int i = 0; i < countY; i++) {
			if (i < countY - 1)
				iY += spr.getHeight();
			else
				iY = top + height - (spr.getHeight() << 1);
			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		// corner 2
		iY = top + height - spr.getHeight();
		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);

		// Each inner column draws its top edge, fill tiles and bottom edge, using the same
		// snapping for the last row.
		for (int i = 0; i < countX; i++) {
			if (i < countX - 1)
				iX += spr.getWidth();
			else
				iX = left + width - (spr.getWidth() << 1);
			iY = top;

			// edge 2
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);
			// middle
			for (int j = 0; j < countY; j++) {
				if (j < countY - 1)
					iY += spr.getHeight();
				else
					iY = top + height - (spr.getHeight() << 1);
				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);
			}
			// edge 3
			iY = top + height - spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}

		// corner 3
		iX = left + width - spr.getWidth();
		iY = top;
		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);

		// edge 4
		for (int i = 0; i < countY; i++) {
			if (i < countY - 1)
				iY += spr.getHeight();
			else
				iY = top + height - (spr.getHeight() << 1);
			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		// corner 4
		iY = top + height - spr.getHeight();
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);

	}

	/**
	 * Splits the results table into two columns at quarter widths: the left shows the medal label
	 * and image, the right shows score and best score labels with their numbers stacked and
	 * vertically centred.
	 */
	public void paintResult(Graphics g) {
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1,
				iResultTableCenterY, iResultTableWidth, iResultTableHeight);

		int pomX1 = (MainCanvas.WIDTH >> 1) - (iResultTableWidth >> 2)
				+ (sprDialog.getWidth() >> 2);
		int pomX2 = (MainCanvas.WIDTH >> 1) + (iResultTableWidth >> 2)
				- (sprDialog.getWidth() >> 2);
		int pomHeight1 = fontMain1.getHeight() + imgMedal[iMedal].getHeight()
				+ (fontMain1.getHeight() >> 2);
		int pomHeight2 = (fontMain1.getHeight() << 1)
				+ fontMain1.getHeight()
				+ (fontNumbers.getHeight() << 1);

		int shiftY = 0;
		// Spanish and Portuguese layouts nudge the columns and heights by fractions of a space or
		// a line, and further on larger screens.
		if (Resources.langCode.compareTo("es") == 0) {
			pomX1 -= fontMain1.getSpaceWidth() >> 1;
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				pomX1 -= fontMain1.getSpaceWidth() >> 1;
			}
			pomX2 -= fontMain1.getSpaceWidth() >> 1;
			pomHeight1 -= fontMain1.getHeight() >> 3;
			pomHeight2 += fontMain1.getHeight() >> 2;
			shiftY = fontMain1.getHeight() >> 2;
		} else if (Resources.langCode.compareTo("pt") == 0) {
			pomX1 -= fontMain1.getSpaceWidth() >> 1;
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				pomX1 -= fontMain1.getSpaceWidth() >> 1;
			}
			pomHeight1 -= fontMain1.getHeight() >> 3;
			pomHeight2 += fontMain1.getHeight() >> 2;
			shiftY = fontMain1.getHeight() >> 2;
		}

		// The medal label sits at the top of the left block and the medal image at its bottom,
		// both shifted by shiftY.
		fontMain1.drawString(g, sTextPom[0].toCharArray(), pomX1
				- (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1),
				iResultTableCenterY - (pomHeight1 >> 1) + shiftY,
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(
				imgMedal[iMedal],
				pomX1 - (imgMedal[iMedal].getWidth() >> 1),
				iResultTableCenterY + (pomHeight1 >> 1)
						- imgMedal[iMedal].getHeight() + shiftY, Graphics.TOP
						| Graphics.LEFT);

		int pomY = iResultTableCenterY - (pomHeight2 >> 1);

		fontMain1.drawString(g, sTextPom[1].toCharArray(), pomX2
				- (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1),
				pomY, Graphics.TOP | Graphics.LEFT);
		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);

		// Shows iScoreShowed, not iScore, so the number counts up during step 2 of updateResult.
		fontNumbers.drawString(
				g,
				(iScoreShowed + "").toCharArray(),
				pomX2
						- (fontNumbers.stringWidth((iScoreShowed + "")
								.toCharArray()) >> 1), pomY, Graphics.TOP
						| Graphics.LEFT);
		pomY += fontNumbers.getHeight() + (fontMain1.getHeight() >> 1);

		fontMain1.drawString(g, sTextPom[2].toCharArray(), pomX2
				- (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1),
				pomY, Graphics.TOP | Graphics.LEFT);

		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);

		fontNumbers.drawString(
				g,
				(iBestScore + "").toCharArray(),
				pomX2
						- (fontNumbers
								.stringWidth((iBestScore + "").toCharArray()) >> 1),
				pomY, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * The game-over title only appears once a run has actually ended.
	 */
	public void paintGameOverText(Graphics g) {
		if (!bGameOver) {
			return;
		}
		paintButton(g, rectTitle, sTextTitle, 2);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public void keyPressed(int keyCode) {
		// Mirrors the touch handling for the right soft key; main-menu items themselves respond
		// only to touch.
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				// Shortens rather than ends the logo time, so the transition still happens on an
				// upcoming update.
				if (delay > 100)
					delay = 100;
				break;
			}
			break;

		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_QUIT, 1);
				}
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_MORE_GAMES:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_QUIT:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_SELECT_ANIMAL:
				if (Keys.isFKRightCode(keyCode)) {
					iSelectedMenuItem = 0;
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			}
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				if (Keys.isFKRightCode(keyCode)) {
					pause(true);
				}
				break;
			case GAME_MAIN:
				if (Keys.isFKRightCode(keyCode)) {
					pause(true);
				}
				break;
			case GAME_OVER:
				// Back is only accepted once the results sequence has shown its buttons; it stops
				// effects, opens the animal picker and restarts menu music.
				if (iResultStep > 2 && Keys.isFKRightCode(keyCode)) {
					SoundManager.stopSfx();
					nextScreen(SCREEN_MENU, MENU_SELECT_ANIMAL, 1);
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				}
				break;
			case GAME_PAUSE:
				if (Keys.isFKRightCode(keyCode)) {
					unpause();
				}
				break;
			case GAME_INSTRUCTIONS:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE, 1);
				}
				break;
			case GAME_QUIT_TO_MENU:
				if (Keys.isFKRightCode(keyCode)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE, 1);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Canvas passed to the constructor; used for repaint, interruption checks and the bOk flag.
	 */
	MainCanvas mainCanvas;

	/**
	 * Both helpers keep the saved setting and the music manager in step; neither saves the
	 * profile.
	 */
	public void soundOn() {
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
	}

	public void soundOff() {
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
	}

	/**
	 * The confirm sound is played before turning sound off, while it can still be heard, and after
	 * turning it on. The new setting is saved at once, and turning sound on restarts the menu
	 * music.
	 */
	public void changeSound() {
		if (Profile.bMusic) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
		}

		Profile.bMusic = !Profile.bMusic;
		Profile.save();

		if (Profile.bMusic) {
			soundOn();
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			soundOff();
		}
	}

	/**
	 * Ignored once the run has ended. Entering the pause menu resets the selection and plays the
	 * cancel sound; menu music replaces the game music when bMusic is true.
	 */
	public void pause(boolean bMusic) {
		if (bGameOver) {
			return;
		}
		iSelectedMenuItem = 0;
		nextScreen(SCREEN_GAME, GAME_PAUSE, 1);
		if (bMusic) {

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}

	/**
	 * Resuming goes back through GAME_READY, so nextScreen restarts the full countdown before play
	 * continues, with music matching the environment.
	 */
	public void unpause() {
		nextScreen(SCREEN_GAME, GAME_READY, 1);

		MainCanvas.soundManager.Stop();
		if (iBgType == 0) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_DAY, -1);
		} else {
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_NIGHT, -1);
		}
	}

	/**
	 * Sets an upward speed and clears the gravity remainder so every jump has the same arc; the
	 * jump is ignored while the animal is entirely above the screen.
	 */
	public void jump() {
		if (bGameOver) {
			return;
		}
		if (iBgType == 0) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_FLY]);
		} else {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_SWIM]);
		}

		if (rectAnimal.getBottom() > 0) {
			iSpeedY = -iAnimalJumpY;
			iSpeedYBuffer = 0;
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		// Forwards one release code to keyPressed with another code, unless loading is in
		// progress.
		if (bLoading)
			return;

		if (keyCode == -7) {
			keyPressed(17);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				if (delay > 100)
					delay = 100;
				break;
			}
			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_QUIT, 1);
					break;
				}

				// Only the first rectangle containing the touch is acted on.
				for (int i = 0; i < iMenuItemsTotal; i++) {
					if (rectMenuItems[i].contains(x, y)) {
						iSelectedMenuItem = i;

						switch (iSelectedMenuItem) {
						case ID_MENU_PLAY:
							nextScreen(SCREEN_MENU, MENU_SELECT_ANIMAL, 0);
							break;
						case ID_MENU_INSTRUCTIONS:
							nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, 0);
							break;
						case ID_MENU_SOUND:
							changeSound();
							break;
						case ID_MENU_ABOUT:
							nextScreen(SCREEN_MENU, MENU_ABOUT, 0);
							break;
						case ID_MENU_MORE_GAMES:
							nextScreen(SCREEN_MENU, MENU_MORE_GAMES, 0);
							break;
						}
						break;
					}
				}
				break;
			case MENU_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
					break;
				}
				if (isPressedInstructionsText(x, y)) {
					bDragInstructions = true;
				}
				break;
			case MENU_ABOUT:
				if (isRightButtonPressed(x, y)) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_CANCEL]);
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_MORE_GAMES:
				if (isLeftButtonPressed(x, y)) {
					moreGames();
					break;
				}
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_QUIT:
				if (isLeftButtonPressed(x, y)) {
					quit();
					break;
				}
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			case MENU_SELECT_ANIMAL:
				// Touching an animal only selects it and plays its environment's sound, then
				// returns, so a tap cannot both select and start a game.
				for (int i = 0; i < MAX_ANIMALS; i++) {
					if (rectSelectAnimal[i].contains(x, y)) {
						iSelectedAnimal = i;
						if (ANIMAL_ENVIRONMENT[iSelectedAnimal] == 0) {
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_FLY]);
						} else {
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_GAME_SWIM]);
						}
						return;
					}
				}

				if (rectPlayButton.contains(x, y)) {
					play();
					break;
				}

				if (isRightButtonPressed(x, y)) {
					iSelectedMenuItem = 0;
					nextScreen(SCREEN_MENU, MENU_MAIN, 1);
				}
				break;
			}
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				if (isRightButtonPressed(x, y)) {
					pause(true);
				}
				break;
			case GAME_MAIN:
				if (isRightButtonPressed(x, y)) {
					pause(true);
				} else {
					jump();
				}
				break;
			case GAME_OVER:
				// Input is accepted only after the result buttons appear: Play starts a new run
				// with the same animal, while the right button returns to the picker with menu
				// music.
				if (iResultStep > 2) {
					if (rectPlayButton.contains(x, y)) {
						play();
					} else if (isRightButtonPressed(x, y)) {
						SoundManager.stopSfx();
						nextScreen(SCREEN_MENU, MENU_SELECT_ANIMAL, 1);
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}

				}
				break;
			case GAME_PAUSE:
				if (isRightButtonPressed(x, y)) {
					unpause();
					break;
				}

				for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
					if (rectPauseItems[i].contains(x, y)) {
						iSelectedMenuItem = i;
						switch (iSelectedMenuItem) {
						case ID_PAUSE_SOUND:
							changeSound();
							break;
						case ID_PAUSE_INSTRUCTIONS:
							nextScreen(SCREEN_GAME, GAME_INSTRUCTIONS, 0);
							break;
						case ID_PAUSE_QUIT_TO_MENU:
							nextScreen(SCREEN_GAME, GAME_QUIT_TO_MENU, 0);
							break;
						}
						break;
					}
				}

				break;
			case GAME_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE, 1);
					break;
				}
				if (isPressedInstructionsText(x, y)) {
					bDragInstructions = true;
				}
				break;
			case GAME_QUIT_TO_MENU:
				if (isLeftButtonPressed(x, y)) {
					// Confirming quit-to-menu abandons the run with no save and returns to the
					// main menu with the first item selected.
					iSelectedMenuItem = 0;
					nextScreen(SCREEN_MENU, MENU_MAIN, 0);
					break;
				}
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE, 1);
				}
				break;
			}
			break;
		}
	}

	public void moreGames() {
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
	}

	/**
	 * Plays the confirm sound, then leaves the app through X.quitApp.
	 */
	public void quit() {
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
		X.quitApp();
	}

	/**
	 * Both corner hit tests use the confirm button image's size, enlarged by a quarter, whichever
	 * icon is drawn in the right corner.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
		return (x <= imgBtnOk.getWidth() + (imgBtnOk.getWidth() >> 2))
				&& (y >= MainCanvas.HEIGHT - imgBtnOk.getHeight()
						- (imgBtnOk.getHeight() >> 2));
	}

	public boolean isRightButtonPressed(int x, int y) {
		return (x >= MainCanvas.WIDTH - imgBtnOk.getWidth()
				- (imgBtnOk.getWidth() >> 2))
				&& (y >= MainCanvas.HEIGHT - imgBtnOk.getHeight()
						- (imgBtnOk.getHeight() >> 2));
	}

	/**
	 * Turns vertical finger movement into scroll velocity: moving up by 12 pixels since the last
	 * event adds 12. Leaving the text area ends the drag, but the current movement still counts.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS || screen == SCREEN_GAME
				&& subScreen == GAME_INSTRUCTIONS)
				&& bDragInstructions) {
			if (!isPressedInstructionsText(x, y)) {
				bDragInstructions = false;
			}
			// lastPointerPressedY is advanced here so each event only adds its own delta.
			iTextShiftY += MainCanvas.lastPointerPressedY - y;
			MainCanvas.lastPointerPressedY = y;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS || screen == SCREEN_GAME
				&& subScreen == GAME_INSTRUCTIONS)
				&& bDragInstructions) {
			bDragInstructions = false;
		}
	}

	@Override
	public void afterHide() {
		MainCanvas.soundManager.Stop();
	}

	@Override
	public void beforeShow() {
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;
	}

	@Override
	public void beforeInteruption() {

		MainCanvas.soundManager.Stop();
		SoundManager.stopSfx();

		if (screen != SCREEN_INTRO) {
			if (screen == SCREEN_GAME
					&& (subScreen == GAME_READY || subScreen == GAME_MAIN)
					&& !bGameOver) {
				iSelectedMenuItem = 0;
				nextScreen(SCREEN_GAME, GAME_PAUSE, -1);
			}
			if (screen == SCREEN_MENU && subScreen == MENU_MORE_GAMES) {
				nextScreen(SCREEN_MENU, MENU_MAIN, -1);
			}
			MainCanvas.soundManager.Stop();
			SoundManager.stopSfx();
		}

	}

	@Override
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();

		if (screen != SCREEN_INTRO) {
			if (screen == SCREEN_GAME && subScreen == GAME_OVER) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_RESULT], true);
			} else if (screen == SCREEN_GAME
					&& (subScreen == GAME_READY || subScreen == GAME_MAIN)) {
				if (iBgType == 0) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_DAY, -1);
				} else {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_NIGHT, -1);
				}
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}

		}
	}

	/**
	 * Maps the app's locale property to one of five supported two-letter codes by prefix, falling
	 * back to English.
	 */
	private String getLangCode() {
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");

		if (strDefaultLanguage.startsWith("en")) return "en";
		if (strDefaultLanguage.startsWith("de")) return "de";
		if (strDefaultLanguage.startsWith("fr")) return "fr";
		if (strDefaultLanguage.startsWith("es")) return "es";
		if (strDefaultLanguage.startsWith("pt")) return "pt";

		return "en";
	}

	/**
	 * Loads texts for the detected language, fonts, images and sprites, binding each to a field.
	 * Images are decoded with ARGB_8888, then the format is set back to ARGB_4444 before the
	 * sprites and any later loads.
	 */
	public void initGraphics() {
		bLoading = true;
		Resources.initLangDirs(getLangCode());
		Resources.loadText(Resources.TEXT_MAIN);
		Resources.loadGFonts(new int[] { Resources.GFONT_MAIN_1, Resources.GFONT_MAIN_2,
				Resources.GFONT_NUMBERS, Resources.GFONT_NUMBERS_BIG });
		fontMain1 = Resources.resGFonts[Resources.GFONT_MAIN_1];
		fontMain2 = Resources.resGFonts[Resources.GFONT_MAIN_2];
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];
		fontNumbersBig = Resources.resGFonts[Resources.GFONT_NUMBERS_BIG];

		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[] { Resources.IMG_LOGO_INLOGIC, Resources.IMG_LOGO,
				Resources.IMG_LOGO_TILE, Resources.IMG_BTN_PAUSE, Resources.IMG_BTN_OK,
				Resources.IMG_BTN_CANCEL, Resources.IMG_BTN_BACK, Resources.IMG_BTN_QUIT,
				Resources.IMG_BG_AIR, Resources.IMG_BG_WATER, Resources.IMG_BG_MENU,
				Resources.IMG_TUBE, Resources.IMG_TUBE_UP, Resources.IMG_TUBE_DOWN, Resources.IMG_MEDAL_NONE,
				Resources.IMG_MEDAL_BRONZE, Resources.IMG_MEDAL_SILVER, Resources.IMG_MEDAL_GOLD,
				Resources.IMG_GROUND_AIR, Resources.IMG_GROUND_WATER });
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		imgLogoInlogic = Resources.resImgs[Resources.IMG_LOGO_INLOGIC];
		imgLogo = Resources.resImgs[Resources.IMG_LOGO];
		imgLogoTile = Resources.resImgs[Resources.IMG_LOGO_TILE];
		imgBtnPause = Resources.resImgs[Resources.IMG_BTN_PAUSE];
		imgBtnOk = Resources.resImgs[Resources.IMG_BTN_OK];
		imgBtnCancel = Resources.resImgs[Resources.IMG_BTN_CANCEL];
		imgBtnBack = Resources.resImgs[Resources.IMG_BTN_BACK];
		imgBtnQuit = Resources.resImgs[Resources.IMG_BTN_QUIT];
		imgBg[0] = Resources.resImgs[Resources.IMG_BG_AIR];
		imgBg[1] = Resources.resImgs[Resources.IMG_BG_WATER];
		imgBg[2] = Resources.resImgs[Resources.IMG_BG_MENU];
		imgTube = Resources.resImgs[Resources.IMG_TUBE];
		imgTubeUp = Resources.resImgs[Resources.IMG_TUBE_UP];
		imgTubeDown = Resources.resImgs[Resources.IMG_TUBE_DOWN];
		imgMedal[0] = Resources.resImgs[Resources.IMG_MEDAL_NONE];
		imgMedal[1] = Resources.resImgs[Resources.IMG_MEDAL_BRONZE];
		imgMedal[2] = Resources.resImgs[Resources.IMG_MEDAL_SILVER];
		imgMedal[3] = Resources.resImgs[Resources.IMG_MEDAL_GOLD];
		imgGround[0] = Resources.resImgs[Resources.IMG_GROUND_AIR];
		imgGround[1] = Resources.resImgs[Resources.IMG_GROUND_WATER];

		Resources.loadSprites(new int[] { Resources.SPR_DIALOG, Resources.SPR_ANIMAL_1,
				Resources.SPR_ANIMAL_2, Resources.SPR_ANIMAL_3, Resources.SPR_ANIMAL_4,
				Resources.SPR_ANIMAL_5, Resources.SPR_ANIMAL_6, Resources.SPR_BUTTON,
				Resources.SPR_ANIMAL_SELECTOR, Resources.SPR_ARROW });
		sprDialog = Resources.resSprs[Resources.SPR_DIALOG];
		sprAnimal[0] = Resources.resSprs[Resources.SPR_ANIMAL_1];
		sprAnimal[1] = Resources.resSprs[Resources.SPR_ANIMAL_2];
		sprAnimal[2] = Resources.resSprs[Resources.SPR_ANIMAL_3];
		sprAnimal[3] = Resources.resSprs[Resources.SPR_ANIMAL_4];
		sprAnimal[4] = Resources.resSprs[Resources.SPR_ANIMAL_5];
		sprAnimal[5] = Resources.resSprs[Resources.SPR_ANIMAL_6];

		sprButton = Resources.resSprs[Resources.SPR_BUTTON];
		sprAnimalSelector = Resources.resSprs[Resources.SPR_ANIMAL_SELECTOR];
		sprArrow = Resources.resSprs[Resources.SPR_ARROW];

		// After loading, the intro moves on to layout; bLoading is cleared last so no update runs
		// against half-bound assets.
		Particles.resetParticles();
		nextScreen(SCREEN_INTRO, INTRO_INIT, -1);
		bLoading = false;
	}

	/**
	 * Computes the centred box used by question screens and the wobble step, which is a 120th of
	 * the width, or a 160th of the height in landscape: 480 wide gives 4. It then starts the timed
	 * logo.
	 */
	public void initIntro() {
		bLoading = true;

		int pomMenuButtonHeight = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			pomMenuButtonWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}

		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1),
				(MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1),
				pomMenuButtonWidth, pomMenuButtonHeight);

		iShiftDirection = 1;
		iShiftX = 0;
		iShiftStep = MainCanvas.WIDTH / 120;
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iShiftStep = MainCanvas.HEIGHT / 160;
		}

		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC, -1);

		bLoading = false;
	}

	/**
	 * Builds all game and menu layout from the screen size and the loaded assets, then opens the
	 * main menu and starts music if enabled. It is reached only through nextScreen's
	 * INTRO_ENABLE_MUSIC redirect.
	 */
	public void init() {
		bLoading = true;

		System.gc();

		if (Profile.bFirstTime) {
			Profile.bFirstTime = false;
			Profile.save();
		}

		iScore = 0;
		iScoreShowed = 0;
		iSelectedAnimal = 0;
		// The first animal's sprite sizes the initial rectAnimal; play rebuilds it for the chosen
		// animal, but all layout below uses this first measurement.
		rectAnimal = new Rectangle(MainCanvas.WIDTH >> 2, (MainCanvas.HEIGHT >> 1)
				- sprAnimal[0].getHeight(), sprAnimal[0].getWidth(), sprAnimal[0]
				.getHeight());
		iAnimalFrame = 0;
		// The jump speed is about three eighths of the animal height plus one: for a height of 40
		// it is 20 - 5 + 1 = 16, or 17 on the largest tier.
		iAnimalJumpY = (rectAnimal.height >> 1) - (rectAnimal.height >> 3) + 1;
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
			iAnimalJumpY += 1;


		// Three size tiers, at least 480x640, at least 240x320, and smaller, scale scrolling
		// speed, gravity and bobbing together so the game plays alike on each.
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			iSpeedX = 8;
		} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iSpeedX = 4;
		} else {
			iSpeedX = 2;
		}

		iSpeedY = 0;
		iSpeedYBuffer = 0;
		iSpeedYDivisor = 20;

		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			iSpeedYStep = 40;
		} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iSpeedYStep = 20;
		} else {
			iSpeedYStep = 10;
		}

		// Half the height beyond the tier's base height: 480x800 gives (800 - 640) / 2 = 80, which
		// is added to the ground band and halved for the logo's top offset.
		int iOverHeight;
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			iOverHeight = (MainCanvas.HEIGHT - 640) >> 1;
		} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iOverHeight = (MainCanvas.HEIGHT - 320) >> 1;
		} else {
			iOverHeight = (MainCanvas.HEIGHT - 160) >> 1;
		}

		iGroundHeight = iOverHeight + imgGround[0].getHeight();

		iLogoY = (iOverHeight >> 1);

		// The first pipe starts one and a half screen widths in (heights in landscape), so it
		// enters from off screen after the countdown.
		iTubeInitX = MainCanvas.WIDTH + (MainCanvas.WIDTH >> 1);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iTubeInitX = MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 1);
		}
		int pomInitY = (iOverHeight >> 1);
		// Base gap centre, halfway between pomInitY and the ground line.
		iTubeInitY = (MainCanvas.HEIGHT - iGroundHeight - pomInitY >> 1)
				+ pomInitY;
		iTubeSpaceX = imgTube.getWidth() * 3;
		// The gap is three and a half animal heights, a quarter height smaller on the largest tier
		// and a quarter height plus one larger on the smallest.
		iTubeSpaceY = rectAnimal.height * 3 + (rectAnimal.height >> 1);
		if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				iTubeSpaceY -= rectAnimal.height >> 2;
			}
		} else {
			iTubeSpaceY += (rectAnimal.height >> 2) + 1;
		}

		// Largest random shift that generateTubeY may add to the base gap centre, reduced by
		// margins for caps, half a shaft tile and half the gap.
		iMaxTubeShiftY = iTubeInitY - (pomInitY << 1)
				- (imgTube.getHeight() >> 1) - imgTubeUp.getHeight()
				- (iTubeSpaceY >> 1);

		iBgTilesXCount = MainCanvas.WIDTH / imgBg[0].getWidth() + 1;
		// Three extra ground tiles beyond the screen width keep the strip covered while tiles wrap
		// in updateGround.
		iGroundTilesXCount = MainCanvas.WIDTH / imgGround[0].getWidth() + 3;
		iGroundTilesX = new int[iGroundTilesXCount];
		for (int i = 0; i < iGroundTilesXCount; i++) {
			iGroundTilesX[i] = imgGround[0].getWidth() * i;
		}

		iFluctuationY = 0;
		iFluctuationYDirection = 1;
		iFluctuationYBuffer = 0;
		iFluctuationYDivisor = 10;
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			iFluctuationYStep = 15;
			iMaxFluctuationY = 8;
		} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iFluctuationYStep = 10;
			iMaxFluctuationY = 4;
		} else {
			iFluctuationYStep = 5;
			iMaxFluctuationY = 2;
		}

		int pomMenuButtonHeight = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			pomMenuButtonWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}

		iSelectedMenuItem = ID_MENU_PLAY;
		// Four menu items normally; the more-games item is added only when the package name
		// contains one of two markers.
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL - 1;

		if (InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook")
				|| InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")) {
			iMenuItemsTotal = ID_MENU_ITEMS_TOTAL;
			bMoreGames = true;
		}

		// Spacing is the free height after logo, button bar and items, divided among the gaps
		// between items plus six extra shares, with a minimum of one pixel.
		iMenuSpaceY = (MainCanvas.HEIGHT - imgLogo.getHeight()
				- imgBtnOk.getHeight() - iMenuItemsTotal * pomMenuButtonHeight)
				/ (iMenuItemsTotal - 1 + 6);
		if (iMenuSpaceY < 1)
			iMenuSpaceY = 1;

		// First item y, chosen so the item block is centred between the logo bottom and the button
		// bar.
		int pomShiftY = iLogoY
				+ imgLogo.getHeight()
				+ (MainCanvas.HEIGHT
						- imgBtnOk.getHeight()
						- (iLogoY + imgLogo
								.getHeight()) - (iMenuItemsTotal * pomMenuButtonHeight)
						- (iMenuItemsTotal - 1) * iMenuSpaceY >> 1);

		rectMenuItems = new Rectangle[iMenuItemsTotal];
		for (int i = 0; i < iMenuItemsTotal; i++) {
			rectMenuItems[i] = new Rectangle(
					(MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1),
					(iMenuSpaceY + pomMenuButtonHeight) * i + pomShiftY,
					pomMenuButtonWidth, pomMenuButtonHeight);
		}

		// With five items the last one may run into the button bar; if so, the whole list is
		// lifted by the overlap plus one spacing.
		if (iMenuItemsTotal == ID_MENU_ITEMS_TOTAL) {
			if (rectMenuItems[iMenuItemsTotal - 1].getBottom() > MainCanvas.HEIGHT
					- imgBtnOk.getHeight() - iMenuSpaceY) {
				int shiftY = rectMenuItems[iMenuItemsTotal - 1]
						.getBottom()
						- (MainCanvas.HEIGHT - imgBtnOk.getHeight() - iMenuSpaceY);

				for (int i = 0; i < iMenuItemsTotal; i++) {
					rectMenuItems[i].y -= shiftY;
				}
			}
		}

		// Pause items reuse the menu column, pushed down by a full or half button plus spacing,
		// and spread one extra pixel per item when spacing collapsed to its minimum.
		if (iMenuItemsTotal == ID_MENU_ITEMS_TOTAL) {
			pomShiftY = pomMenuButtonHeight + iMenuSpaceY;
		} else {
			pomShiftY = (pomMenuButtonHeight >> 1) + iMenuSpaceY;
		}

		int pomShiftY2 = 0;
		if (iMenuSpaceY <= 1)
			pomShiftY2 = 1;

		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
		for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			rectPauseItems[i] = new Rectangle(rectMenuItems[i].x,
					rectMenuItems[i].y + pomShiftY + i * pomShiftY2,
					pomMenuButtonWidth, pomMenuButtonHeight);
		}

		// Portuguese and French pause labels get buttons an eighth wider, re-centred.
		if (Resources.langCode.compareTo("pt") == 0
				|| Resources.langCode.compareTo("fr") == 0) {
			for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
				rectPauseItems[i].width += pomMenuButtonWidth >> 3;
				rectPauseItems[i].x = (MainCanvas.WIDTH >> 1)
						- (rectPauseItems[i].width >> 1);
			}
		}

		// Title bar half a button height from the top; Spanish widens it to seven eighths of the
		// screen.
		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1)
				- (pomMenuButtonWidth >> 1), pomMenuButtonHeight >> 1, pomMenuButtonWidth,
				pomMenuButtonHeight);
		if (Resources.langCode.compareTo("es") == 0) {
			rectTitle.width = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
			rectTitle.x = (MainCanvas.WIDTH >> 1) - (rectTitle.width >> 1);
		}

		// Wider buttons, seven eighths of the screen, are used for the question box, the picker
		// dialog minimum and the play button.
		pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			pomMenuButtonWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
		}

		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1)
				- (pomMenuButtonWidth >> 1), rectMenuItems[0].y
				+ (rectMenuItems[0].height >> 1), pomMenuButtonWidth,
				pomMenuButtonHeight);

		// Each picker cell holds the animal plus the selector plus half a selector of spacing; the
		// dialog is three and a half cells wide and seven and a half cells high.
		iSelectAnimalItemWidth = rectAnimal.width + sprAnimalSelector.getWidth()
				+ (sprAnimalSelector.getWidth() >> 1);
		iSelectAnimalItemHeight = rectAnimal.height > sprAnimalSelector
				.getHeight() ? rectAnimal.height : sprAnimalSelector.getHeight();

		iSelectAnimalDialogWidth = iSelectAnimalItemWidth * 3
				+ (iSelectAnimalItemWidth >> 1);
		if (iSelectAnimalDialogWidth < pomMenuButtonWidth) {
			iSelectAnimalDialogWidth = pomMenuButtonWidth;
		}
		iSelectAnimalDialogHeight = iSelectAnimalItemHeight * 7
				+ (iSelectAnimalItemHeight >> 1);

		// Free height is split into three parts; the dialog sits a part and a quarter from the
		// top, and the play button starts below two parts plus the dialog height.
		int pomNewSpaceY = (MainCanvas.HEIGHT - imgBtnOk.getHeight()
				- pomMenuButtonHeight - iSelectAnimalDialogHeight) / 3;
		iSelectAnimalDialogY = pomNewSpaceY + (pomNewSpaceY >> 2)
				+ (iSelectAnimalDialogHeight >> 1);

		int pomAnimalSpaceX = (iSelectAnimalDialogWidth - (iSelectAnimalItemWidth << 1)) / 3;
		int pomAnimalSpaceY = (iSelectAnimalDialogHeight - iSelectAnimalItemHeight * 3) / 4;

		int pomX = (MainCanvas.WIDTH >> 1) - iSelectAnimalItemWidth
				- (pomAnimalSpaceX >> 1);
		int pomY = iSelectAnimalDialogY - iSelectAnimalItemHeight
				- (iSelectAnimalItemHeight >> 1) - pomAnimalSpaceY;

		// Fills the grid row by row: indices 0 and 1 form the top row, 2 and 3 the middle and 4
		// and 5 the bottom, with equal gaps between columns and rows.
		for (int i = 0; i < 3; i++) {
			rectSelectAnimal[i * 2] = new Rectangle(pomX, pomY, iSelectAnimalItemWidth, iSelectAnimalItemHeight);
			rectSelectAnimal[i * 2 + 1] = new Rectangle(iSelectAnimalItemWidth + pomX + pomAnimalSpaceX, pomY, iSelectAnimalItemWidth, iSelectAnimalItemHeight);
			pomY += iSelectAnimalItemHeight + pomAnimalSpaceY;
		}

		rectPlayButton = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1),
				(pomNewSpaceY << 1) + iSelectAnimalDialogHeight,
				pomMenuButtonWidth, pomMenuButtonHeight);

		// The results table is two number lines plus five text lines high, centred between the
		// title bar and the play button.
		iResultTableHeight = (fontNumbers.getHeight() << 1)
				+ fontMain1.getHeight() * 5;
		iResultTableWidth = iSelectAnimalDialogWidth;
		iResultTableCenterY = rectTitle.getBottom()
				+ (rectPlayButton.y - rectTitle.getBottom() >> 1);
		// Shown medal and best score start equal to the saved values, so the first results screen
		// only reveals what changes.
		iMedal = Profile.iMedal;
		iBestScore = Profile.iBestScore;

		iAboutCenterY = rectTitle.getBottom()
				+ (MainCanvas.HEIGHT - imgBtnOk.getHeight() - rectTitle.getBottom() >> 1);
		iAboutWidth = iSelectAnimalDialogWidth;
		iAboutHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 2)
				+ fontMain1.getHeight();

		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = iAboutWidth;
		// The instructions dialog shares the about dialog's centre and width but fills the height
		// between title and button bar, less two lines.
		iInstructionsHeight = MainCanvas.HEIGHT - imgBtnOk.getHeight()
				- rectTitle.getBottom() - (fontMain1.getHeight() << 1);

		// Switching state here triggers setTexts for the main menu before music starts.
		nextScreen(SCREEN_MENU, MENU_MAIN, -1);

		mainCanvas.bOk = true;

		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else
			soundOff();

		bLoading = false;
	}

	/**
	 * Loads the texts the new state needs; it runs at the end of every nextScreen, after screen
	 * and subScreen are set. iTextLines defaults to 1 unless wrapped text is prepared.
	 */
	public void setTexts() {
		iTextLines = 1;
		switch (screen) {
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				sTextMenu[ID_MENU_PLAY] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_PLAY);
				sTextMenu[ID_MENU_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				sTextMenu[ID_MENU_SOUND] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_SOUND);
				sTextMenu[ID_MENU_ABOUT] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_ABOUT);
				if (bMoreGames) {
					sTextMenu[ID_MENU_MORE_GAMES] = Resources.resTexts[Resources.TEXT_MAIN]
							.getHashedString(Resources.TEXT_MAIN_MORE_GAMES);
				}

				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_ON);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_OFF);
				break;
			case MENU_INSTRUCTIONS:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				// Wrapping runs under bLoading so update and paintInstructions skip the text while
				// prepText is replaced.
				bLoading = true;
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT) + "\n\n"
						+ Resources.resTexts[Resources.TEXT_MAIN]
								.getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
				int textMaxWidth = iInstructionsWidth
						- (iInstructionsWidth >> 3);
				prepText = new PreparedText(fontMain1);
				prepText.prepareText(sTextPom[0], textMaxWidth);
				iTextLines = prepText.getTextHeight() / fontMain1.getHeight();

				// The text band leaves two arrow heights at top and bottom of the dialog for the
				// scroll arrows.
				iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1)
						+ (sprArrow.getHeight() << 1);
				iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1)
						- (sprArrow.getHeight() << 1);
				int iTextHeight = iTextYDown - iTextYUp;

				iTextShiftY = 0;
				iInstructionsShiftY = 0;
				// How far the text can scroll; zero or negative when everything fits.
				iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
				bDragInstructions = false;
				bLoading = false;
				break;
			case MENU_ABOUT:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_ABOUT);
				// The about lines use the app's name and version properties, upper-cased.
				sTextPom[0] = X.singleton.getAppProperty("MIDlet-Name")
						.toUpperCase();
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_VERSION)
						+ " "
						+ X.singleton.getAppProperty("MIDlet-Version")
								.toUpperCase();
				break;
			case MENU_MORE_GAMES:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_EXIT_APP_QUESTION);
				setTitleCenter(sTextTitle);
				break;
			case MENU_QUIT:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_QUIT);
				setTitleCenter(sTextTitle);
				break;
			case MENU_SELECT_ANIMAL:
				sTextButton = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_PLAY);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				// Results texts are loaded when the countdown starts because GAME_OVER loads no
				// texts of its own.
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_GAME_OVER);
				sTextButton = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_PLAY);
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_MEDAL);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_SCORE);
				sTextPom[2] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_BEST);
				sTextInfo = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_BEST);
				break;
			case GAME_OVER:
				if (iScore > Profile.iBestScore) {
					Profile.iBestScore = iScore;
					Profile.iMedal = getMedal();
					Profile.save();
				}
				break;
			case GAME_PAUSE:
				sTextMenu[ID_PAUSE_SOUND] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_SOUND);
				sTextMenu[ID_PAUSE_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				sTextMenu[ID_PAUSE_QUIT_TO_MENU] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_ON);
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_OFF);
				break;
			case GAME_INSTRUCTIONS:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				bLoading = true;
				sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT) + "\n\n"
						+ Resources.resTexts[Resources.TEXT_MAIN]
								.getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
				int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3);
				prepText = new PreparedText(fontMain1);
				prepText.prepareText(sTextPom[0], textMaxWidth);
				iTextLines = prepText.getTextHeight() / fontMain1.getHeight();

				iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1)
						+ (sprArrow.getHeight() << 1);
				iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1)
						- (sprArrow.getHeight() << 1);
				int iTextHeight = iTextYDown - iTextYUp;

				iTextShiftY = 0;
				iInstructionsShiftY = 0;
				iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
				bDragInstructions = false;
				bLoading = false;
				break;
			case GAME_QUIT_TO_MENU:
				sTextTitle = Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
				setTitleCenter(sTextTitle);
				break;
			}
			break;
		}
	}

	/**
	 * Picks a gap centre below the base centre with a random range that widens with score: for a
	 * maximum of 100 it is 50 while the score is under 5, 75 under 15, and 100 after that, since 5
	 * is added before comparing with the medal limits.
	 */
	public int generateTubeY() {
		int pomScore = iScore + 5;
		int pomShift;
		if (pomScore < MEDAL_LIMIT[0]) {
			pomShift = iMaxTubeShiftY >> 1;
		} else if (pomScore < MEDAL_LIMIT[1]) {
			pomShift = iMaxTubeShiftY - (iMaxTubeShiftY >> 2);
		} else {
			pomShift = iMaxTubeShiftY;
		}
		return iTubeInitY + RandomNum.getRandomInt(pomShift);
	}

	/**
	 * Starts a fresh run with the selected animal: sets the environment, resets speed and score,
	 * rebuilds the animal rectangle, lines up all pipes one spacing apart with new gaps, clears
	 * results state and enters the countdown with the matching music.
	 */
	public void play() {
		SoundManager.stopSfx();

		iBgType = ANIMAL_ENVIRONMENT[iSelectedAnimal];

		iSpeedY = 0;
		iSpeedYBuffer = 0;
		iScore = 0;
		iScoreShowed = 0;
		rectAnimal = new Rectangle(MainCanvas.WIDTH >> 2, (MainCanvas.HEIGHT >> 1)
				- sprAnimal[iSelectedAnimal].getHeight(), sprAnimal[iSelectedAnimal].getWidth(),
				sprAnimal[iSelectedAnimal].getHeight());
		iAnimalFrame = 0;

		for (int i = 0; i < MAX_TUBES; i++) {
			iTubesX[i] = iTubeInitX + iTubeSpaceX * i;
			iTubesY[i] = generateTubeY();
		}

		bGameOver = false;
		iResultStep = 0;
		iResultCounter = 0;
		nextScreen(SCREEN_GAME, GAME_READY, 0);

		MainCanvas.soundManager.Stop();

		if (iBgType == 0) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_DAY, -1);
		} else {
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME_NIGHT, -1);
		}
	}

	/**
	 * Central state switch: iSound 0 plays the confirm sound, 1 the cancel sound, and any other
	 * value stays silent. It then applies entry actions for the new state and reloads its texts.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen, int iSound) {
		if (iSound == 0) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_OK]);
		} else if (iSound == 1) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_MENU_CANCEL]);
		}

		// Reaching the end of the intro runs the full init and lands on the main menu instead of
		// storing this sub-state.
		if ((nextScreen == SCREEN_INTRO)
				&& (nextSubScreen == INTRO_ENABLE_MUSIC)) {
			init();
			nextScreen = SCREEN_MENU;
			nextSubScreen = MENU_MAIN;
		}

		screen = nextScreen;
		subScreen = nextSubScreen;

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				delay = DELAY_TIME;
				break;
			}
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_READY:
				iCountdown = COUNTDOWN;
				setCountdown();
				break;
			// Entering the results screen restarts the reveal sequence and saves a new best score
			// with its medal at once, while iBestScore and iMedal keep the old values for the
			// animated reveal.
			case GAME_OVER:
				iAnimalFrame = 1;
				iScoreShowed = 0;
				iResultStep = 0;
				iResultCounter = 0;
				bGameOver = true;
				if (iScore > Profile.iBestScore) {
					Profile.iBestScore = iScore;
					Profile.iMedal = getMedal();
					Profile.save();
				}
				break;
			}
			break;
		}

		setTexts();
	}

	/**
	 * Returns the highest medal level whose limit the saved best score reaches: 25 gives 2, 30
	 * gives 3 and 9 gives 0.
	 */
	public int getMedal() {
		for (int level = MEDAL_LIMIT.length - 1; level >= 0; level--) {
			if (Profile.iBestScore >= MEDAL_LIMIT[level]) {
				return level + 1;
			}
		}
		return 0;
	}

	/**
	 * Converts remaining milliseconds to whole seconds plus one, so 2999 to 2000 shows 3, and 999
	 * down to 0 shows 1.
	 */
	public void setCountdown() {
		sCountdown = (iCountdown / 1000 + 1) + "";
	}

}
