/*
 * Fills a grid cell by cell, left to right, from the container's scrolled top. A child's
 * LayoutConstraints size its cell as percentages of the container; without them the cell gets an
 * equal column share and the child's padded preferred height.
 */
package unnamed;

/**
 * A grid layout of rows and columns. Children fill their cells in the order added; a child with
 * an explicit size keeps it and is aligned in its cell (centred by default).
 */
public final class Container extends PanelParent
{
	private int rows;
	private int columns;

	public Container(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	public static LayoutConstraints newConstraints()
	{
		return new LayoutConstraints();
	}

	private LayoutConstraints constraintsOf(PanelContainer container, Component child)
	{
		Object constraint = container.getConstraint(child);
		return constraint instanceof LayoutConstraints ? (LayoutConstraints) constraint : new LayoutConstraints();
	}

	void layout(PanelContainer container, Component[] children)
	{
		int cellX = container.x;
		int rowY = container.y - container.getScrollY();
		int rowHeight = 0;
		for (int i = 0; i < children.length; i++)
		{
			Component child = children[i];
			LayoutConstraints c = constraintsOf(container, child);
			// Width 30 in a 200-wide container gives a 60-pixel cell; with no width and 4 columns,
			// 50.
			int cellWidth = c.width > 0 ? container.width * c.width / 100 : container.width / columns;
			int cellHeight = c.height > 0 ? container.height * c.height / 100 : child.preferredOuterHeight() + 2 * c.padY;
			int innerWidth = cellWidth - 2 * c.padX;
			int innerHeight = cellHeight - 2 * c.padY;
			// Only a child with its own size may be smaller than its padded cell, and it is never
			// wider than that cell.
			int childWidth = child.hasPreferredWidth() ? Math.min(innerWidth, child.preferredOuterWidth()) : innerWidth;
			int childHeight = child.hasPreferredHeight() ? Math.min(innerHeight, child.preferredOuterHeight()) : innerHeight;
			int left = cellX + c.padX;
			if (c.align == 3)
			{
				left += innerWidth - childWidth;
			}
			else if (c.align != 1)
			{
				left += (innerWidth - childWidth) / 2;
			}
			child.setBounds(left, rowY + c.padY + (innerHeight - childHeight) / 2, childWidth, childHeight);
			rowHeight = Math.max(rowHeight, cellHeight);
			cellX += cellWidth;
			// After every columns-th child, the next cell returns to the left edge and drops by
			// the tallest cell of the finished row.
			if ((i + 1) % columns == 0)
			{
				cellX = container.x;
				rowY += rowHeight;
				rowHeight = 0;
			}
		}
	}

	Dimension getPreferredSize(PanelContainer container, Component[] children)
	{
		Dimension largest = super.getPreferredSize(container, children);
		// The parent layout's preferred size is multiplied by columns and rows.
		return new Dimension(largest.getWidth() * columns, largest.getHeight() * rows);
	}
}
