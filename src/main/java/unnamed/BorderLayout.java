package unnamed;

/**
 * The child added with "Center" fills the container; any other child keeps its own size at the
 * top left.
 */
public final class BorderLayout extends PanelParent
{
	void layout(PanelContainer container, Component[] children)
	{
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			// Compared with equals, so only exactly "Center" fills. All other children overlap at
			// the top left.
			if ("Center".equals(container.getConstraint(child)))
			{
				child.setBounds(container.x, container.y, container.width, container.height);
			}
			else
			{
				child.setBounds(container.x, container.y, child.preferredOuterWidth(), child.preferredOuterHeight());
			}
		}
	}
}
