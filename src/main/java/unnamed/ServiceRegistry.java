package unnamed;

/**
 * Holds the scroll bar that scrollable components draw.
 */
public final class ServiceRegistry
{
	private static ServiceRegistry instance = new ServiceRegistry();
	private ScrollBar scrollBar;

	public static ServiceRegistry getInstance()
	{
		return instance;
	}

	public final void register(ScrollBar scrollBar)
	{
		this.scrollBar = scrollBar;
	}

	public final ScrollBar getScrollBar()
	{
		// Null until one is registered; each registration replaces the last.
		return scrollBar;
	}
}
