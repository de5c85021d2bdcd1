/*
 * Drives the feedback, help and about screens, which are reached from the score screen by moving
 * focus from Refresh: UP for Feedback, UP RIGHT for Help, UP RIGHT RIGHT for About. The tests
 * check the texts these screens show, the feedback lines the server logs, the back key, and the
 * new layout after a display size change. typeFeedback and submit split the sending of feedback
 * into two steps, so a test can stop the server between typing and submitting.
 */
package in.norrelio.cricmeter;

import static in.norrelio.cricmeter.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import unnamed.Component;
import unnamed.DeviceInfo;
import unnamed.LabelItem;
import unnamed.Probe;

/**
 * The feedback, help and about screens, the back key and size changes, through the booted
 * MIDlet and the stand-in.
 */
public class ScreenJobsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		boot();
	}

	/** Opens the feedback screen and types the text into its field through the text box. */
	private static FeedbackScreen typeFeedback(String text) throws Exception
	{
		ScoreScreen screen = home();
		focus(field(screen, "feedbackButton"), UP);
		press(FIRE);
		awaitScreen(FeedbackScreen.class);
		FeedbackScreen feedback = (FeedbackScreen) current();
		LabelItem input = (LabelItem) field(feedback, "feedbackInput");
		// The field must start empty each time the screen opens, so text left over from an earlier
		// visit would fail here.
		assertEquals("", input.getText());
		await("the field focused", () -> Probe.focused(feedback) == input);
		// Firing on the field opens a text box. answerTextBox enters the text and confirms with
		// OK, then the field is polled until it holds that text.
		press(FIRE);
		answerTextBox(text, "OK");
		await("the typed text", () -> text.equals(input.getText()));
		return feedback;
	}

	private static void submit(FeedbackScreen feedback) throws Exception
	{
		// Submit is one DOWN from the input field, which is where typeFeedback leaves the focus.
		focus(field(feedback, "submitButton"), DOWN);
		press(FIRE);
	}

	@Test
	public void feedbackIsPostedAndConfirmed() throws Exception
	{
		submit(typeFeedback("Great app & fast scores"));
		awaitScreen(StartScreen.class);
		assertTrue(shown().contains("FEEDBACK|Feedback submitted successfully.|"));
		// The log line carries the device's unique id from SettingsStore and the decoded text. The
		// '&' must arrive intact, because the server splits the form on '&' and would otherwise
		// keep only "Great app ".
		assertTrue(serverOutput().contains("f.php: feedback from device " + new SettingsStore().getUniqueId() + ": Great app & fast scores"));
		press(FIRE);
		awaitScreen(ScoreScreen.class);
	}

	@Test
	public void feedbackWithNoServerShowsTheErrorAndBackReturns() throws Exception
	{
		FeedbackScreen feedback = typeFeedback("Hello");
		// The server stops only after typing, so only the submit fails. It is restarted in the
		// finally block.
		stopServer();
		try
		{
			submit(feedback);
			awaitScreen(StartScreen.class);
			assertTrue(shown().contains("Oops!|There was an error submitting feedback."));
		}
		finally
		{
			startServer();
		}
		press(BACK);
		awaitScreen(ScoreScreen.class);
	}

	@Test
	public void blankFeedbackSendsNothing() throws Exception
	{
		// A text of only spaces counts as blank: no f.php line is added and the app goes straight
		// back to the score screen.
		FeedbackScreen feedback = typeFeedback("   ");
		int posts = count(serverOutput(), "f.php");
		submit(feedback);
		awaitScreen(ScoreScreen.class);
		assertEquals(posts, count(serverOutput(), "f.php"));
	}

	@Test
	public void helpShowsTheHelpTextAndContinueReturns() throws Exception
	{
		ScoreScreen screen = home();
		focus(field(screen, "helpButton"), UP, RIGHT);
		press(FIRE);
		awaitScreen(HelpScreen.class);
		assertTrue(shown().contains("CricMeter LITE!|HELP|CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores."));
		// Waits until some item holds focus, so that FIRE acts on it.
		await("continue focused", () -> Probe.focused(current()) != null);
		press(FIRE);
		awaitScreen(ScoreScreen.class);
	}

	@Test
	public void aboutShowsNameSitesVersionAndLogo() throws Exception
	{
		ScoreScreen screen = home();
		focus(field(screen, "aboutButton"), UP, RIGHT, RIGHT);
		press(FIRE);
		awaitScreen(AboutScreen.class);
		assertTrue(shown().contains("CricMeter LITE!|ABOUT|www.scores.example||v1.8|www.studio.example|info@studio.example|"));
		await("continue focused", () -> Probe.focused(current()) != null);
		press(FIRE);
		awaitScreen(ScoreScreen.class);
	}

	@Test
	public void backKeyReturnsFromFeedbackHelpAndAbout() throws Exception
	{
		// Key paths from Refresh, in the same order as the screens below.
		int[][] ways = {{UP}, {UP, RIGHT}, {UP, RIGHT, RIGHT}};
		Class<?>[] screens = {FeedbackScreen.class, HelpScreen.class, AboutScreen.class};
		for (int i = 0; i < ways.length; i++)
		{
			home();
			press(ways[i]);
			press(FIRE);
			awaitScreen(screens[i]);
			press(BACK);
			awaitScreen(ScoreScreen.class);
		}
	}

	/**
	 * Sets both the display and the paintable area to the new size, then reports a size change so
	 * the current screen is laid out again.
	 */
	private static void resize(int width, int height)
	{
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		display.setDisplayRectangle(new Rectangle(0, 0, width, height));
		display.setDisplayPaintable(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}

	private static int helpY()
	{
		try
		{
			// When the current screen has no helpButton field, the result is -1, so the waits
			// below keep polling while screens change.
			return ((Component) field(current(), "helpButton")).getY();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	@Test
	public void sizeChangeRebuildsTheScreenAndKeepsTypedFeedback() throws Exception
	{
		FeedbackScreen feedback = typeFeedback("Typed before turning");
		LabelItem input = (LabelItem) field(feedback, "feedbackInput");
		try
		{
			resize(320, 240);
			await("the new size", () -> DeviceInfo.getInstance().getDisplayWidth() == 320);
			settle();
			// assertSame, not equals: after the rebuild the screen still holds the very same input
			// item.
			assertSame(input, field(feedback, "feedbackInput"));
			// Focus moves to Submit before the display is turned back, so the text is checked
			// after a layout made with focus elsewhere.
			focus(field(feedback, "submitButton"), DOWN);
			resize(240, 320);
			await("the old size", () -> DeviceInfo.getInstance().getDisplayWidth() == 240);
			settle();
			assertEquals("Typed before turning", input.getText());
			press(BACK);
			awaitScreen(ScoreScreen.class);
			resize(320, 240);
			// The score screen lays itself out again for 320 wide: Help moves to the top left.
			await("the 320 layout", () -> helpY() < 20);
		}
		finally
		{
			resize(240, 320);
			// Waits for Help to sit low on the 240x320 layout before home(), so the next test
			// starts from the usual layout.
			await("the 240x320 layout", () -> helpY() > 200);
			home();
		}
	}
}
