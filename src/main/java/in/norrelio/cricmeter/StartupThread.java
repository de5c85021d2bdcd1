package in.norrelio.cricmeter;

import unnamed.Image;

/**
 * Handles animation in the Background.
 */
final class StartupThread extends Thread
{
	
	private ScoreScreen scoreScreen;
	
	StartupThread(ScoreScreen scoreScreen)
	{

		this.scoreScreen = scoreScreen;
	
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
						Image frame = decoder.getFrame(j);
						if (frame.getHeight() > this.scoreScreen.imageMaxHeight)
						{
							frame = frame.scaled(frame.getWidth(), this.scoreScreen.imageMaxHeight);
						}
						if (frame.getWidth() > unnamed.DeviceInfo.getInstance().getDisplayWidth())
						{
							frame = frame.scaled(unnamed.DeviceInfo.getInstance().getDisplayWidth(), frame.getHeight());
						}

						long delay = decoder.getDelay(j);
						if (ScoreScreen.isGif)
						{
							ScoreScreen.headerItem.setText("");
							ScoreScreen.headerItem.setIcon(frame);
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
