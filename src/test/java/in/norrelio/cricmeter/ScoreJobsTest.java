/*
 * Drives the booted MIDlet's score screen with key presses and checks each result in two places:
 * the texts and icon colours the screen shows, and the request lines the local server writes to
 * its log. Each test calls home() to get the score screen before pressing keys. Tests that
 * overwrite matches.json or banner.json, or stop the server, put it back in a finally block and
 * refresh, so the next test again sees the usual first match. refresh() counts the c.php lines
 * before firing so that it can wait for one new scores request.
 */
package in.norrelio.cricmeter;

import static in.norrelio.cricmeter.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.ActivationScreen;
import unnamed.ButtonItem;
import unnamed.FieldLabel;
import unnamed.Probe;

/**
 * The score screen's jobs, through the booted MIDlet and the stand-in.
 */
public class ScoreJobsTest
{
	/**
	 * The first match's texts joined by '|', in the form the assertions search for in shown().
	 * Tests that overwrite matches.json restore it and refresh so that later tests still find this
	 * string.
	 */
	static final String FIRST_MATCH = "1st Test, Day 2|Harbour Oval|Northshire 212/4 (58.3)|212/4|Patel 88*, Brooks 41*|Lee 2/45|Southvale 301 all out|Northshire trail by 89|";

	@BeforeClass
	public static void start() throws Exception
	{
		// The MIDlet is booted once for the whole class, so the screen, focus and data files left
		// by one test carry over into the next.
		boot();
	}

	private static String match(String desc)
	{
		// Only desc varies between matches built here, so a test finds its own match by searching
		// for desc followed by '|'.
		return "{\"desc\": \"" + desc + "\", \"venue\": \"V\", \"line1\": \"a\", \"line2\": \"b\", \"line3\": \"c\", \"line4\": \"d\", \"line5\": \"e\", \"line6\": \"f\"}";
	}

	/** Refresh is focused on the score screen: fires it and waits for the scores' request. */
	private static void refresh() throws Exception
	{
		// Scores requests logged so far; the wait below ends only when the count passes this, so a
		// refresh that sends no request never satisfies it.
		int polls = count(serverOutput(), "c.php");
		press(FIRE);
		await("a scores request", () -> {
			try
			{
				return count(serverOutput(), "c.php") > polls;
			}
			catch (Exception e)
			{
				// An exception while reading the log counts as "no new request yet", so await
				// keeps polling instead of failing the test.
				return false;
			}
		});
		// The server logs the request before it sends the answer, so the settle() call comes after
		// the wait.
		settle();
	}

	@Test
	public void startPostsStatisticsLoadsTheBannerAndShowsTheFirstMatch() throws Exception
	{
		ScoreScreen screen = home();
		String log = serverOutput();
		// The statistics post and the banner fetch both happen at start, before any refresh, and
		// the banner image is fetched with POST.
		assertTrue(log.contains("a.php: usage statistics c=mobile9&a=YOUR_APP_ID&l=en&pm="));
		assertTrue(log.contains("banner: POST http://ads.scores.example/banner.gif"));
		assertTrue(log.contains("c.php: scores asked"));
		assertTrue(shown(), shown().contains(FIRST_MATCH));
		// With the usual data of several matches, every button on the score screen, Switch
		// included, can take focus at start.
		for (String name : new String[] {"refreshButton", "switchButton", "autoButton", "feedbackButton", "helpButton", "aboutButton", "exitButton"})
		{
			assertTrue(name, Probe.canFocus((ButtonItem) field(screen, name)));
		}
	}

	@Test
	public void arrowKeysMoveTheFocusAndSwapInTheZoomIcon() throws Exception
	{
		ScoreScreen screen = home();
		FieldLabel feedback = (FieldLabel) field(screen, "feedbackButton");
		// Probe.iconColor reads the icon's top-left pixel. The Feedback icon changes colour when
		// focus arrives from Refresh (one UP) and changes back when focus moves on to Help.
		assertEquals(0xA040A0, Probe.iconColor(feedback));
		focus(feedback, UP);
		assertEquals(0xF0A0F0, Probe.iconColor(feedback));
		focus(field(screen, "helpButton"), RIGHT);
		assertEquals(0xA040A0, Probe.iconColor(feedback));
		assertEquals(0xA0C0F0, Probe.iconColor((FieldLabel) field(screen, "helpButton")));
	}

