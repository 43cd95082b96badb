package sk.minotra.tappyzoo.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language file in the assets: UTF-8, one "key=text" line a string.
 */
public class ResourceBundle
{
	private final Properties texts = new Properties();

	public ResourceBundle(MIDlet midlet, String path)
	{
		// Asset paths take no leading '/', so the first character of path is dropped.
		try (InputStream in = midlet.getActivity().getAssets().open(path.substring(1)))
		{
			texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getHashedString(int key)
	{
		return texts.getProperty(String.valueOf(key));
	}
}
