/*
 * Holds the game's images, sprites, bitmap fonts and text bundles in static arrays, indexed by the
 * public ID constants. Each item is loaded on demand and released by nulling its slot.
 * initGraphicsDirs picks the asset folder and initLangDirs picks the language folder. Both must
 * run before the matching loads, because every load builds its path from those folders when it is
 * called. Image, sprite and font loads skip slots that are already filled, and a failed image read
 * leaves its slot null instead of throwing.
 */
package sk.minotra.tappyzoo;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.tappyzoo.graphics.GFont;
import sk.minotra.tappyzoo.text.ResourceBundle;

public class Resources {
	/**
	 * Reset to false whenever initLangDirs switches language.
	 */
	public static boolean sysFont = false;
	
	//===================================================IMAGES===================================================================
	private static String graphicsBaseDir = "/";
	/**
	 * Named after the activity's exact screen size; for example, a 320x480 screen gives
	 * "/320x480/".
	 */
	private static String graphicsDisplayDir = "/";
	
	
	/**
	 * Images

	 * 0 - rot.png
	 * 1 -  logo_inlogic.png
	 * 2 -  nazov_01.png
	 * 3 -  nazov_tile_01.png
	 * 4 -  pauza.png
	 * 5 -  fajka.png
	 * 6 -  zrusit.png
	 * 7 -  spat.png
	 * 8 -  vypnut.png
	 * 9 -  pozadie_01.png
	 * 10 -  pozadie_03.png
	 * 11 -  pozadie_02.png
	 * 12 -  stlp_06.png
	 * 13 -  stlp_07.png
	 * 14 -  stlp_05.png
	 * 15 -  medaila_01.png
	 * 16 -  medaila_05.png
	 * 17 -  medaila_06.png
	 * 18 -  medaila_07.png
	 * 19 -  zem_01vtaciky.png
	 * 20 -  zem_02morska.png
	 */
	
	
	public static final int IMG_ROTATE = 0;
	/**
	 * Each image ID is both an index into resImgs and a case label in loadImage, so adding an
	 * image needs a constant, a case there, and a value below TOTAL_IMGS.
	 */
	public static final int IMG_LOGO_INLOGIC = 1;
	public static final int IMG_LOGO = 2;
	public static final int IMG_LOGO_TILE = 3;
	public static final int IMG_BTN_PAUSE = 4;
	public static final int IMG_BTN_OK = 5;
	public static final int IMG_BTN_CANCEL = 6;
	public static final int IMG_BTN_BACK = 7;
	public static final int IMG_BTN_QUIT = 8;
	public static final int IMG_BG_MENU = 9;
	public static final int IMG_BG_AIR = 10;
	public static final int IMG_BG_WATER = 11;
	public static final int IMG_TUBE = 12;
	public static final int IMG_TUBE_UP = 13;
	public static final int IMG_TUBE_DOWN = 14;
	public static final int IMG_MEDAL_NONE = 15;
	public static final int IMG_MEDAL_BRONZE = 16;
	public static final int IMG_MEDAL_SILVER = 17;
	public static final int IMG_MEDAL_GOLD = 18;
	public static final int IMG_GROUND_AIR = 19;
	public static final int IMG_GROUND_WATER = 20;


	/**
	 * Sizes resImgs; an image ID at or above it makes loadImage (for a known ID), freeImage and
	 * freeImages throw ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_IMGS = 21 + 1;
	/**
	 * Cache shared by all callers; a null entry means the image is not loaded yet or its file
	 * could not be read.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	

	/**
	 * The larger set is used only when the width is at least 480 and the height at least 640, so
	 * 480x800 gets "/480x800/" while 480x600 falls back to "/240x320/". Call this before loading,
	 * because cached resources keep the files they were first read from.
	 */
	public static void initGraphicsDirs(int screenWidth, int screenHeight) {
		
		if(screenWidth >= 480 && screenHeight >= 640) {
			graphicsBaseDir = "/480x800/";
		} else {
			graphicsBaseDir = "/240x320/";
		}
		
		
		// Uses the size reported by the activity rather than the parameters, so this folder can
		// differ from graphicsBaseDir's choice.
		graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";

	}

	/**
	 * Prints the path, then returns the image or null. Any Throwable from Image.createImage is
	 * swallowed and shows only as a printed "null", so callers must test the result.
	 */
	public static  Image createImage(String fileName) {
		Image _image = null;
		
		try {
			System.out.println(fileName);
			_image = Image.createImage(fileName);
		} catch (Throwable error) {

		}
		if(_image == null) System.out.println("null");
		return _image;
	}
	
