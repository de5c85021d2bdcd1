package in.norrelio.cricmeter;

final class RefreshTask implements Runnable
{
	private ScoreScreen game;
	
	RefreshTask(ScoreScreen game)
	{
		this.game = game;
	}
	
	public final void run()
	{
		// Exceptions from fetchMatches are swallowed and do not leave run.
		try
		{
			this.game.fetchMatches(0);
		
		}
		catch (Exception ex)
		{
		
		}
	
	}
}
