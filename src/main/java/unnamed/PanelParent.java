package unnamed;

/**
 * A layout: places the children of a container in its content box.
 */
public abstract class PanelParent
{
	abstract void layout(PanelContainer container, Component[] children);

	/**
	 * The room the children take; here the size of the widest and of the tallest child.
	 */
	Dimension getPreferredSize(PanelContainer container, Component[] children)
	{
		// Children of 40x10 and 20x30 give 40x30; a layout that lines its children up must
		// override this.
		int width = 0;
		int height = 0;
		for (int i = 0; i < children.length; i++)
		{
			width = Math.max(width, children[i].preferredOuterWidth());
			height = Math.max(height, children[i].preferredOuterHeight());
		}
		return new Dimension(width, height);
	}
}