	@Test
	public void switchStepsThroughTheMatchesAndWrapsRound() throws Exception
	{
		ScoreScreen screen = home();
		// Switch is one RIGHT from Refresh. One press shows the second match, and two more presses
		// (three in all) wrap back to the first, so the usual data holds three matches.
		focus(field(screen, "switchButton"), RIGHT);
		press(FIRE);
		settle();
		assertTrue(shown().contains("3rd ODI|Riverside Park|"));
		press(FIRE, FIRE);
		settle();
		assertTrue(shown().contains(FIRST_MATCH));
	}

	@Test
	public void switchIsDisabledWithOneMatch() throws Exception
	{
		ScoreScreen screen = home();
		ButtonItem switchButton = (ButtonItem) field(screen, "switchButton");
		try
		{
			// With a single match Switch can't take focus and its icon takes a third colour. The
			// finally block restores the file and refreshes, so the last assertion and later tests
			// see Switch enabled.
			writeData("matches.json", "{\"matches\": [" + match("Only match") + "]}");
			refresh();
			assertTrue(shown().contains("Only match|"));
			assertFalse(Probe.canFocus(switchButton));
			assertEquals(0x404040, Probe.iconColor(switchButton));
		}
		finally
		{
			restoreData("matches.json");
			refresh();
		}
		// This is checked after the restore, so it shows that Switch is disabled only while one
		// match is served.
		assertTrue(Probe.canFocus(switchButton));
	}

