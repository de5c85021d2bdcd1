package unnamed;

/**
 * Panel that scrolls by a fixed step when dragged above or below the scroll thumb.
 */
final class ScrollingPanel extends PanelContainer
{
	private int threshold = 0;
	private int step = 30;
	private int screenWidth = DeviceInfo.getInstance().getDisplayWidth();

	public ScrollingPanel() {}

	public ScrollingPanel(PanelParent newParent)
	{
		super(newParent);
	}


	public final void pointerDragged(int x, int y)
	{
		super.pointerDragged(x, y);

		if(isScrollable())
		{
			int current = getScrollY();

			// position of the scroll thumb on screen
			int scrollY = (int)(25.0D + (double)current / getContentSize().getHeight() * getHeight());

			// threshold is the thumb height, so drags over the thumb do not scroll down.
			if(y > scrollY + threshold)
			{
				super.setScrollY(current + step);

			}

			if(y < scrollY)
			{
				super.setScrollY(current - step);
			}
		}
	}


	public final void pointerPressed(int x, int y)
	{

		// presses on the scroll bar area scroll the panel
		if((isScrollable()) && (x > screenWidth - ServiceRegistry.getInstance().getScrollBar().getWidth()))
		{
			pointerDragged(x, y);
			return;
		}

		super.pointerPressed(x, y);
	}


	public final void setScrollY(int y)
	{
		super.setScrollY(y);
	}


	public final void setThreshold(int value)
	{
		threshold = value;
	}
}
