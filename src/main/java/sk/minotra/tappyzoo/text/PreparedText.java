package sk.minotra.tappyzoo.text;

import java.util.ArrayList;

import sk.minotra.tappyzoo.graphics.GFont;

/**
 * A text broken into lines that fit a width in a bitmap font.
 */
public class PreparedText
{
	private final GFont font;
	private final ArrayList<String> lines = new ArrayList<String>();

	public PreparedText(GFont font)
	{
		this.font = font;
	}

	/**
	 * Breaks at each '\n' and at spaces, so that no line is wider than maxWidth; a word wider than
	 * that stands alone on its line.
	 */
	public void prepareText(String text, int maxWidth)
	{
		lines.clear();
		// Limit -1 keeps trailing empty paragraphs, so "A\n" gives two lines, the second one
		// empty.
		for (String paragraph : text.split("\n", -1))
		{
			String line = "";
			for (String word : paragraph.split(" "))
			{
				// Runs of spaces split into empty words, and these are skipped.
				if (word.length() == 0)
					continue;
				String longer = line.length() == 0 ? word : line + " " + word;
				// The width is tested only once the line holds a word, so an overlong word still
				// gets a line of its own.
				if (line.length() > 0 && font.stringWidth(longer) > maxWidth)
				{
					lines.add(line);
					line = word;
				}
				else
					line = longer;
			}
			lines.add(line);
		}
	}

	public int getTextHeight()
	{
		return lines.size() * font.getHeight();
	}

	public String getText(int line)
	{
		return lines.get(line);
	}
}
