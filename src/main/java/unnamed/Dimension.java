/*
 * Holds a width and a height set at construction, with no setters, for content and preferred
 * sizes.
 */
package unnamed;

/**
 * A width and a height.
 */
public final class Dimension
{
	private int width;
	private int height;

	public Dimension(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}
}
