/*
 * Shows one image from a bundled JPEG, scaled to 98% of the display width and height, in the
 * center of a border layout.
 */
package in.norrelio.cricmeter;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.FieldLabel;
import unnamed.Image;

/**
 * Shows the splash logo scaled to the display size.
 */
public final class SplashScreen2 extends BaseScreen
{
	private float scale = 1;

	/**
	 * Constructor
	 * 
	 */
	public SplashScreen2(CricMeter app)
	{
		super();
		
		this.setLayout(new unnamed.BorderLayout());
		scale = 0.98f;
		try
		{
			// If loading fails, the IOException is swallowed and the screen stays empty. The int
			// casts truncate, so a 240x320 display gives a 235x313 image.
			Image logoImage = Image.createImage("/hazelmediafirst.jpg");
			logoImage = logoImage.scaled((int) (unnamed.DeviceInfo.getInstance().getDisplayWidth() * scale), (int) (unnamed.DeviceInfo.getInstance().getDisplayHeight() * scale));
			FieldLabel logo = new FieldLabel(logoImage);
			logo.setWidth(unnamed.DeviceInfo.getInstance().getDisplayWidth());
			logo.setHeight(unnamed.DeviceInfo.getInstance().getDisplayHeight());
			logo.setAlignment(4);
			logo.setFocusable(false);
			addComponent("Center", logo);
		}
		catch (IOException e)
		{
		}
	}

}