	/**
	 * 1 -  dialogove_okno.png, 3x3 frames
	 * 2 -  ara.png, 2x1 frames
	 * 3 -  sova.png, 2x1 frames
	 * 4 -  tucniak.png, 2x1 frames
	 * 5 -  tukan.png, 2x1 frames
	 * 6 -  vtakopysk.png, 2x1 frames
	 * 7 -  zralok.png, 2x1 frames
	 * 8 -  tlacidlo.png, 3x3 frames
	 * 9 -  stvorcek_fajka_01.png, 2x1 frames
	 * 10 -  sipky.png, 2x1 frames
	 */
	public static final int SPR_DIALOG = 1;
	/**
	 * Sprite IDs start at 1, so loadSprite never fills slot 0 of resSprs; each ID also selects the
	 * file and the frame grid in loadSprite.
	 */
	public static final int SPR_ANIMAL_1 = 2;
	public static final int SPR_ANIMAL_2 = 3;
	public static final int SPR_ANIMAL_3 = 4;
	public static final int SPR_ANIMAL_4 = 5;
	public static final int SPR_ANIMAL_5 = 6;
	public static final int SPR_ANIMAL_6 = 7;
	public static final int SPR_BUTTON = 8;
	public static final int SPR_ANIMAL_SELECTOR = 9;
	public static final int SPR_ARROW = 10;

	/**
	 * Sizes resSprs to cover the highest sprite ID, 10.
	 */
	public static final int TOTAL_SPRS = 10+1;
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	
	/**
	 * Splits the sheet into equal frames by integer division; for example, a 96x40 image with 2
	 * columns and 1 row gives 48x40 frames. A null image, or frames that do not divide the image
	 * evenly (97 px over 2 columns gives 48), makes the code throw, and the catch turns that into
	 * a null result.
	 */
	public static Sprite createSprite(Image sprImage, int cols, int rows) {
		Sprite _sprite = null;
		
		try {
			int sprWidth = sprImage.getWidth() / cols;
			int sprHeight = sprImage.getHeight() / rows;
			_sprite = new Sprite(sprImage, sprWidth, sprHeight);
		} catch (Exception error) {

		}

		return _sprite;
	}
	
	/**
	 * Maps the ID to a file under graphicsBaseDir. An unknown ID leaves the path null and does
	 * nothing. A filled slot is kept, so call freeImage first to force a reload.
	 */
	public static void loadImage(int resId) {
		String imageFile = null;
		switch (resId) {

		case IMG_ROTATE:
			imageFile = graphicsBaseDir + "rot.png";
			break;
		case IMG_LOGO_INLOGIC:
			imageFile = graphicsBaseDir + "logo_inlogic.png";
			break;
		case IMG_LOGO:
			imageFile = graphicsBaseDir + "nazov_01.png";
			break;
		case IMG_LOGO_TILE:
			imageFile = graphicsBaseDir + "nazov_tile_01.png";
			break;
		case IMG_BTN_PAUSE:
			imageFile = graphicsBaseDir + "pauza.png";
			break;
		case IMG_BTN_OK:
			imageFile = graphicsBaseDir + "fajka.png";
			break;
		case IMG_BTN_CANCEL:
			imageFile = graphicsBaseDir + "zrusit.png";
			break;
		case IMG_BTN_BACK:
			imageFile = graphicsBaseDir + "spat.png";
			break;
		case IMG_BTN_QUIT:
			imageFile = graphicsBaseDir + "vypnut.png";
			break;
		case IMG_BG_MENU:
			imageFile = graphicsBaseDir + "pozadie_01.png";
			break;
		case IMG_BG_AIR:
			imageFile = graphicsBaseDir + "pozadie_03.png";
			break;
		case IMG_BG_WATER:
			imageFile = graphicsBaseDir + "pozadie_02.png";
			break;
		case IMG_TUBE:
			imageFile = graphicsBaseDir + "stlp_06.png";
			break;
		case IMG_TUBE_UP:
			imageFile = graphicsBaseDir + "stlp_07.png";
			break;
		case IMG_TUBE_DOWN:
			imageFile = graphicsBaseDir + "stlp_05.png";
			break;
		case IMG_MEDAL_NONE:
			imageFile = graphicsBaseDir + "medaila_01.png";
			break;
		case IMG_MEDAL_BRONZE:
			imageFile = graphicsBaseDir + "medaila_05.png";
			break;
		case IMG_MEDAL_SILVER:
			imageFile = graphicsBaseDir + "medaila_06.png";
			break;
		case IMG_MEDAL_GOLD:
			imageFile = graphicsBaseDir + "medaila_07.png";
			break;
		case IMG_GROUND_AIR:
			imageFile = graphicsBaseDir + "zem_01vtaciky.png";
			break;
		case IMG_GROUND_WATER:
			imageFile = graphicsBaseDir + "zem_02morska.png";
			break;
		}

		// The null path is tested first, so the array is indexed only for a recognised ID.
		if (imageFile != null && resImgs[resId] == null) {
			resImgs[resId] = createImage(imageFile);
		}
	}

