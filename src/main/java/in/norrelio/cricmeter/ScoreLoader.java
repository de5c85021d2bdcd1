package in.norrelio.cricmeter;

/**
 * Sends usage stats, loads the header item and fetches the matches in background.
 */
final class ScoreLoader implements Runnable
{
	private ScoreScreen scoreScreen;

	ScoreLoader(ScoreScreen scoreScreen)
	{
		this.scoreScreen = scoreScreen;
	}

	/**
	 * Runs in order on one thread: usage stats, header item, then matches.
	 */
	public final void run()
	{

		this.scoreScreen.sendUsageStats();

		this.scoreScreen.loadHeaderItem();

		this.scoreScreen.fetchMatches(0);

	}
}
