/*
 * On construction it installs itself as the given screen's glass pane. On each paint it draws a
 * framed box with centered text from the screen's "POPUPTEXT" property, and only when that
 * property is set and not blank. ClockThread sets and clears this property around a score fetch.
 */
package in.norrelio.cricmeter;

import unnamed.BaseScreen;
import unnamed.Graphics;
import unnamed.Painter;
import unnamed.Rectangle;

final class MatchPollTask implements Painter
	{
		private BaseScreen screen;

		/**
		 * Constructor
		 */
		public MatchPollTask(BaseScreen s)
		{
			super();
			screen = s;
			screen.setGlassPane(this);
		}

		public final void paint(Graphics graphics, Rectangle rootArea)
		{
		
			// The box starts 1/8 of the width and 1/3 of the height in, and is 3/4 wide and 1/3
			// tall. For example, a 240x320 area gives a box at (30,106) of size 180x106.
			int x = (rootArea.getSize().getWidth() / 8);
			int y = (rootArea.getSize().getHeight() / 3);
			int width = (rootArea.getSize().getWidth() * 6 / 8);
			int height = rootArea.getSize().getHeight() / 3;

			if (this.screen.getProperty("POPUPTEXT") != null)
			{
				String s = this.screen.getProperty("POPUPTEXT").toString();
				if (s == null || s.trim().equals(""))
				{
					return;
				}

				graphics.setColor(0x00FDD017);
				graphics.fillRect(x, y, width, height, (byte) -128);

				graphics.fillRect(x + 20, y + 20, (width - 40), (height - 40), (byte) 0xFE);
				graphics.setColor(0x00FFFFFF);
				graphics.drawRect(x, y, width, height);
				graphics.setColor(0x00000000);
				graphics.drawRect(x + 20, y + 20, (width - 40), (height - 40));
				// The screen is cast to ScoreScreen here, so any screen showing popup text must be
				// a ScoreScreen.
				graphics.setFont(((ScoreScreen) screen).midlet.resources.getFont(ScoreScreen.mediumFont));
				int tw = graphics.getFont().stringWidth(s);
				int th = graphics.getFont().getHeight();
				// The text is centered in the box using the font's string width and line height.
				graphics.drawString(s, (x + width / 2 - tw / 2), (y + height / 2 - th / 2));
			}

		}
	}
