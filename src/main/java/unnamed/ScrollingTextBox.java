/*
 * Extends a label so it scrolls in fixed 30-pixel steps. A drag scrolls up when the pointer is
 * above the estimated thumb position and down when it is below. Presses inside the scroll bar
 * strip at the right screen edge are handled as drags.
 */
package unnamed;

final class ScrollingTextBox extends LabelItem
{
	private int scrollThreshold = 0;
	private int scrollStep = 30;
	private int screenWidth = DeviceInfo.getInstance().getDisplayWidth();


	public ScrollingTextBox() {}


	public ScrollingTextBox(String text)
	{
		super(text);
	}


	public final void pointerDragged(int x, int y)
	{
		super.pointerDragged(x, y);

		if(isScrollable())
		{
			int currentPos = getScrollY();
			// position of the scroll thumb on screen
			int scrollY = (int)(25.0D + (double)currentPos / getContentSize().getHeight() * getHeight());

			if(y > scrollY)
			{
				super.setScrollY(currentPos + scrollStep);
			}

			if(y < scrollY)
			{
				super.setScrollY(currentPos - scrollStep);
			}
		}
	}


	public final void pointerPressed(int x, int y)
	{

		// presses on the scroll bar area scroll the text
		if((isScrollable()) && (x > screenWidth - ServiceRegistry.getInstance().getScrollBar().getWidth()))
		{
			// Presses in the strip never reach the label's own press handling.
			pointerDragged(x, y);

			return;
		}
		super.pointerPressed(x, y);
	}


	public final void setScrollY(int y)
	{
		super.setScrollY(y);

	}
}
