package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A full screen: shown on the display, painted (background, children, scroll bars, glass pane)
 * and handed the keys.
 */
public class BaseScreen extends PanelContainer
{
	Component focused;
	boolean fireHeld;
	private boolean focusPending;
	private Painter glassPane;

	public BaseScreen()
	{
		// Screens are opaque by default, so nothing from an earlier screen shows through.
		getStyle().setBgTransparency(255);
	}

	/**
	 * Becomes the current screen and is painted; the first focusable child is focused unless one
	 * was requested.
	 */
	public void show()
	{
		DeviceInfo.getInstance().setCurrent(this);
	}

	public void repaint()
	{
		DeviceInfo.getInstance().repaintCanvas();
	}

	/**
	 * Moves the focus with the arrows (scrolling a focused scrollable component first) and fires
	 * the focused component with FIRE.
	 */
	public void onKeyPress(int keyCode)
	{
		int action = DeviceInfo.getInstance().getGameAction(keyCode);
		Component current = validFocus();
		// validFocus first moves the focus to the first focusable component if the current one can
		// no longer take it.
		if (action == Canvas.FIRE)
		{
			if (current != null)
			{
				current.fire();
			}
			return;
		}
		int direction = action == Canvas.UP ? UP : action == Canvas.DOWN ? DOWN : action == Canvas.LEFT ? LEFT : action == Canvas.RIGHT ? RIGHT : -1;
		if (direction < 0)
		{
			return;
		}
		// Only UP and DOWN scroll; "direction <= DOWN" relies on UP being 0 and DOWN being 1.
		if (current != null && direction <= DOWN && current.isScrollable())
		{
			int before = current.getScrollY();
			int step = current.currentStyle().getFont().getHeight();
			current.setScrollY(before + (direction == UP ? -step : step));
			// The focus moves on only once the component can scroll no further that way.
			if (current.getScrollY() != before)
			{
				return;
			}
		}
		Component next = nextFocus(current, direction);
		if (next != null)
		{
			setFocused(next);
		}
	}

	/**
	 * The nextFocus link in the direction, followed on past components that can't take the focus;
	 * with no link, the next or previous focusable component in order.
	 */
	private Component nextFocus(Component current, int direction)
	{
		Component[] order = focusables();
		if (current == null)
		{
			return order.length > 0 ? order[0] : null;
		}
		Component link = current.nextFocus[direction];
		// Stops after 100 links, so a cycle of links that can't take the focus ends.
		for (int guard = 0; link != null && guard < 100; guard++)
		{
			if (link.canFocus(this))
			{
				return link;
			}
			link = link.nextFocus[direction];
		}
		for (int i = 0; i < order.length; i++)
		{
			if (order[i] == current)
			{
				// LEFT and RIGHT also walk the flat order; at either end there is no next, so the
				// focus stays.
				int next = direction == UP || direction == LEFT ? i - 1 : i + 1;
				return next >= 0 && next < order.length ? order[next] : null;
			}
		}
		return null;
	}

	private Component[] focusables()
	{
		Vector found = new Vector();
		collectFocusables(this, found);
		Component[] order = new Component[found.size()];
		found.copyInto(order);
		return order;
	}

	private void collectFocusables(PanelContainer container, Vector found)
	{
		Component[] all = container.getChildren();
		for (int i = 0; i < all.length; i++)
		{
			// Depth first, a container before its own children, in child order.
			if (all[i].canFocus(this))
			{
				found.addElement(all[i]);
			}
			if (all[i] instanceof PanelContainer)
			{
				collectFocusables((PanelContainer) all[i], found);
			}
		}
	}

	private Component validFocus()
	{
		Component current = focused;
		if (current != null && current.canFocus(this))
		{
			return current;
		}
		Component[] order = focusables();
		if (order.length > 0)
		{
			setFocused(order[0]);
			return order[0];
		}
		return null;
	}

	final void setFocused(Component component)
	{
		Component old = focused;
		// Re-focusing the same component sends no blur or focus events.
		if (component == old)
		{
			return;
		}
		// Set before the listeners run, so they see the new focus; the old component's blur comes
		// first.
		focused = component;
		if (old != null)
		{
			old.fireFocus(false);
		}
		component.fireFocus(true);
		DeviceInfo.getInstance().repaintCanvas();
	}

	/**
	 * Called when the screen is hidden (a text box opens, the app is paused).
	 */
	protected void onPause()
	{
	}

	/**
	 * Painted over the whole screen after everything else.
	 */
	public final void setGlassPane(Painter glassPane)
	{
		this.glassPane = glassPane;
	}

	final synchronized void layout()
	{
		setBounds(0, 0, DeviceInfo.getInstance().getDisplayWidth(), DeviceInfo.getInstance().getDisplayHeight());
	}

	/**
	 * Lays out and paints the screen; a screen with no valid focus gets its first focusable
	 * component focused on the toolkit's event thread.
	 */
	final void paintScreen(Graphics graphics)
	{
		synchronized (this)
		{
			layout();
			paint(graphics);
			if (glassPane != null)
			{
				glassPane.paint(graphics, new Rectangle(0, 0, width, height));
			}
		}
		// Outside the lock. focusPending keeps it to one queued task, and the focus is set on the
		// event thread rather than during paint.
		if (!focusPending && (focused == null || !focused.canFocus(this)) && focusables().length > 0)
		{
			focusPending = true;
			DeviceInfo.getInstance().post(new Runnable()
			{
				public void run()
				{
					focusPending = false;
					validFocus();
				}
			});
		}
	}
}