	/**
	 * Drops only the cached reference; the image can be collected once nothing else refers to it.
	 */
	public static void freeImage(int resId) {
		resImgs[resId] = null;
	}

	/**
	 * Loads the IDs in array order; a missing file leaves its own slot null and the loop
	 * continues.
	 */
	public static void loadImages(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			loadImage(resIdxs[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, the same as calling freeImage for each ID.
	 */
	public static void freeImages(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			resImgs[resIdxs[i]] = null;
		}
	}

	/**
	 * Same lookup-then-cache pattern as loadImage, plus the frame grid: 3x3 for the dialog and
	 * button sheets, 2x1 for every other sprite. The image is read from its file here and is not
	 * taken from resImgs.
	 */
	public static void loadSprite(int resId) {
		String imageFile = null;
		int spriteCols = 1;
		int spriteRows = 1;
		switch (resId) {

		case SPR_DIALOG:
			imageFile = graphicsBaseDir + "dialogove_okno.png";
			spriteCols = 3;
			spriteRows = 3;
			break;
		case SPR_ANIMAL_1:
			imageFile = graphicsBaseDir + "ara.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ANIMAL_2:
			imageFile = graphicsBaseDir + "sova.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ANIMAL_3:
			imageFile = graphicsBaseDir + "tucniak.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ANIMAL_4:
			imageFile = graphicsBaseDir + "tukan.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ANIMAL_5:
			imageFile = graphicsBaseDir + "vtakopysk.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ANIMAL_6:
			imageFile = graphicsBaseDir + "zralok.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_BUTTON:
			imageFile = graphicsBaseDir + "tlacidlo.png";
			spriteCols = 3;
			spriteRows = 3;
			break;
			
		case SPR_ANIMAL_SELECTOR:
			imageFile = graphicsBaseDir + "stvorcek_fajka_01.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		case SPR_ARROW:
			imageFile = graphicsBaseDir + "sipky.png";
			spriteCols = 2;
			spriteRows = 1;
			break;
		default:
			break;
		}

		// A missing file gives a null image, which createSprite turns into a null sprite. The slot
		// then stays empty, and the next call tries again.
		if (imageFile != null && resSprs[resId] == null) {
			resSprs[resId] = createSprite(createImage(imageFile), spriteCols, spriteRows);
		}

	}

	public static void freeSprite(int resId) {
		resSprs[resId] = null;
	}

	/**
	 * Loads the IDs in order; an unknown ID is skipped by loadSprite's default case.
	 */
	public static void loadSprites(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			loadSprite(resIdxs[i]);
		}
	}

	/**
	 * Nulls each listed slot, the same as calling freeSprite for each ID.
	 */
	public static void freeSprites(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			resSprs[resIdxs[i]] = null;
		}
	}
	
	//==================================================FONTS=====================================================================
	
	public static final int GFONT_MAIN_1 = 0;
	/**
	 * Font IDs index resGFonts. The two main fonts share one glyph layout built by
	 * createGFontMain, and the two number fonts share createGFontNumbers.
	 */
	public static final int GFONT_MAIN_2 = 1;
	public static final int GFONT_NUMBERS= 2;
	public static final int GFONT_NUMBERS_BIG = 3;
	
