package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;

/**
 * Multi-line text, wrapped at its width and at '\n'. FIRE on an editable one selects it: it sends
 * an ActionEvent and opens the phone's text box with its text; OK sets the text, Cancel keeps it.
 */
public class LabelItem extends Component
{
	private String text = "";
	private String hint = "";
	private boolean editable;
	private boolean singleLine;
	private int maxLength;
	private int inputMode;
	private Vector actionListeners = new Vector();

	public LabelItem()
	{
		// Opaque in all three states, so the style fills the whole background with its colour.
		setFocusable(true);
		setScrollable(true);
		getStyle().setBgTransparency(255);
		getSelectedStyle().setBgTransparency(255);
		getDisabledStyle().setBgTransparency(255);
	}

	public LabelItem(String text)
	{
		this();
		setText(text);
	}

	/**
	 * The content size is given in rows and columns of the font.
	 */
	public LabelItem(String text, int rows, int columns)
	{
		this(text);
		Font font = getStyle().getFont();
		// A column is one 'M' wide: 20 columns of an 8-pixel 'M' give 160 pixels.
		setWidth(columns * font.charWidth('M'));
		setHeight(rows * font.getHeight());
	}

	public final void setText(String text)
	{
		this.text = text == null ? "" : text;
	}

	public final String getText()
	{
		return text;
	}

	public final void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public final void setHint(String hint)
	{
		this.hint = hint;
	}

	public final void addActionListener(ActionListener listener)
	{
		actionListeners.addElement(listener);
	}

	public final void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public final void setSingleLine(boolean singleLine)
	{
		this.singleLine = singleLine;
	}

	/**
	 * An lcdui TextField constraint for the text box: 2 is NUMERIC.
	 */
	public final void setInputMode(int inputMode)
	{
		this.inputMode = inputMode;
	}

	/**
	 * The lines shown: the text, or the hint while it is empty, wrapped at the given width.
	 */
	final Vector lines(int wrapWidth)
	{
		Font font = currentStyle().getFont();
		String shown = text.length() > 0 ? text : hint;
		Vector lines = new Vector();
		// A single line is never wrapped and keeps any '\n'.
		if (singleLine)
		{
			lines.addElement(shown);
			return lines;
		}
		int start = 0;
		// The <= gives a trailing '\n' its own empty line and empty text one empty line: "a\n"
		// gives "a" and "".
		while (start <= shown.length())
		{
			int end = shown.indexOf('\n', start);
			if (end < 0)
			{
				end = shown.length();
			}
			wrap(shown.substring(start, end), font, wrapWidth, lines);
			start = end + 1;
		}
		return lines;
	}

	private static void wrap(String paragraph, Font font, int wrapWidth, Vector lines)
	{
		// A width of 0 or less means no wrapping.
		while (wrapWidth > 0 && font.stringWidth(paragraph) > wrapWidth)
		{
			int cut = paragraph.length() - 1;
			// Shortens the head until it fits, but never below one character.
			while (cut > 1 && font.substringWidth(paragraph, 0, cut) > wrapWidth)
			{
				cut--;
			}
			// Breaks at the last space at or before the cut; a space at 0 is passed over. The trim
			// drops the space the rest then starts with.
			int space = paragraph.lastIndexOf(' ', cut);
			if (space > 0)
			{
				cut = space;
			}
			lines.addElement(paragraph.substring(0, cut));
			paragraph = paragraph.substring(cut).trim();
		}
		lines.addElement(paragraph);
	}

	public Dimension getContentSize()
	{
		Font font = currentStyle().getFont();
		// With no width set the wrap width is 0, so each paragraph is one line and the widest one
		// sets the width.
		int wrapWidth = hasPreferredWidth() || width >= 0 ? getWidth() : 0;
		Vector lines = lines(wrapWidth);
		int widest = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			widest = Math.max(widest, font.stringWidth((String) lines.elementAt(i)));
		}
		return new Dimension(widest, lines.size() * font.getHeight());
	}

	void paintContent(Graphics graphics, Style style)
	{
		Font font = style.getFont();
		graphics.setFont(font);
		graphics.setColor(style.getFgColor());
		Vector lines = lines(width);
		// Lines move up by the scroll offset.
		int top = y - getScrollY();
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			graphics.drawString(line, alignedX(font.stringWidth(line)), top + i * font.getHeight());
		}
	}

	/**
	 * Selects an editable item and opens the text box; both its commands come back to the screen.
	 */
	void fire()
	{
		if (!editable)
		{
			return;
		}
		// Listeners hear of it before the text box opens.
		ActionEvent.send(actionListeners, this);
		// The box holds maxLength, or 1000 when none is set, but never less than the text; an
		// lcdui TextBox rejects text longer than its maximum.
		final TextBox box = new TextBox(null, text, Math.max(maxLength > 0 ? maxLength : 1000, text.length()), inputMode);
		final Command ok = new Command("OK", Command.OK, 1);
		box.addCommand(ok);
		box.addCommand(new Command("Cancel", Command.CANCEL, 1));
		box.setCommandListener(new CommandListener()
		{
			public void commandAction(Command command, Displayable displayable)
			{
				if (command == ok)
				{
					setText(box.getString());
				}
				DeviceInfo.getInstance().setDisplayed(null);
			}
		});
		DeviceInfo.getInstance().setDisplayed(box);
	}
}
