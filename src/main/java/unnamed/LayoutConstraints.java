package unnamed;

/**
 * A child's cell in a Container grid: its width and height in percent of the container, the
 * padding inside the cell, and the alignment of a child that keeps its own size.
 */
public final class LayoutConstraints
{
	/**
	 * Width and height are percentages, as the setters take them; both start at 0.
	 */
	int width;
	int height;
	int padX;
	int padY;
	int align = 4;

	public final void setWidth(int percent)
	{
		this.width = percent;
	}

	public final void setHeight(int percent)
	{
		this.height = percent;
	}

	public final void setPadX(int padX)
	{
		this.padX = padX;
	}

	public final void setPadY(int padY)
	{
		this.padY = padY;
	}

	public final void setAlign(int align)
	{
		this.align = align;
	}
}
