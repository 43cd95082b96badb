package sk.minotra.tappyzoo.util;

import java.util.Random;

public class RandomNum
{
	public static Random random = new Random();

	/**
	 * A whole number from 0 up to range, both included; a range of 0 or less gives 0.
	 */
	public static int getRandomInt(int range)
	{
		if (range <= 0)
			return 0;
		// nextInt excludes its bound, hence the +1: a range of 3 gives 0 to 3.
		return random.nextInt(range + 1);
	}
}
