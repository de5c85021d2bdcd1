package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds children and places them with its layout. With no layout, a child with an explicit y
 * stands at its x, y and any other child stands below the one before it. Children are clipped to
 * the container.
 */
public class PanelContainer extends Component
{
	private Vector children = new Vector();
	private Hashtable constraints = new Hashtable();
	private PanelParent layout;

	public PanelContainer()
	{
	}

	public PanelContainer(PanelParent layout)
	{
		this.layout = layout;
	}

	public final void setLayout(PanelParent layout)
	{
		this.layout = layout;
	}

	public final void addComponent(Component component)
	{
		component.parent = this;
		children.addElement(component);
	}

	public final void addComponent(Object constraint, Component component)
	{
		// A null constraint throws, as a Hashtable holds no null values.
		constraints.put(component, constraint);
		addComponent(component);
	}

	public final void remove(Component component)
	{
		children.removeElement(component);
		constraints.remove(component);
		component.parent = null;
	}

	public final void removeAll()
	{
		// Works on a copy, so removing while looping skips no child.
		Component[] all = getChildren();
		for (int i = 0; i < all.length; i++)
		{
			remove(all[i]);
		}
	}

	final Component[] getChildren()
	{
		// Copied under the vector's lock, so an add can't change the size between size() and
		// copyInto.
		synchronized (children)
		{
			Component[] all = new Component[children.size()];
			children.copyInto(all);
			return all;
		}
	}

	final Object getConstraint(Component component)
	{
		return constraints.get(component);
	}

	public Dimension getContentSize()
	{
		if (layout != null)
		{
			return layout.getPreferredSize(this, getChildren());
		}
		return flow(false);
	}

	void setBounds(int outerX, int outerY, int outerWidth, int outerHeight)
	{
		// Own bounds first: the layout and the flow read x, y and the scroll from them.
		super.setBounds(outerX, outerY, outerWidth, outerHeight);
		if (layout != null)
		{
			layout.layout(this, getChildren());
		}
		else
		{
			flow(true);
		}
	}

	/**
	 * The flow of a container with no layout; places the children when asked and answers the
	 * room they take.
	 */
	private Dimension flow(boolean place)
	{
		Component[] all = getChildren();
		int below = 0;
		int right = 0;
		int bottom = 0;
		for (int i = 0; i < all.length; i++)
		{
			Component child = all[i];
			// A negative positionY puts the child in the flow.
			int top = child.positionY >= 0 ? child.positionY : below;
			int childWidth = child.preferredOuterWidth();
			int childHeight = child.preferredOuterHeight();
			if (place)
			{
				// Placed from the content origin and moved up by the scroll.
				child.setBounds(x + child.positionX, y + top - getScrollY(), childWidth, childHeight);
			}
			// The next flowing child goes under this one even when this one has its own y: a child
			// at 50, 20 tall, sends the next to 70.
			below = top + childHeight;
			right = Math.max(right, child.positionX + childWidth);
			bottom = Math.max(bottom, below);
		}
		// The room taken, measured from the content origin without the scroll.
		return new Dimension(right, bottom);
	}

	void paintContent(Graphics graphics, Style style)
	{
		Component[] all = getChildren();
		for (int i = 0; i < all.length; i++)
		{
			all[i].paint(graphics);
		}
	}

	/**
	 * Hands the press to the child under it.
	 */
	public void pointerPressed(int x, int y)
	{
		Component child = childAt(x, y);
		if (child != null)
		{
			child.pointerPressed(x, y);
		}
		else
		{
			// A press on no child goes to the container itself.
			super.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y)
	{
		Component child = childAt(x, y);
		if (child != null)
		{
			child.pointerDragged(x, y);
		}
	}

	private Component childAt(int x, int y)
	{
		Component[] all = getChildren();
		// Searched from the last added, which is painted on top.
		for (int i = all.length - 1; i >= 0; i--)
		{
			if (all[i].contains(x, y))
			{
				return all[i];
			}
		}
		return null;
	}
}
