package unnamed;

import java.util.Vector;

/**
 * A label that takes focus and sends an ActionEvent when fired.
 */
public class ButtonItem extends FieldLabel
{
	private Style pressedStyle = new Style();
	private Vector actionListeners = new Vector();

	public ButtonItem()
	{
		this("");
	}

	public ButtonItem(String text)
	{
		super(text);
		// Focusable, so the arrows can reach it and FIRE reaches fire().
		setFocusable(true);
	}

	/**
	 * Drawn while FIRE is held on the button.
	 */
	public final Style getPressedStyle()
	{
		return pressedStyle;
	}

	public final void addActionListener(ActionListener listener)
	{
		actionListeners.addElement(listener);
	}

	/**
	 * Every listener gets one shared event whose source is this button.
	 */
	void fire()
	{
		ActionEvent.send(actionListeners, this);
	}
}
