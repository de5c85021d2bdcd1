package in.norrelio.cricmeter;

import unnamed.BaseScreen;
import unnamed.Graphics;
import unnamed.Painter;
import unnamed.Rectangle;

final class MatchPollTask implements Painter
	{
		private BaseScreen g;

		/**
		 * Constructor
		 */
		public MatchPollTask(BaseScreen s)
		{
			super();
			g = s;
			// Installs itself as the screen's glass pane painter, so paint draws over the screen.
			g.setGlassPane(this);
		}

		public final void paint(Graphics g2, Rectangle rootArea)
		{
		
			// The popup box starts at 1/8 of the width and 1/3 of the height and spans 6/8 by 1/3.
			// For example, 240x320 gives (30, 106), size 180x106.
			int x = (rootArea.getSize().getWidth() / 8);
			int y = (rootArea.getSize().getHeight() / 3);
			int width = (rootArea.getSize().getWidth() * 6 / 8);
			int height = rootArea.getSize().getHeight() / 3;

			// Nothing is drawn when POPUPTEXT is absent or blank.
			if (this.g.getProperty("POPUPTEXT") != null)
			{
				String s = this.g.getProperty("POPUPTEXT").toString();
				if (s == null || s.trim().equals(""))
				{
					return;
				}

				g2.setColor(0x00FDD017);
				g2.fillRect(x, y, width, height, (byte) -128);

				g2.fillRect(x + 20, y + 20, (width - 40), (height - 40), (byte) 0xFE);
				g2.setColor(0x00FFFFFF);
				g2.drawRect(x, y, width, height);
				g2.setColor(0x00000000);
				g2.drawRect(x + 20, y + 20, (width - 40), (height - 40));
				// The font lookup requires the screen to be a ScoreScreen.
				g2.setFont(((ScoreScreen) g).midlet.resources.getFont(ScoreScreen.mediumFont));
				int tw = g2.getFont().stringWidth(s);
				int th = g2.getFont().getHeight();
				g2.drawString(s, (x + width / 2 - tw / 2), (y + height / 2 - th / 2));
			}

		}
	}
