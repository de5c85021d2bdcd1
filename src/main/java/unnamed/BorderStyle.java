/*
 * Holds a border as a thickness, a colour and optional corner arcs, built only through the static
 * factories; paint draws it as nested one-pixel outlines stepping inward.
 */
package unnamed;

/**
 * A border drawn on a component's bounds.
 */
public final class BorderStyle
{
	private int thickness;
	private int color;
	private int arcWidth;
	private int arcHeight;

	private BorderStyle(int thickness, int color, int arcWidth, int arcHeight)
	{
		this.thickness = thickness;
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public static BorderStyle createEmpty()
	{
		return new BorderStyle(0, 0, 0, 0);
	}

	public static BorderStyle createLineBorder(int thickness)
	{
		return new BorderStyle(thickness, 0, 0, 0);
	}

	public static BorderStyle createLineBorder(int thickness, int color)
	{
		return new BorderStyle(thickness, color, 0, 0);
	}

	public static BorderStyle createRoundBorder(int arcWidth, int arcHeight, int color)
	{
		// A round border is always one pixel thick.
		return new BorderStyle(1, color, arcWidth, arcHeight);
	}

	final int getThickness()
	{
		return thickness;
	}

	final void paint(Graphics graphics, int x, int y, int width, int height)
	{
		graphics.setColor(color);
		// Each pass insets one pixel on every side: thickness 2 on a 10x10 box draws a 9x9 outline
		// at x,y, then 7x7 at x+1,y+1, since an outline spans width+1 pixels.
		for (int i = 0; i < thickness; i++)
		{
			if (arcWidth > 0)
			{
				graphics.g.drawRoundRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, arcWidth, arcHeight);
			}
			else
			{
				graphics.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
			}
		}
	}
}
