package sk.minotra.tappyzoo.util;

/**
 * Particle effects; this game adds none, so only the count that a reset empties is kept.
 */
public class Particles
{
	public static int iParticlesCount = 0;

	public static void resetParticles()
	{
		iParticlesCount = 0;
	}
}
