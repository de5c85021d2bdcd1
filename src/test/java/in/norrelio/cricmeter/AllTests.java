package in.norrelio.cricmeter;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * Every test, in an order that keeps the app running until the tests that end it.
 */
@RunWith(Suite.class)
@SuiteClasses({unnamed.ToolkitRulesTest.class, RulesTest.class, ScoreJobsTest.class, ScreenJobsTest.class, EndTest.class})
public class AllTests
{
}
