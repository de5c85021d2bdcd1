/*
 * Checks the ways the app ends or starts over. Name-ascending order runs test1 to test4 in turn. A
 * test that ends the app leaves the next one to boot it again, through home or launch.
 */
package in.norrelio.cricmeter;

import static in.norrelio.cricmeter.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.FieldLabel;
import unnamed.Probe;

/**
 * Jobs that end the app or start it again; they run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndTest
{
	private static void awaitEnd()
	{
		await("the app to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof CricMeter));
	}

	@Test
	public void test1ExitButtonEndsTheAppAndTheAutoModeSurvivesARestart() throws Exception
	{
		ScoreScreen screen = home();
		// Stores auto mode 1 before exiting, so the rebooted score screen's auto button is built
		// with that mode.
		new SettingsStore().saveAutoMode(1);
		// From Refresh, UP and three RIGHTs reach the exit button.
		focus(field(screen, "exitButton"), UP, RIGHT, RIGHT, RIGHT);
		press(FIRE);
		awaitEnd();
		// No CricMeter is running any more, so boot launches a fresh one.
		assertEquals(0x20A0A0, Probe.iconColor((FieldLabel) field(boot().getScoreScreen(), "autoButton")));
	}

	@Test
	public void test2BackKeyOnTheScoreScreenEndsTheApp() throws Exception
	{
		home();
		press(BACK);
		awaitEnd();
	}

	@Test
	public void test3StartWithoutTheServerShowsTheErrorThenTheOopsCard() throws Exception
	{
		// With the server down the first fetch fails. The finally block restarts the server for
		// the tests after this one.
		stopServer();
		try
		{
			launch();
			awaitScreen(StartScreen.class);
			assertTrue(shown().contains("ERROR|Internet Access Error! Please check Internet accesss settings"));
			press(FIRE);
			awaitScreen(ScoreScreen.class);
			assertTrue(shown().contains("| | |Oops!|Error|Check Internet Access|and try again...|"));
		}
		finally
		{
			startServer();
		}
	}

	@Test
	public void test4StartWithABannerOfAnotherTypeShowsTheScores() throws Exception
	{
		// Ends the app first, so the changed banner is read at the next launch.
		home();
		press(BACK);
		awaitEnd();
		writeData("banner.json", "{\"type\": \"VIDEO\", \"src\": \"http://ads.scores.example/clip.3gp\", \"url\": \"http://www.scores.example/offer\"}");
		try
		{
			launch();
			await("the first match", () -> shown().contains(ScoreJobsTest.FIRST_MATCH));
		}
		finally
		{
			restoreData("banner.json");
		}
	}
}
