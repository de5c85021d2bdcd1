/*
 * Draws a vertical scroll bar at the right edge of a component. The bar uses north and south arrow
 * images loaded once and scaled to 80%, and stays null if loading fails. Between the buttons sit a
 * white track, a light grey groove and a dark thumb. The thumb starts at the fraction start down
 * the track and its height follows stop. Each draw passes the thumb height to a ScrollingPanel
 * through setThreshold. getWidth reports the button width, so the bar reserves only that much
 * horizontal space.
 */
package unnamed;

import java.io.IOException;

final class ScrollBarRenderer extends ScrollBar
{
	private static final Image southButton;
	private static final Image northButton;

	static
	{
		Image southImage = null;
		Image northImage = null;

		try
		{
			southImage = Image.createImage("/scrollbar-button-south.png");
			// A 20x25 image becomes 16x20, since each side is multiplied by 0.8 and truncated.
			southImage = southImage.scaled((int)(southImage.getWidth() * 0.8D), (int)(southImage.getHeight() * 0.8D));
			northImage = Image.createImage("/scrollbar-button-north.png");
			northImage = northImage.scaled((int)(northImage.getWidth() * 0.8D), (int)(northImage.getHeight() * 0.8D));
		}
		catch (IOException e)
		{
		}

		southButton = southImage;
		northButton = northImage;
	}


	public final void draw(Graphics graphics, Component component, float start, float stop)
	{
		int componentHeight = component.getHeight();
		int offsetY = (int)(componentHeight * stop);

		int x = component.getX();
		int y = component.getY();
		int buttonWidth = northButton.getWidth();
		int barX = x + component.getWidth() - buttonWidth;
		int sliderY = y;
		int sliderY2 = y + component.getHeight() - northButton.getHeight();
		int barW = buttonWidth;
		int barY = sliderY + northButton.getHeight();
		// The track is the component height minus two button heights; the shift by one doubles the
		// height.
		int barH = component.getHeight() - (northButton.getHeight() << 1);

		graphics.setColor(16777215);
		graphics.fillRect(barX, barY, barW, barH);
		graphics.drawImage(northButton, barX, sliderY);
		graphics.drawImage(southButton, barX, sliderY2);
		graphics.setColor(13421772);
		graphics.fillRoundRect(barX + 2, barY + 2, barW - 4, barH - 4, 10, 10);
		graphics.setColor(3355443);
		// The thumb height is (barH-4)*offsetY/height, which is about (barH-4)*stop. With barH
		// 200, stop 0.25 and height 240, offsetY is 60 and the thumb is 49 pixels tall.
		graphics.fillRoundRect(barX + 2, barY + 2 + (int)(barH * start), barW - 4, (int)((barH - 4) * offsetY / component.getHeight()), 10, 10);

		// tell the panel how tall the thumb is
		if ((component instanceof ScrollingPanel))
		{
			((ScrollingPanel)component).setThreshold((barH - 4) * offsetY / component.getHeight());
		}
	}


	public final int getWidth()
	{
		return northButton.getWidth();
	}


	public final int getHeight()
	{
		// The bar is vertical, so it reports no height of its own.
		return 0;
	}


	public final boolean isHorizontal()
	{
		return false;
	}
}
