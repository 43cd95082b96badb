package sk.minotra.tappyzoo.util;

/**
 * Key codes the screens test for.
 */
public class Keys
{
	/**
	 * The right soft key's code, 17, which ScreenMain.keyReleased makes out of the phone's -7.
	 */
	public static boolean isFKRightCode(int keyCode)
	{
		// Only 17 matches; the raw -7 does not.
		return keyCode == 17;
	}
}
