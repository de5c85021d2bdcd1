/*
 * Sizes and draws one line of text with an optional leading icon in the current style.
 * getContentSize adds the icon width, a 2-pixel gap and the text width, taking the taller height;
 * paintContent aligns that width and centres each part vertically.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * One line of text, an icon, or both (icon first).
 */
public class FieldLabel extends Component
{
	private static final int GAP = 2;
	String text;
	Image icon;

	public FieldLabel()
	{
		this("");
	}

	public FieldLabel(String text)
	{
		setText(text);
	}

	public FieldLabel(Image icon)
	{
		this("");
		this.icon = icon;
	}

	public final void setText(String text)
	{
		// Null becomes empty, so trim and stringWidth never see null.
		this.text = text == null ? "" : text;
	}

	public final void setIcon(Image icon)
	{
		this.icon = icon;
	}

	/**
	 * A blank text beside an icon takes no room.
	 */
	private boolean showsText()
	{
		return icon == null || text.trim().length() > 0;
	}

	public Dimension getContentSize()
	{
		Font font = currentStyle().getFont();
		int contentWidth = 0;
		int contentHeight = 0;
		if (icon != null)
		{
			contentWidth = icon.getWidth();
			contentHeight = icon.getHeight();
		}
		if (showsText())
		{
			// A 16x16 icon and text 40 wide in a 12-pixel font give 58x16.
			contentWidth += (icon == null ? 0 : GAP) + font.stringWidth(text);
			contentHeight = Math.max(contentHeight, font.getHeight());
		}
		return new Dimension(contentWidth, contentHeight);
	}

	void paintContent(Graphics graphics, Style style)
	{
		int left = alignedX(getContentSize().getWidth());
		if (icon != null)
		{
			graphics.drawImage(icon, left, y + (height - icon.getHeight()) / 2);
			left += icon.getWidth() + GAP;
		}
		if (showsText())
		{
			graphics.setFont(style.getFont());
			graphics.setColor(style.getFgColor());
			graphics.drawString(text, left, y + (height - style.getFont().getHeight()) / 2);
		}
	}
}
