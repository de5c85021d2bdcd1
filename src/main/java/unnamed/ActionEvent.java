package unnamed;

/**
 * Sent to action listeners when a button is fired or an edited text is accepted.
 */
public final class ActionEvent
{
	private Object source;

	ActionEvent(Object source)
	{
		this.source = source;
	}

	public final Object getSource()
	{
		return source;
	}
}
