package unnamed;

/**
 * Draws the scroll bar of a scrollable component; start and stop are the visible part of its
 * content, as fractions of the content height.
 */
public abstract class ScrollBar
{
	/**
	 * A 300-pixel content scrolled by 100 in a 150-pixel view gives 1/3 and 5/6.
	 */
	public abstract void draw(Graphics graphics, Component component, float start, float stop);

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract boolean isHorizontal();
}
