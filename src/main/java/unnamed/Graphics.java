/*
 * Wraps an lcdui graphics, anchoring all text and images at their top-left corner, and adds a
 * translucent fill and a scaled image draw; the raw object stays reachable for calls it lacks.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Drawing on the screen or on a mutable image, wrapping an lcdui graphics.
 */
public final class Graphics
{
	private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;
	final javax.microedition.lcdui.Graphics g;

	Graphics(javax.microedition.lcdui.Graphics g)
	{
		this.g = g;
	}

	public final void setColor(int rgb)
	{
		g.setColor(rgb);
	}

	public final void fillRect(int x, int y, int width, int height)
	{
		g.fillRect(x, y, width, height);
	}

	/**
	 * Fills with the current colour, alpha an unsigned byte (-128 is half see-through).
	 */
	public final void fillRect(int x, int y, int width, int height, byte alpha)
	{
		// Empty or negative sizes draw nothing, which also keeps the row array from being made
		// with a negative length.
		if (width <= 0 || height <= 0)
		{
			return;
		}
		int[] row = new int[width];
		// The current RGB colour takes the alpha as its top byte: -128 becomes 0x80.
		int argb = ((alpha & 0xFF) << 24) | (g.getColor() & 0xFFFFFF);
		for (int i = 0; i < width; i++)
		{
			row[i] = argb;
		}
		for (int i = 0; i < height; i++)
		{
			// One row of pixels is reused and blended per scan line, so only one row is held in
			// memory.
			g.drawRGB(row, 0, width, x, y + i, width, 1, true);
		}
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		g.drawRect(x, y, width, height);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public final void drawString(String text, int x, int y)
	{
		g.drawString(text, x, y, TOP_LEFT);
	}

	public final void setFont(Font font)
	{
		g.setFont(font);
	}

	public final Font getFont()
	{
		return g.getFont();
	}

	public final void drawImage(Image image, int x, int y)
	{
		g.drawImage(image.image, x, y, TOP_LEFT);
	}

	public final void drawScaledImage(Image image, int x, int y, int width, int height)
	{
		// The image is scaled first, then drawn at its top-left corner.
		drawImage(image.scaled(width, height), x, y);
	}
}
