package unnamed;

/**
 * The area a painter fills: its top-left corner on the screen and its size.
 */
public final class Rectangle
{
	private int x;
	private int y;
	private Dimension size;

	Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		// Made once; getSize answers the same Dimension each time.
		this.size = new Dimension(width, height);
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}

	public final Dimension getSize()
	{
		return size;
	}
}
