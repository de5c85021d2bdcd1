/*
 * Runnable that asks its ScoreScreen to fetch matches with argument 0, swallowing any exception.
 */
package in.norrelio.cricmeter;

final class RefreshTask implements Runnable
{
	private ScoreScreen scoreScreen;
	
	RefreshTask(ScoreScreen scoreScreen)
	{
		this.scoreScreen = scoreScreen;
	}
	
	public final void run()
	{
		try
		{
			this.scoreScreen.fetchMatches(0);
		
		}
		catch (Exception ex)
		{
		
		}
	
	}
}
