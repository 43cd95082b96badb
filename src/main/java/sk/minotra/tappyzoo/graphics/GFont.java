/*
 * Draws text from a bitmap font whose image holds glyphs in rows, listed in order by the chars
 * array with '\n' marking each row break. The constructor splits the image height evenly among the
 * rows and works out each glyph's top-left position from the widths. drawChar and both drawString
 * forms then copy that cell to the screen. Characters not in the font take spaceWidth, both when
 * drawing and in stringWidth.
 */
package sk.minotra.tappyzoo.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GFont 
{
	private Image font = null;
	
	/**
	 * One width per glyph, indexed like chrs, so it has no entries for the '\n' marks in chars.
	 */
	private short[] charWidths = null;
	private short[] charXPos = null;
	private short[] charYPos = null;
	
	private char[] chrs = null;
	
	private int height = 0;
	private int spaceWidth = 0;
	private int charSpaceWidth = 0;
	
	public GFont(Image fontImg, char[] chars, short[] charWidths, int charSpaceWidth, int spaceWidth)
	{
		font = fontImg;
		this.charWidths = charWidths;
		this.spaceWidth = spaceWidth;
		this.charSpaceWidth = charSpaceWidth;
		
		int lines = 1;
		int i;
		for(i=0; i<chars.length; i++)
		{
			if(chars[i] == '\n')
				lines++;
		}
		// Integer split of the image among rows: a 60-pixel image with chars A, B, '\n', C, D has
		// 2 rows of 30.
		height = fontImg.getHeight() / lines;
		
		chrs = new char[chars.length - (lines-1)];
		charXPos = new short[chrs.length];
		charYPos = new short[chrs.length];
		
		int k=0, xPos=0, yPos=0;
		for(i=0;i<chars.length;i++)
		{
			if(chars[i] != '\n')
			{
				chrs[k] = chars[i];
				charXPos[k] = (short) xPos;
				charYPos[k] = (short) yPos;
				xPos += charWidths[k];
				k++;
			}
			else
			{
				// A '\n' starts the next row: with widths 5, 6, 7, 8 for A, B, '\n', C, D, A sits
				// at (0,0), B at (5,0), C at (0,30) and D at (7,30).
				xPos = 0;
				yPos += height;
			}
		}
	}
	
	public int getSpaceWidth()
	{
		return spaceWidth;
	}
	
	public void drawChar(Graphics g, int x, int y, char ch)
	{
		int index = getIndex(ch);
		
		// Characters missing from the font draw nothing.
		if(index == -1)
			return;
		
		// Clips to the glyph cell and draws the whole image shifted so the cell lands at x, y; the
		// clip is left set afterwards.
		g.setClip(x, y, charWidths[index], height);
		g.drawImage(font, x - charXPos[index], y - charYPos[index], Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * Bit 2 raises y by a full row height and 0x20 by half. Bit 4 or 0x40 draws left to right from
	 * x, with 0x40 centring first, and 8 draws right to left ending at x. Without 4, 0x40 or 8,
	 * nothing is drawn.
	 */
	public void drawString(Graphics g, String str, int x, int y, int anchor)
	{
		int i, index, length = str.length();

		// vertical anchor
		if((anchor&2) == 2)
		{
			y -= height;
		}
		else if((anchor&0x20) == 0x20)
		{
			y -= height / 2;
		}
		
		if((anchor&4) == 4 || (anchor&0x40) == 0x40)
		{
			// horizontal anchor - hcenter
			if((anchor&0x40) == 0x40)
			{
				// The measured width includes a gap after the last glyph: "AB" with widths 5 and 6
				// and spacing 1 measures 13, so x moves left by 6.
				x -= stringWidth(str) / 2;
			}
			
			for(i=0;i<length;i++)
			{
				index = getIndex(str.charAt(i));
				
				if(index == -1)
				{
					x += spaceWidth;
					continue;
				}
				
				g.drawRegion(font, charXPos[index], charYPos[index], charWidths[index], height, 0, x, y, Graphics.TOP|Graphics.LEFT);
				x += charWidths[index] + charSpaceWidth;
			}
		}
		else if((anchor&8) == 8)
		{
			// horizontal anchor - right
			for(i=length-1;i>=0;i--)
			{
				// x is the right edge: each glyph moves it left by its own width before drawing,
				// then by the gap.
				index = getIndex(str.charAt(i));
				
				if(index == -1)
				{
					x -= spaceWidth;
					continue;
				}
				else
					x -= charWidths[index];
				
				g.drawRegion(font, charXPos[index], charYPos[index], charWidths[index], height, 0, x, y, Graphics.TOP|Graphics.LEFT);
				x -= charSpaceWidth;
			}
		}
	}
	
	public void drawString(Graphics g, char[] str, int x, int y, int anchor)
	{
		int i, index, length = str.length;
		
		// vertical anchor
		if((anchor&2) == 2)
		{
			y -= height;
		}
		else if((anchor&0x20) == 0x20)
		{
			y -= height / 2;
		}
		
		if((anchor&4) == 4 || (anchor&0x40) == 0x40)
		{
			// horizontal anchor - hcenter
			if((anchor&0x40) == 0x40)
			{
				x -= stringWidth(str) / 2;
			}
			
			for(i=0;i<length;i++)
			{
				index = getIndex(str[i]);
				
				if(index == -1)
				{
					x += spaceWidth;
					continue;
				}
				
				g.drawRegion(font, charXPos[index], charYPos[index], charWidths[index], height, 0, x, y, Graphics.TOP|Graphics.LEFT);
				x += charWidths[index] + charSpaceWidth;
			}
		}
		else if((anchor&8) == 8)
		{
			// horizontal anchor - right
			for(i=length-1;i>=0;i--)
			{
				index = getIndex(str[i]);
				
				if(index == -1)
				{
					x -= spaceWidth;
					continue;
				}
				else
					x -= charWidths[index];
				
				g.drawRegion(font, charXPos[index], charYPos[index], charWidths[index], height, 0, x, y, Graphics.TOP|Graphics.LEFT);
				x -= charSpaceWidth;
			}
		}
	}

	/**
	 * Linear search returning the first match, or -1 when there is none.
	 */
	private int getIndex(char ch)
	{
		int i;
		
		for(i=0;i<chrs.length;i++)
		{
			if(chrs[i] == ch)
				return i;
		}
		
		return -1;
	}
	
	public int stringWidth(char[] str)
	{
		int i, index, length = str.length, result = 0;
		
		for(i=length-1;i>=0;i--)
		{
			index = getIndex(str[i]);
			
			if(index == -1)
				result += spaceWidth;
			else
				result += charWidths[index] + charSpaceWidth;
		}
		
		return result;
	}
	
	/**
	 * Sums widths from the end, adding the spacing after every glyph including the last.
	 */
	public int stringWidth(String str)
	{
		int i, index, width=0;
		
		for(i=str.length()-1;i>=0;i--)
		{
			index = getIndex(str.charAt(i));
			
			if(index == -1)
				width += spaceWidth;
			else
				width += charWidths[index] + charSpaceWidth;
		}
		
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
}
