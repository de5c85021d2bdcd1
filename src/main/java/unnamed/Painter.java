package unnamed;

/**
 * Paints an area: a background painter, or the glass pane drawn over a whole screen.
 */
public interface Painter
{
	/**
	 * For a background, rect is the box inside the style's margin.
	 */
	void paint(Graphics g, Rectangle rect);
}
