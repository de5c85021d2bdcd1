package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The base of everything on a screen: position, size, styles, focus, properties and events.
 * Width and height are the content box; padding, border and margin lie outside it.
 */
public class Component
{
	/**
	 * These index nextFocus and Style.inset. BaseScreen relies on UP and DOWN being below LEFT and
	 * RIGHT.
	 */
	static final int UP = 0;
	static final int DOWN = 1;
	static final int LEFT = 2;
	static final int RIGHT = 3;

	PanelContainer parent;
	/** The laid-out content box, in screen coordinates. */
	int x;
	int y;
	/**
	 * Stays -1 until the first layout; getWidth and getHeight then fall back to the preferred
	 * size.
	 */
	int width = -1;
	int height = -1;
	/** The laid-out outer box, margin included. */
	private int outerX;
	private int outerY;
	private int outerWidth;
	private int outerHeight;
	/** The position and size asked for; -1 follows the content. */
	int positionX;
	/**
	 * The default -1 is taken as 0 by AbsoluteLayout.
	 */
	int positionY = -1;
	private int preferredWidth = -1;
	private int preferredHeight = -1;
	private Style style = new Style();
	private Style selectedStyle = new Style();
	private Style disabledStyle = new Style();
	/**
	 * alignedX reads 3 as right and 4 as centred; any other value is left.
	 */
	int alignment = 1;
	private boolean focusable;
	private boolean enabled = true;
	private boolean scrollable;
	private int scrollY;
	private Vector focusListeners = new Vector();
	private Hashtable properties = new Hashtable();
	final Component[] nextFocus = new Component[4];

	public final Style getStyle()
	{
		return style;
	}

	public final Style getSelectedStyle()
	{
		return selectedStyle;
	}

	public final Style getDisabledStyle()
	{
		return disabledStyle;
	}

	/**
	 * The style drawn now: disabled, focused (pressed while FIRE is held on a button) or normal.
	 */
	final Style currentStyle()
	{
		if (!enabled)
		{
			return disabledStyle;
		}
		BaseScreen screen = getScreen();
		// Only the screen's focused component gets the selected style; the pressed style applies
		// only to a button while FIRE is held.
		if (screen != null && screen.focused == this)
		{
			if (screen.fireHeld && this instanceof ButtonItem)
			{
				return ((ButtonItem) this).getPressedStyle();
			}
			return selectedStyle;
		}
		return style;
	}

	public final void setX(int x)
	{
		this.positionX = x;
	}

	public final void setY(int y)
	{
		this.positionY = y;
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}

	public final void setWidth(int width)
	{
		this.preferredWidth = width;
	}

	public final void setHeight(int height)
	{
		this.preferredHeight = height;
	}

	public final int getWidth()
	{
		return width >= 0 ? width : preferredContentWidth();
	}

	public final int getHeight()
	{
		return height >= 0 ? height : preferredContentHeight();
	}

	public final void setPreferredSize(Dimension size)
	{
		setWidth(size.getWidth());
		setHeight(size.getHeight());
	}

	final boolean hasPreferredWidth()
	{
		return preferredWidth >= 0;
	}

	final boolean hasPreferredHeight()
	{
		return preferredHeight >= 0;
	}

	final int preferredContentWidth()
	{
		return preferredWidth >= 0 ? preferredWidth : getContentSize().getWidth();
	}

	final int preferredContentHeight()
	{
		return preferredHeight >= 0 ? preferredHeight : getContentSize().getHeight();
	}

	final int preferredOuterWidth()
	{
		Style s = currentStyle();
		return preferredContentWidth() + s.inset(LEFT) + s.inset(RIGHT);
	}

	final int preferredOuterHeight()
	{
		Style s = currentStyle();
		return preferredContentHeight() + s.inset(UP) + s.inset(DOWN);
	}

	/**
	 * Places the outer box; the content box lies inside margin, border and padding.
	 */
	void setBounds(int outerX, int outerY, int outerWidth, int outerHeight)
	{
		this.outerX = outerX;
		this.outerY = outerY;
		this.outerWidth = outerWidth;
		this.outerHeight = outerHeight;
		// Insets come from the current style, so a focus change alters them only at the next
		// layout.
		Style s = currentStyle();
		x = outerX + s.inset(LEFT);
		y = outerY + s.inset(UP);
		// Clamped at 0 when the insets exceed the outer box: outer width 10 with insets 6 and 6
		// gives 0.
		width = Math.max(0, outerWidth - s.inset(LEFT) - s.inset(RIGHT));
		height = Math.max(0, outerHeight - s.inset(UP) - s.inset(DOWN));
	}

	final boolean contains(int px, int py)
	{
		// Half-open: the right and bottom edges are outside.
		return px >= outerX && py >= outerY && px < outerX + outerWidth && py < outerY + outerHeight;
	}

