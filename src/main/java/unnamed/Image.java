/*
 * Wraps an lcdui image and builds it from a resource path, encoded bytes, a blank size or an ARGB
 * pixel array. getRgb copies every pixel out row by row. scaled resizes by nearest pixel: it reads
 * the pixels with getRgb, picks one source pixel for each target pixel, and rebuilds an image with
 * fromRgb.
 */
package unnamed;

import java.io.IOException;

/**
 * An image of the toolkit, wrapping an lcdui image.
 */
public final class Image
{
	/**
	 * Package-private so other classes in the package can reach the lcdui image itself.
	 */
	final javax.microedition.lcdui.Image image;

	private Image(javax.microedition.lcdui.Image image)
	{
		this.image = image;
	}

	public static Image createImage(String path) throws IOException
	{
		return new Image(javax.microedition.lcdui.Image.createImage(path));
	}

	public static Image createImage(byte[] data, int offset, int length)
	{
		return new Image(javax.microedition.lcdui.Image.createImage(data, offset, length));
	}

	/**
	 * Per MIDP, a new mutable lcdui image starts with every pixel white.
	 */
	public static Image createMutable(int width, int height)
	{
		return new Image(javax.microedition.lcdui.Image.createImage(width, height));
	}

	/**
	 * Passing true keeps each pixel's alpha byte rather than treating the pixels as opaque.
	 */
	public static Image fromRgb(int[] argb, int width, int height)
	{
		return new Image(javax.microedition.lcdui.Image.createRGBImage(argb, width, height, true));
	}

	public final int[] getRgb()
	{
		// Pixels come out row-major, with scan length equal to the width, so pixel (x, y) sits at
		// y * width + x.
		int[] argb = new int[getWidth() * getHeight()];
		image.getRGB(argb, 0, getWidth(), 0, 0, getWidth(), getHeight());
		return argb;
	}

	public final Graphics getGraphics()
	{
		return new Graphics(image.getGraphics());
	}

	public final int getWidth()
	{
		return image.getWidth();
	}

	public final int getHeight()
	{
		return image.getHeight();
	}

	/**
	 * A new image of the given size (nearest pixel), alpha kept.
	 */
	public final Image scaled(int width, int height)
	{
		// Clamping to at least 1 keeps the target array non-empty and the divisors below non-zero.
		width = Math.max(1, width);
		height = Math.max(1, height);
		int[] source = getRgb();
		int[] target = new int[width * height];
		for (int row = 0; row < height; row++)
		{
			// Multiplying before dividing keeps integer precision. For a 100x50 source scaled to
			// 10x5, row 2 maps to source row 2*50/5 = 20, which starts at offset 2000. Column 3
			// then maps to 3*100/10 = 30.
			int sourceRow = row * getHeight() / height * getWidth();
			for (int column = 0; column < width; column++)
			{
				target[row * width + column] = source[sourceRow + column * getWidth() / width];
			}
		}
		return fromRgb(target, width, height);
	}

	/**
	 * The image is decoded when it is created, so nothing is left to do.
	 */
	public final void prepare()
	{
	}
}
