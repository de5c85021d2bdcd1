package in.norrelio.cricmeter;

/**
 * Sends usage stats, loads the header item and fetches the matches in background.
 */
final class ScoreLoader implements Runnable
{
	private ScoreScreen game;

	ScoreLoader(ScoreScreen game)
	{
		this.game = game;
	}

	/**
	 * Runs in order on one thread: usage stats, header item, then matches.
	 */
	public final void run()
	{

		this.game.sendUsageStats();

		this.game.loadHeaderItem();

		this.game.fetchMatches(0);

	}
}