	/**
	 * Text and icon placed in the content box by the alignment: left, right or centred, and
	 * vertically centred.
	 */
	final int alignedX(int contentWidth)
	{
		if (alignment == 3)
		{
			// Content wider than the box starts left of x.
			return x + width - contentWidth;
		}
		if (alignment == 4)
		{
			return x + (width - contentWidth) / 2;
		}
		return x;
	}

	public final void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public final void setFocusable(boolean focusable)
	{
		this.focusable = focusable;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Whether the focus may rest here now: focusable, enabled and on its screen.
	 */
	final boolean canFocus(BaseScreen screen)
	{
		// The screen check keeps components that are detached or on another screen from taking the
		// focus.
		return focusable && enabled && getScreen() == screen;
	}

	public final void requestFocus()
	{
		BaseScreen screen = getScreen();
		if (screen != null)
		{
			screen.setFocused(this);
		}
	}

	public final void addFocusListener(FocusListener listener)
	{
		focusListeners.addElement(listener);
	}

	final void fireFocus(boolean gained)
	{
		for (int i = 0; i < focusListeners.size(); i++)
		{
			FocusListener listener = (FocusListener) focusListeners.elementAt(i);
			if (gained)
			{
				listener.onItemFocus(this);
			}
			else
			{
				listener.onItemBlur(this);
			}
		}
	}

	public final void setNextFocusUp(Component component)
	{
		nextFocus[UP] = component;
	}

	public final void setNextFocusDown(Component component)
	{
		nextFocus[DOWN] = component;
	}

	public final void setNextFocusLeft(Component component)
	{
		nextFocus[LEFT] = component;
	}

	public final void setNextFocusRight(Component component)
	{
		nextFocus[RIGHT] = component;
	}

	public final void setProperty(String key, Object value)
	{
		// Hashtable can't hold null, so null removes the key.
		if (value == null)
		{
			properties.remove(key);
		}
		else
		{
			properties.put(key, value);
		}
	}

	public final Object getProperty(String key)
	{
		return properties.get(key);
	}

	final BaseScreen getScreen()
	{
		Component top = this;
		while (top.parent != null)
		{
			top = top.parent;
		}
		// Null when the topmost ancestor isn't a screen, such as a detached component.
		return top instanceof BaseScreen ? (BaseScreen) top : null;
	}

	/**
	 * Asks the screen to repaint through its own repaint.
	 */
	public void repaint()
	{
		BaseScreen screen = getScreen();
		if (screen != null)
		{
			screen.repaint();
		}
	}

	/**
	 * Lays the screen out again and repaints it.
	 */
	public void checkSizeAndLayout()
	{
		BaseScreen screen = getScreen();
		if (screen != null)
		{
			screen.layout();
			screen.repaint();
		}
	}

	public final void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	public final boolean isScrollable()
	{
		// Scrolls only when the content is taller than the content box.
		return scrollable && enabled && getContentSize().getHeight() > getHeight();
	}

	public final int getScrollY()
	{
		return scrollY;
	}

	public void setScrollY(int scrollY)
	{
		// Kept within 0..content-box. Content 120 in a box of 80 allows 0..40; shorter content
		// gives a negative top, so 0.
		this.scrollY = Math.max(0, Math.min(scrollY, getContentSize().getHeight() - getHeight()));
		DeviceInfo.getInstance().repaintCanvas();
	}

	/**
	 * The size of what the component shows: text, icon or children.
	 */
	public Dimension getContentSize()
	{
		return new Dimension(0, 0);
	}

	/**
	 * Focuses a focusable component and fires it.
	 */
	public void pointerPressed(int x, int y)
	{
		// A tap both focuses and fires, so a single tap presses a button.
		if (focusable && enabled)
		{
			requestFocus();
			fire();
		}
	}

	public void pointerDragged(int x, int y)
	{
	}

	/**
	 * What FIRE does on the focused component.
	 */
	void fire()
	{
	}

	final void paint(Graphics graphics)
	{
		Style s = currentStyle();
		s.paintBackground(graphics, outerX, outerY, outerWidth, outerHeight);
		javax.microedition.lcdui.Graphics g = graphics.g;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// Drawing is clipped to the outer box. The earlier clip is restored afterwards for the
		// siblings.
		g.clipRect(outerX, outerY, outerWidth, outerHeight);
		paintContent(graphics, s);
		ScrollBar bar = ServiceRegistry.getInstance().getScrollBar();
		if (bar != null && isScrollable())
		{
			// Float ratios of position and visible share: scrollY 40, height 80 and content 120
			// give 0.33 and 0.67. isScrollable ensures content > 0.
			float content = getContentSize().getHeight();
			bar.draw(graphics, this, scrollY / content, height / content);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	void paintContent(Graphics graphics, Style style)
	{
	}
}
