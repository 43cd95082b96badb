/*
 * Lists the game's music and sound-effect files, with int IDs that index the matching arrays:
 * MUSIC_* values into GAME_MUSIC_FILES and SOUND_* values into GAME_SOUND_FILES.
 */
package sk.minotra.tappyzoo;

public class Sounds {
	/**
	 * These IDs are not final, so reassigning one changes which file it selects.
	 */
	public static int MUSIC_MENU = 0;
	public static int MUSIC_GAME_DAY = 1;
	public static int MUSIC_GAME_NIGHT = 2;

	public static int SOUND_MENU_OK = 0;
	public static int SOUND_MENU_CANCEL = 1;
	public static int SOUND_MENU_LOGO = 2;
	public static int SOUND_GAME_FLY = 3;
	public static int SOUND_GAME_SWIM = 4;
	public static int SOUND_GAME_POINT = 5;
	public static int SOUND_GAME_CRASH = 6;
	public static int SOUND_GAME_CRASH2 = 7;
	public static int SOUND_MEDAL_BRONZE = 8;
	public static int SOUND_MEDAL_SILVER = 9;
	public static int SOUND_MEDAL_GOLD = 10;
	public static int SOUND_RESULT = 11;

	/**
	 * Music entries are full paths with a leading "/", while the sound entries below are bare file
	 * names.
	 */
	public static final String[] GAME_MUSIC_FILES = {
									"/FLB-menu-mp3.mp3", 
									"/FLB-game1-mp3.mp3",
									"/FLB-game2-mp3.mp3"
							};

	/**
	 * The order must match the SOUND_* values; SOUND_GAME_POINT reuses the menu-ok clip.
	 */
	public static final String[] GAME_SOUND_FILES = {
									"menu-ok.wav", //SOUND_MENU_OK
									"menu-cancel.wav", //SOUND_MENU_CANCEL
									"menu-logo.wav", //SOUND_MENU_LOGO
									"game-fly.wav", //SOUND_GAME_FLY
									"game-swim.wav", //SOUND_GAME_SWIM
									
									"menu-ok.wav", //SOUND_GAME_POINT
									"game-crash.wav", //SOUND_GAME_CRASH
									"game-crash2.wav", //SOUND_GAME_CRASH2
									
									"medal-bronze.wav", //SOUND_MEDAL_BRONZE
									"medal-silver.wav", //SOUND_MEDAL_SILVER
									"medal-gold.wav", //SOUND_MEDAL_GOLD
									"result.wav", //SOUND_RESULT
							};

	

	

}
