package in.norrelio.cricmeter;

import unnamed.Image;

/**
 * Handles animation in the Background.
 */
final class StartupThread extends Thread
{
	
	private ScoreScreen game;
	
	StartupThread(ScoreScreen scoreScreen)
	{

		this.game = scoreScreen;
	
	}
	
	/**
	 * Loops forever. It plays every frame of the current GIF with that frame's delay, then waits
	 * 10 s. Frames are scaled down to imageMaxHeight and the display width. Exceptions are
	 * swallowed so the loop keeps running; after one it also waits 10 s.
	 */
	public final void run()
	{
		while (true)
		{
			try
			{
				GifDecoder decoder = ScoreScreen.gifDecoder;
				if (decoder != null && ScoreScreen.isGif && ScoreScreen.headerItem != null)
				{
					int l = decoder.getFrameCount();
					for (int j = 0; j < l; j++)
					{
						Image im1 = decoder.getFrame(j);
						if (im1.getHeight() > this.game.imageMaxHeight)
						{
							im1 = im1.scaled(im1.getWidth(), this.game.imageMaxHeight);
						}
						if (im1.getWidth() > unnamed.DeviceInfo.getInstance().getDisplayWidth())
						{
							im1 = im1.scaled(unnamed.DeviceInfo.getInstance().getDisplayWidth(), im1.getHeight());
						}

						long delay = (long) decoder.getDelay(j);
						if (ScoreScreen.isGif)
						{
							ScoreScreen.headerItem.setText("");
							ScoreScreen.headerItem.setIcon(im1);
							ScoreScreen.headerItem.repaint();
						}

						Thread.yield();
						Thread.sleep(delay);
					}
			
				}
				

				Thread.sleep(10000);
			}
			catch (Exception ex)
			{
				try
				{
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{
				}
			}

		}

	}
}