	public static final int TOTAL_GFONTS = 3 + 1;
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	/**
	 * Builds a proportional font whose fontChars order must match the glyph order in the image
	 * strip. The image height selects the scale: 11 px uses the base widths with spacing 1, 22 px
	 * doubles both, and 44 px quadruples them, so 'A' is 5, 10 or 20 px wide.
	 */
	private static GFont createGFontMain(Image fontImage) {
		final char[] fontChars = { 'A', 'Æ', 'B', 'C', 'D','Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž',
				'ß', '&', '@', '\\', '%', '+', '=', '÷', '-', '.', ',', ':', '\'', '“', '!', '?', '¡', '¿', '_',
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'|','©','(',')','/', 'Ğ', 'Ş', 'İ'
		};

		short[] fontWidth = null;
		short fontSpaceWidth = 0;
		switch (fontImage.getHeight()) {
		case 11:
			fontSpaceWidth = 1;
			fontWidth = new short[] { 5, 7, 5, 5, 5, 6, 4, 4, 5, 4, 1, 3, 4, 3, 7, 5, 5, 4, 5, 5, 4, 5, 5, 5, 7, 5, 5, 4, 5, 5,
					5, 5, 5, 5, 4, 5, 5, 4, 5, 4, 5, 2, 3, 3, 3, 3, 5, 6, 5, 6, 5, 5, 6, 5, 6, 5, 6, 5, 5, 5, 5, 4, 4, 5, 4,
					4, 4, 7, 2, 4, 3, 3, 3, 2, 1, 1, 1, 1, 3, 1, 4, 1, 2, 5, 4, 2, 4, 4, 4, 3, 4, 3, 4, 4, 1, 5, 2, 2, 2, 5, 4, 3, 3 };
			break;
		case 22:
			fontSpaceWidth = 2;
			fontWidth = new short[] { 5, 7, 5, 5, 5, 6, 4, 4, 5, 4, 1, 3, 4, 3, 7, 5, 5, 4, 5, 5, 4, 5, 5, 5, 7, 5, 5, 4, 5, 5,
					5, 5, 5, 5, 4, 5, 5, 4, 5, 4, 5, 2, 3, 3, 3, 3, 5, 6, 5, 6, 5, 5, 6, 5, 6, 5, 6, 5, 5, 5, 5, 4, 4, 5, 4,
					4, 4, 7, 2, 4, 3, 3, 3, 2, 1, 1, 1, 1, 3, 1, 4, 1, 2, 5, 4, 2, 4, 4, 4, 3, 4, 3, 4, 4, 1, 5, 2, 2, 2, 5, 4, 3, 3 };
			// Each case allocates its own width array, so this in-place scaling never affects
			// another size.
			for (int i = 0; i < fontWidth.length; i++) {
				fontWidth[i] *= 2;
			}
			break;
		case 44:
			fontSpaceWidth = 4;
			fontWidth = new short[] { 5, 7, 5, 5, 5, 6, 4, 4, 5, 4, 1, 3, 4, 3, 7, 5, 5, 4, 5, 5, 4, 5, 5, 5, 7, 5, 5, 4, 5, 5,
					5, 5, 5, 5, 4, 5, 5, 4, 5, 4, 5, 2, 3, 3, 3, 3, 5, 6, 5, 6, 5, 5, 6, 5, 6, 5, 6, 5, 5, 5, 5, 4, 4, 5, 4,
					4, 4, 7, 2, 4, 3, 3, 3, 2, 1, 1, 1, 1, 3, 1, 4, 1, 2, 5, 4, 2, 4, 4, 4, 3, 4, 3, 4, 4, 1, 5, 2, 2, 2, 5, 4, 3, 3 };
			for (int i = 0; i < fontWidth.length; i++) {
				fontWidth[i] *= 4;
			}
			break;
		}

		return new GFont(fontImage, fontChars, fontWidth, fontSpaceWidth, fontWidth[0]);
	}

	/**
	 * Same scheme for the digit font, keyed on heights 8, 16, 32 and 64. The 16 px table is
	 * exactly twice the 8 px one, and the 32 and 64 px cases scale it by 2 and 4, so '1' is 4, 8,
	 * 16 or 32 px wide, with spacing 1, 2, 4 or 8.
	 */
	private static GFont createGFontNumbers(Image fontImage) {
		final char[] fontChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
		short[] fontWidth = null;
		short fontSpaceWidth = 0;
		switch (fontImage.getHeight()) {
		case 8:
			fontSpaceWidth = 1;
			fontWidth = new short[] { 4, 6, 6, 6, 5, 6, 5, 6, 6, 6, 6 };
			break;
		case 16:
			fontSpaceWidth = 2;
			fontWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
			break;
		case 32:
			fontSpaceWidth = 4;
			fontWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
			for (int i = 0; i < fontWidth.length; i++) {
				fontWidth[i] *= 2;
			}
			break;
		case 64:
			fontSpaceWidth = 8;
			fontWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
			for (int i = 0; i < fontWidth.length; i++) {
				fontWidth[i] *= 4;
			}
			break;
		}

		return new GFont(fontImage, fontChars, fontWidth, fontSpaceWidth, fontWidth[0]);
	}

