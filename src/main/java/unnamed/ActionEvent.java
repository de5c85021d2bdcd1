package unnamed;

import java.util.Vector;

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

	/**
	 * Sends an event from the source to each of its listeners.
	 */
	static void send(Vector listeners, Object source)
	{
		ActionEvent event = new ActionEvent(source);
		// Listeners run in the order added, on the caller's thread; one that throws stops the
		// rest.
		for (int i = 0; i < listeners.size(); i++)
		{
			((ActionListener) listeners.elementAt(i)).actionPerformed(event);
		}
	}
}
