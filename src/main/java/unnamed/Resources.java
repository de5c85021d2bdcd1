package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Font provider. The original bitmap fonts ("mPustakFont", "mPustakFont12" ... "mPustakFont44",
 * "mPustakDigitalS") are not shipped: each name answers the device font of the size in the name
 * (none or up to 12: small, up to 20: medium, larger: large), monospace for the "Digital" one.
 */
public final class Resources
{
	public final Font getFont(String name)
	{
		int points = 0;
		// Every digit in the name counts, wherever it stands: "mPustakFont44" gives 44, large; a
		// name with no digits gives 0, small.
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c >= '0' && c <= '9')
			{
				points = points * 10 + (c - '0');
			}
		}
		int size = Font.SIZE_LARGE;
		if (points <= 12)
		{
			size = Font.SIZE_SMALL;
		}
		else if (points <= 20)
		{
			size = Font.SIZE_MEDIUM;
		}
		int face = name.indexOf("Digital") >= 0 ? Font.FACE_MONOSPACE : Font.FACE_SYSTEM;
		return Font.getFont(face, Font.STYLE_PLAIN, size);
	}
}
