package in.norrelio.cricmeter;

import unnamed.BaseScreen;
import unnamed.DeviceInfo;
import unnamed.FieldLabel;

/**
 * Updates the time label and periodically refreshes the scores.
 */
final class ClockThread extends Thread
{
	private ScoreScreen game;
	private final FieldLabel scoreLabel;

	ClockThread(ScoreScreen game, FieldLabel scoreLabel2)
	{
		this.game = game;
		this.scoreLabel = scoreLabel2;
	}

	public final void run()
	{
		while (true)
		{
			try
			{
				Thread.yield();
				Thread.sleep(game.refreshIntervalMs);
			}
			catch (InterruptedException ex)
			{
			}

			scoreLabel.setText(ScoreScreen.currentTimeText());
			scoreLabel.repaint();
			// Fetches when retryCount is a multiple of startIndex * autoMode. For example,
			// startIndex 6 and autoMode 2 fetch at 0, 12 and 24. autoMode 0 turns fetching off.
			if (this.game.autoMode != 0 && this.game.retryCount % this.game.startIndex == 0 && (this.game.retryCount / this.game.startIndex % this.game.autoMode) == 0)
			{
				try
				{
					// get scores.

					BaseScreen bs = DeviceInfo.getInstance().getCurrent();
					ScoreScreen gs = null;
					if (bs instanceof ScoreScreen)
					{
						gs = (ScoreScreen) bs;
						gs.setProperty("POPUPTEXT", "Getting Scores...");
						gs.repaint();
					}

					// The popup stays up while invokeAndBlock waits for the fetch.
					DeviceInfo.getInstance().invokeAndBlock(new ScoreRefreshTask(this));

					if (bs instanceof ScoreScreen && gs != null)
					{
						gs.setProperty("POPUPTEXT", null);
						gs.repaint();
					}
					this.game.showCurrentMatch();
				}
				catch (Exception ex)
				{

				}
			}

			this.game.retryCount++;
		}

	}

	static ScoreScreen getGame(ClockThread thread)
	{
		return thread.game;
	}
}