	@Test
	public void refreshPaintsGettingScoresWhileItWaitsThenShowsNewScores() throws Exception
	{
		ScoreScreen screen = home();
		// The server is stopped and a plain socket takes over its port. The socket accepts the
		// app's connection but never answers, which holds the app in its waiting state long enough
		// to paint it.
		stopServer();
		try
		{
			try (ServerSocket held = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress()))
			{
				press(FIRE);
				try (Socket waiting = held.accept())
				{
					await("the popup", () -> "Getting Scores...".equals(screen.getProperty("POPUPTEXT")));
					Image painted = Image.createImage(240, 320);
					MIDletBridge.getMIDletAccess().getDisplayAccess().paint(painted.getGraphics());
					int[] pixel = new int[1];
					// The whole display is painted into a 240x320 image and the pixel at (60, 140)
					// is sampled. It must have red above 0xE0, green above 0xB0 and blue below
					// 0x50.
					painted.getRGB(pixel, 0, 1, 60, 140, 1, 1);
					int rgb = pixel[0];
					assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xFF) > 0xE0 && (rgb >> 8 & 0xFF) > 0xB0 && (rgb & 0xFF) < 0x50);
				}
			}
			// The retries are refused, then the error screen shows.
			awaitScreen(StartScreen.class);
			assertTrue(shown().contains("ERROR|Internet Access Error!"));
		}
		finally
		{
			// The server is restarted in the finally block, so a failed assertion doesn't leave
			// later tests without a server.
			startServer();
		}
		// The error screen has replaced the score screen, so home() is needed before Refresh can
		// be pressed again.
		home();
		writeData("matches.json", "{\"matches\": [" + match("Day 3 now") + "]}");
		try
		{
			refresh();
			assertTrue(shown().contains("Day 3 now|"));
			// Once the new scores arrive, the popup text property is cleared.
			assertEquals(null, screen.getProperty("POPUPTEXT"));
		}
		finally
		{
			restoreData("matches.json");
			refresh();
		}
	}

	@Test
	public void autoStoresEachIntervalModeAndTheIconFollows() throws Exception
	{
		// Three parallel tables: the button picked on the interval screen, the autoMode it must
		// store, and the Auto icon colour expected afterwards. Both timed modes share one icon
		// colour, and off has another.
		String[] buttons = {"every30SecButton", "every2MinButton", "autoOffButton"};
		int[] modes = {1, 4, 0};
		int[] icons = {0xA0F0F0, 0xA0F0F0, 0xE0E0E0};
		for (int i = 0; i < buttons.length; i++)
		{
			ScoreScreen screen = home();
			FieldLabel auto = (FieldLabel) field(screen, "autoButton");
			// Auto is two RIGHTs from Refresh.
			focus(auto, RIGHT, RIGHT);
			press(FIRE);
			awaitScreen(IntervalScreen.class);
			Object choice = field(current(), buttons[i]);
			// Presses DOWN at most three times, until the wanted choice holds focus, so the loop
			// always ends. A choice that is never reached is caught by the assertions below.
			for (int k = 0; k < 3 && Probe.focused(current()) != choice; k++)
			{
				press(DOWN);
				settle();
			}
			press(FIRE);
			awaitScreen(ScoreScreen.class);
			settle();
			assertEquals(modes[i], screen.autoMode);
			// A fresh SettingsStore reads back the same mode, which shows the choice was saved and
			// not only held on the screen.
			assertEquals(modes[i], new SettingsStore().loadAutoMode());
			assertEquals(icons[i], Probe.iconColor(auto));
		}
	}

	@Test
	public void clockThreadPollsOnTheAutoSchedule() throws Exception
	{
		ScoreScreen screen = home();
		int mode = screen.autoMode;
		// A 100 ms tick gives about 15 ticks in the 1.5 s window. The finally block restores the
		// mode and sets the interval to 30000 ms.
		screen.refreshIntervalMs = 100;
		try
		{
			screen.autoMode = 0;
			for (Thread thread : Thread.getAllStackTraces().keySet())
			{
				if (thread instanceof ClockThread)
				{
					thread.interrupt();
				}
			}
			// With autoMode 0 the clock still ticks (at least 5 times) but asks for no scores.
			int[] off = ticksAndPolls(screen);
			assertTrue(off[0] >= 5);
			assertEquals(0, off[1]);
			screen.autoMode = 1;
			int[] every = ticksAndPolls(screen);
			// With autoMode 1 there is one poll per tick, within one either way, e.g. 15 ticks and
			// 14 to 16 polls.
			assertTrue(Math.abs(every[0] - every[1]) <= 1);
			screen.autoMode = 4;
			int[] fourth = ticksAndPolls(screen);
			// With autoMode 4 there is one poll per four ticks, e.g. 15 ticks give 15/4 = 3 in
			// integer division, so 2 to 4 polls pass.
			assertTrue(fourth[0] + " ticks, " + fourth[1] + " polls", Math.abs(fourth[0] / 4 - fourth[1]) <= 1);
		}
		finally
		{
			screen.autoMode = mode;
			screen.refreshIntervalMs = 30000;
		}
	}

	/** Clock ticks and scores requests in 1.5 s. */
	private static int[] ticksAndPolls(ScoreScreen screen) throws Exception
	{
		// Counting starts 300 ms after the mode change, then ticks and c.php lines are compared
		// across 1.5 s.
		Thread.sleep(300);
		int ticks = screen.tickCount;
		int polls = count(serverOutput(), "c.php");
		Thread.sleep(1500);
		return new int[] {screen.tickCount - ticks, count(serverOutput(), "c.php") - polls};
	}

	@Test
	public void imgBannerIsDownloadedOnceDecodedAndAnimated() throws Exception
	{
		home();
		refresh();
		// Only one banner request appears even after a refresh, because the image stays in the
		// MIDlet's banner cache under its URL.
		assertEquals(1, count(serverOutput(), "banner: "));
		assertTrue(midlet.getBannerCache().containsKey("http://ads.scores.example/banner.gif"));
		// The decoded GIF has three frames. The await collects the header's icon colours until two
		// different ones have been seen, which shows the frames change over time.
		assertEquals(3, ScoreScreen.gifDecoder.getFrameCount());
		Set<Integer> colours = new HashSet<>();
		await("two frames shown", () -> colours.add(Probe.iconColor(ScoreScreen.headerItem)) && colours.size() >= 2);
	}

	@Test
	public void textBannerShowsItsText() throws Exception
	{
		home();
		// For a TEXT banner, src is the text itself. The loop refreshes up to three times until
		// that text appears.
		writeData("banner.json", "{\"type\": \"TEXT\", \"src\": \"Scores on the go\", \"url\": \"http://www.scores.example/go\"}");
		try
		{
			for (int i = 0; i < 3 && !shown().contains("Scores on the go|"); i++)
			{
				refresh();
			}
			// The text banner is the last text on the screen.
			assertTrue(shown().endsWith("|Scores on the go|"));
		}
		finally
		{
			restoreData("banner.json");
			// Refreshes up to three times until the text banner is gone again, so later tests see
			// the usual banner.
			for (int i = 0; i < 3 && shown().contains("Scores on the go|"); i++)
			{
				refresh();
			}
		}
	}

	@Test
	public void statusUserMessageShowsTheDialogAndOkGoesBack() throws Exception
	{
		home();
		// A status block with a userMessage and proceed "true" brings up an ActivationScreen with
		// the message and an OK button. OK leads back to the score screen.
		writeData("matches.json", "{\"matches\": [" + match("With news") + "], \"status\": {\"userMessage\": \"Scores resume at 6 pm\", \"proceed\": \"true\"}}");
		try
		{
			refresh();
			awaitScreen(ActivationScreen.class);
			assertTrue(shown().contains("Scores resume at 6 pm|OK|"));
			press(FIRE);
			awaitScreen(ScoreScreen.class);
		}
		finally
		{
			restoreData("matches.json");
			// home() is called again in case the test stopped on the activation screen.
			home();
			refresh();
		}
	}
}
