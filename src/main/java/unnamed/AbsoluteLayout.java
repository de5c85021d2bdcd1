/*
 * Scales each child's requested x, y from the design size onto the container, minus the
 * container's scroll; children keep their preferred outer size.
 */
package unnamed;

/**
 * Children at their x, y, scaled by the container's size over the size given here.
 */
public final class AbsoluteLayout extends PanelParent
{
	private int width;
	private int height;

	public AbsoluteLayout(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	void layout(PanelContainer container, Component[] children)
	{
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			int left = child.positionX * container.width / width;
			// An unset y of -1 clamps to 0; y 50 of a 320-high design on a 160-high container
			// gives 25.
			int top = Math.max(0, child.positionY) * container.height / height;
			child.setBounds(container.x + left, container.y + top - container.getScrollY(), child.preferredOuterWidth(), child.preferredOuterHeight());
		}
	}

	Dimension getPreferredSize(PanelContainer container, Component[] children)
	{
		return new Dimension(width, height);
	}
}
