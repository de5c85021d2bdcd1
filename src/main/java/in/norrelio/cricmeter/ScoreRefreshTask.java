/*
 * Runnable that ClockThread passes to invokeAndBlock; it fetches matches for that thread's screen.
 */
package in.norrelio.cricmeter;

final class ScoreRefreshTask implements Runnable
{
	private ClockThread owner;

	ScoreRefreshTask(ClockThread owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		ClockThread.getScoreScreen(this.owner).fetchMatches(0);
	}
}
