package unnamed;

import javax.microedition.lcdui.Font;

/**
 * How a component looks in one state: font, colours, background, border, margin and padding.
 * Margin and padding are given as (top, bottom, left, right).
 */
public final class Style
{
	private Font font = Font.getDefaultFont();
	private int fgColor = 0x000000;
	private int backgroundColor = 0xFFFFFF;
	/**
	 * 0 by default, so nothing is filled unless the transparency is set.
	 */
	private int bgTransparency = 0;
	private Painter bgPainter;
	private BorderStyle border;
	/**
	 * Indexed 0 top, 1 bottom, 2 left, 3 right, in the order set() fills them and inset() reads
	 * them.
	 */
	final int[] margin = new int[4];
	final int[] padding = new int[4];

	public Style()
	{
	}

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final Font getFont()
	{
		return font;
	}

	public final void setFgColor(int color)
	{
		this.fgColor = color;
	}

	final int getFgColor()
	{
		return fgColor;
	}

	public final void setBackgroundColor(int color)
	{
		this.backgroundColor = color;
	}

	public final void setBgTransparency(int transparency)
	{
		this.bgTransparency = transparency;
	}

	public final void setBgPainter(Painter painter)
	{
		this.bgPainter = painter;
	}

	public final void setBorder(BorderStyle border)
	{
		this.border = border;
	}

	public final void setMargin(int top, int bottom, int left, int right)
	{
		set(margin, top, bottom, left, right);
	}

	public final void setPadding(int top, int bottom, int left, int right)
	{
		set(padding, top, bottom, left, right);
	}

	private static void set(int[] sides, int top, int bottom, int left, int right)
	{
		sides[0] = top;
		sides[1] = bottom;
		sides[2] = left;
		sides[3] = right;
	}

	/**
	 * The space between the outer edge and the content on one side: margin, border and padding.
	 */
	final int inset(int side)
	{
		// The border counts once per side: margin 2, padding 3 and border 1 give 6.
		return margin[side] + padding[side] + (border == null ? 0 : border.getThickness());
	}

	/**
	 * Paints background and border on the box inside the margin.
	 */
	final void paintBackground(Graphics graphics, int x, int y, int width, int height)
	{
		x += margin[2];
		y += margin[0];
		// A box 100 wide with left and right margins of 5 paints 90 wide.
		width -= margin[2] + margin[3];
		height -= margin[0] + margin[1];
		// A painter wins over the colour; transparency 255 or more fills opaque, 1 to 254 fills
		// with that alpha, 0 fills nothing.
		if (bgPainter != null)
		{
			bgPainter.paint(graphics, new Rectangle(x, y, width, height));
		}
		else if (bgTransparency >= 255)
		{
			graphics.setColor(backgroundColor);
			graphics.fillRect(x, y, width, height);
		}
		else if (bgTransparency > 0)
		{
			graphics.setColor(backgroundColor);
			graphics.fillRect(x, y, width, height, (byte) bgTransparency);
		}
		if (border != null)
		{
			border.paint(graphics, x, y, width, height);
		}
	}
}
