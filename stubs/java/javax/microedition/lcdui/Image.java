/* Stand-in for the J2ME Image on Android: a Bitmap decoded from the app's assets. */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Image
{
	private static Bitmap.Config imageConfig = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/** Chooses the Bitmap.Config of the images loaded after it. */
	public static void setImageConfig(Bitmap.Config config)
	{
		imageConfig = config;
	}

	/** Reads the image from the assets; the leading '/' of the name is dropped. */
	public static Image createImage(String name) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = imageConfig;
		try (InputStream in = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().open(name.substring(name.startsWith("/") ? 1 : 0)))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new IOException("cannot decode " + name);
			return new Image(bitmap);
		}
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}
}
