/*
 * Runs forever on its own thread. Each pass sleeps for the shared ScoreScreen's refreshIntervalMs,
 * writes the current time into the label, and on scheduled ticks blocks while a ScoreRefreshTask
 * fetches matches, then calls showCurrentMatch. While the fetch runs, a "Getting Scores..." popup
 * is set on the current screen, but only when that screen is a ScoreScreen. The fetch schedule
 * comes from tickCount on the ScoreScreen, which this thread increments after every pass.
 */
package in.norrelio.cricmeter;

import unnamed.BaseScreen;
import unnamed.DeviceInfo;
import unnamed.FieldLabel;

/**
 * Updates the time label and periodically refreshes the scores.
 */
final class ClockThread extends Thread
{
	private ScoreScreen scoreScreen;
	private final FieldLabel timeLabel;

	ClockThread(ScoreScreen scoreScreen, FieldLabel timeLabel)
	{
		this.scoreScreen = scoreScreen;
		this.timeLabel = timeLabel;
	}

	public final void run()
	{
		while (true)
		{
			try
			{
				Thread.yield();
				// An interrupt only ends the sleep early; the pass goes on as usual.
				Thread.sleep(scoreScreen.refreshIntervalMs);
			}
			catch (InterruptedException ex)
			{
			}

			timeLabel.setText(ScoreScreen.currentTimeText());
			timeLabel.repaint();
			// Fetches when tickCount is a multiple of ticksPerStep * autoMode. For example,
			// ticksPerStep 6 and autoMode 2 fetch at 0, 12 and 24. autoMode 0 turns fetching off.
			if (this.scoreScreen.autoMode != 0 && this.scoreScreen.tickCount % this.scoreScreen.ticksPerStep == 0 && (this.scoreScreen.tickCount / this.scoreScreen.ticksPerStep % this.scoreScreen.autoMode) == 0)
			{
				try
				{
					// get scores.

					BaseScreen current = DeviceInfo.getInstance().getCurrent();
					ScoreScreen screen = null;
					if (current instanceof ScoreScreen)
					{
						screen = (ScoreScreen) current;
						screen.setProperty("POPUPTEXT", "Getting Scores...");
						screen.repaint();
					}

					// The popup text is cleared only after this call returns; if it throws, the
					// catch below skips the clearing step.
					DeviceInfo.getInstance().invokeAndBlock(new ScoreRefreshTask(this));

					if (current instanceof ScoreScreen && screen != null)
					{
						screen.setProperty("POPUPTEXT", null);
						screen.repaint();
					}
					this.scoreScreen.showCurrentMatch();
				}
				catch (Exception ex)
				{

				}
			}

			// Incremented whether or not a fetch ran or failed, so the schedule advances once per
			// interval.
			this.scoreScreen.tickCount++;
		}

	}

	/**
	 * Static accessor that lets ScoreRefreshTask reach the screen this thread was built with.
	 */
	static ScoreScreen getScoreScreen(ClockThread thread)
	{
		return thread.scoreScreen;
	}
}