	/**
	 * Fills only an empty slot. The file name picks the image and the ID picks which layout
	 * builder reads it; a missing image leaves the slot null.
	 */
	public static void loadGFont(int resId) {
		Image fontImage;
		if (resGFonts[resId] == null) {
			switch (resId) {

			case GFONT_NUMBERS:
				fontImage = createImage(graphicsBaseDir + "font_cisla_01.png");
				if (fontImage != null) {
					resGFonts[resId] = createGFontNumbers(fontImage);
				}
				break;
			case GFONT_NUMBERS_BIG:
				fontImage = createImage(graphicsBaseDir + "font_cisla_velke_01.png");
				if (fontImage != null) {
					resGFonts[resId] = createGFontNumbers(fontImage);
				}
				break;
			case GFONT_MAIN_1:
				fontImage = createImage(graphicsBaseDir + "font_01.png");
				if (fontImage != null) {
					resGFonts[resId] = createGFontMain(fontImage);
				}
				break;
			case GFONT_MAIN_2:
				fontImage = createImage(graphicsBaseDir + "font_02.png");
				if (fontImage != null) {
					resGFonts[resId] = createGFontMain(fontImage);
				}
				break;
			}
		}
	}

	public static void freeGFont(int resId) {
		resGFonts[resId] = null;
	}

	/**
	 * Loads the IDs in order through loadGFont, so fonts that are already cached are left
	 * untouched.
	 */
	public static void loadGFonts(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			loadGFont(resIdxs[i]);
		}
	}

	/**
	 * Nulls each listed slot, the same as calling freeGFont for each ID.
	 */
	public static void freeGFonts(int[] resIdxs) {
		for (int i = 0; i < resIdxs.length; i++) {
			resGFonts[resIdxs[i]] = null;
		}
	}
	
	
	//====================================================STRINGS===================================================================
	
	private static String langDir = "/";
	/**
	 * The last code passed to initLangDirs; empty until then.
	 */
	public static String langCode = "";
	
	/**
	 * Bundle ID indexing resTexts. The TEXT_MAIN_* keys below address strings inside that one
	 * bundle, not array slots.
	 */
	public static final int TEXT_MAIN = 0;

	// keys inside the TEXT_MAIN bundle
	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public static final int TEXT_MAIN_YES = 3;
	public static final int TEXT_MAIN_NO = 4;
	public static final int TEXT_MAIN_MENU = 5;
	public static final int TEXT_MAIN_BACK = 6;
	public static final int TEXT_MAIN_PLAY = 7;
	public static final int TEXT_MAIN_INSTRUCTIONS = 8;
	public static final int TEXT_MAIN_SOUND = 9;
	public static final int TEXT_MAIN_ABOUT = 10;
	public static final int TEXT_MAIN_MORE_GAMES = 11;
	public static final int TEXT_MAIN_QUIT = 12;
	public static final int TEXT_MAIN_QUIT_TO_MENU = 13;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public static final int TEXT_MAIN_ON = 15;
	public static final int TEXT_MAIN_OFF = 16;
	public static final int TEXT_MAIN_VERSION = 17;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public static final int TEXT_MAIN_CONTINUE = 19;
	public static final int TEXT_MAIN_PAUSE = 20;
	public static final int TEXT_MAIN_GAME_OVER = 21;
	public static final int TEXT_MAIN_MEDAL = 22;
	public static final int TEXT_MAIN_SCORE = 23;
	public static final int TEXT_MAIN_BEST = 24;
	public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 25;
	public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 26;
	public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 27;
	
	/**
	 * One bundle, so resTexts has a single slot.
	 */
	public static final int TOTAL_TEXTS = 0 + 1;
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Points text loading at "/lang/<code>/"; for example, "sk" gives "/lang/sk/". Call this
	 * before loadText, which reads langDir when it runs.
	 */
	public static void initLangDirs(String langCode) {
		Resources.langCode = langCode;
		langDir = "/lang/" + langCode + "/";
		sysFont = false;
	}

	/**
	 * Unlike the other loaders, this always builds a new bundle and replaces any cached one, so
	 * calling it again after initLangDirs switches the language.
	 */
	public static void loadText(int resId) {
		String stringFile = null;
		switch (resId) {
		case TEXT_MAIN:
			stringFile = langDir + "m.csr";
			break;
		}

		resTexts[resId] = new ResourceBundle(X.singleton, stringFile);
	}

	public static void freeText(int resId) {
		resTexts[resId] = null;
	}

	/**
	 * Clears the image, sprite and font caches; resTexts is left as it is, so a loaded text bundle
	 * stays.
	 */
	public static void freeAllResources() {
		

		for (int i = 0; i < TOTAL_IMGS; i++) {
			resImgs[i] = null;
		}

		for (int i = 0; i < TOTAL_SPRS; i++) {
			resSprs[i] = null;
		}

		for (int i = 0; i < TOTAL_GFONTS; i++) {
			resGFonts[i] = null;
		}

	}

}
