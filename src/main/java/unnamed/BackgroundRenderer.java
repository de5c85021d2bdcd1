/*
 * Paints a box background made of a scaled backdrop image, a centred ball image and a banner whose
 * height, width and left offset depend on the device display size. The banner values are
 * recomputed on every paint but are only used when the cached image is rebuilt. The cached image
 * is static, so every instance shares one picture, rebuilt only when the square size differs from
 * its width. Each paint then just copies that picture to the box origin.
 */
package unnamed;

import java.io.IOException;

import in.norrelio.cricmeter.ScoreScreen;

public final class BackgroundRenderer implements Painter
{
	private static Image cachedBackground;
	private int offsetX;
	private int width;
	private int height;


	public final void paint(Graphics graphics, Rectangle info)
	{
		Dimension size = info.getSize();
		int box_x = info.getX();
		int box_y = info.getY();

		int w = size.getWidth();
		int h = size.getHeight();

		// The cache is square so it covers the box in both directions; a 240x300 box gives a
		// 300x300 image.
		int squareSize = Math.max(w, h);

		// banner placement per known screen resolution
		if ((DeviceInfo.getInstance().getDisplayWidth() == 480) && (DeviceInfo.getInstance().getDisplayHeight() == 320))
		{

			height = 70;
			width = 330;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 480) && (DeviceInfo.getInstance().getDisplayHeight() == 360))
		{
			height = 80;
			width = 320;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 360) && (DeviceInfo.getInstance().getDisplayHeight() == 480))
		{
			height = 90;
			offsetX = 5;
			// The banner takes the box width minus the time area from ScoreScreen and the left
			// offset, keeping the right part of the box free.
			width = (w - ScoreScreen.timeWidth - offsetX);
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 360) && (DeviceInfo.getInstance().getDisplayHeight() == 400))
		{
			height = 70;
			offsetX = 5;
			width = (w - ScoreScreen.timeWidth - offsetX);
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 640) && (DeviceInfo.getInstance().getDisplayHeight() == 360))
		{
			height = 85;
			width = 469;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 640) && (DeviceInfo.getInstance().getDisplayHeight() == 480))
		{
			height = 95;
			width = 469;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 800) && (DeviceInfo.getInstance().getDisplayHeight() == 480))
		{
			height = 85;
			width = 600;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 854) && (DeviceInfo.getInstance().getDisplayHeight() == 480))
		{
			height = 85;
			width = 654;
			offsetX = 40;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 400) && (DeviceInfo.getInstance().getDisplayHeight() == 360))
		{
			height = 45;
			offsetX = 5;
			width = (w - ScoreScreen.timeWidth - offsetX);
		}
		else if (DeviceInfo.getInstance().getDisplayWidth() == 360)
		{
			// Any 360-wide display whose height is not 480 or 400 lands here, because those two
			// heights are tested earlier.
			height = 70;
			offsetX = 5;
			width = (w - ScoreScreen.timeWidth - offsetX);
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 320) && (DeviceInfo.getInstance().getDisplayHeight() == 480))
		{
			height = 90;
			offsetX = 5;
			width = (w - ScoreScreen.timeWidth - offsetX);
		}
		else if (DeviceInfo.getInstance().getDisplayWidth() == 320)
		{
			// This covers 320-wide displays other than 320x480, which is matched just above.
			offsetX = 20;
			width = 210;
			height = 60;
		}
		else if ((DeviceInfo.getInstance().getDisplayWidth() == 240) && (DeviceInfo.getInstance().getDisplayHeight() == 260))
		{
			height = 45;
			offsetX = 5;
			width = (w - offsetX);
		}
		else
		{
			// Unlisted resolutions get a banner spanning the full box width with no offset.
			height = 60;
			offsetX = 0;
			width = (w - offsetX);
		}

		// rebuild the cached background only when its size changes
		if ((cachedBackground == null) || (squareSize != cachedBackground.getWidth()))
		{
			cachedBackground = Image.createMutable(squareSize, squareSize);
			Graphics buffer = cachedBackground.getGraphics();
			buffer.fillRect(0, 0, squareSize, squareSize);

			try
			{
				// The image is chosen by square size: up to 320 uses bgimage320, 321 to 480 uses
				// bgimage480, and above 480 uses bgimage; a size of 400 picks bgimage480.
				String background = "bgimage320.jpg";

				if (squareSize > 320)
				{
					background = "bgimage480.jpg";
				}
				if (squareSize > 480)
				{
					background = "bgimage.jpg";
				}
				buffer.drawScaledImage(Image.createImage("/" + background), 0, 0, squareSize, squareSize);
				// The ball is 60% of the smaller box side, centred on the box rather than the
				// square; a 240x320 box gives a 144-pixel ball at (48, 88).
				int ballSize = (int)(Math.min(w, h) * 0.6F);
				Image ball = Image.createImage("/ball.png").scaled(ballSize, ballSize);
				buffer.drawImage(ball, (w - ballSize) / 2, (h - ballSize) / 2);
				Image banner = Image.createImage("/banner.png");
				banner = banner.scaled(width, height);
				// The whole cached image is drawn at box_x/box_y below, so the banner is baked in
				// relative to the box.
				buffer.drawScaledImage(banner, offsetX, 0, banner.getWidth(), banner.getHeight());
			}
			catch (IOException e)
			{
				// The cache was already assigned, so an image that failed to load stays missing
				// until the square size changes.
				e.printStackTrace();
			}
		}

		graphics.drawImage(cachedBackground, box_x, box_y);
	}
}
