/*
 * Holds the player's settings and best result in static fields. load fills them from the private
 * "profile" preferences, defaulting to music on, first time, score 0 and medal 0, and save writes
 * them all back in one edit.
 */
package sk.minotra.tappyzoo;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.midlet.MIDlet;

/**
 * The player's profile, kept between starts in the app's SharedPreferences.
 */
public class Profile
{
	public static boolean bMusic = true;
	public static boolean bFirstTime = true;
	public static int iBestScore = 0;
	public static int iMedal = 0;

	private static SharedPreferences getPreferences()
	{
		return MIDlet.DEFAULT_MIDLET.getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	public static void load()
	{
		SharedPreferences preferences = getPreferences();
		bMusic = preferences.getBoolean("music", true);
		bFirstTime = preferences.getBoolean("firstTime", true);
		iBestScore = preferences.getInt("bestScore", 0);
		iMedal = preferences.getInt("medal", 0);
	}

	public static void save()
	{
		// apply commits the edit in memory at once and writes it to disk later, so a load right
		// after it sees the new values.
		getPreferences().edit()
				.putBoolean("music", bMusic)
				.putBoolean("firstTime", bFirstTime)
				.putInt("bestScore", iBestScore)
				.putInt("medal", iMedal)
				.apply();
	}
}
