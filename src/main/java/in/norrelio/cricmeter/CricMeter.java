package in.norrelio.cricmeter;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.ActivationScreen;
import unnamed.DeviceInfo;
import unnamed.JsonObject;
import unnamed.Resources;

/**
 * The MIDlet: starts the display and the splash screens, and makes each screen once, on first
 * use. It also keeps the header banner that the update check answers.
 */
public final class CricMeter extends MIDlet
{
	Resources resources = new Resources();
	/** The phone model. */
	String pmValue = System.getProperty("microedition.platform");
	private boolean started;
	private boolean updateCheck;
	private ScoreScreen scoreScreen;
	private StartScreen startScreen;
	private HelpScreen helpScreen;
	private AboutScreen aboutScreen;
	private FeedbackScreen feedbackScreen;
	private IntervalScreen autoModeScreen;
	/** [type, src, url]: the text banner until an update check answers another. */
	private Vector banner = new Vector();
	private Hashtable bannerCache = new Hashtable();

	public CricMeter()
	{
		banner.addElement("TEXT");
		banner.addElement("www.scores.example");
		banner.addElement("http://www.scores.example");
	}

	protected void startApp()
	{
		// startApp runs again after a pause; this flag keeps the display, splash screens and
		// memory check to the first start only.
		if (started)
		{
			return;
		}
		started = true;
		// Screens reach the display through DeviceInfo.getInstance(), so this has to run before
		// any screen is shown or repainted.
		DeviceInfo.init(this);
		new SplashScreen2(this).show();
		// The memory check shows the splash screen, which waits and then shows the score screen.
		new ActivationScreen(new SplashScreen(this), this).checkMemoryAndStart(null, null, null, null, null, null, false);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	ScoreScreen getScoreScreen()
	{
		if (scoreScreen == null)
		{
			scoreScreen = new ScoreScreen(this);
		}
		return scoreScreen;
	}

	StartScreen getStartScreen()
	{
		if (startScreen == null)
		{
			startScreen = new StartScreen(this);
		}
		return startScreen;
	}

	HelpScreen getHelpScreen()
	{
		if (helpScreen == null)
		{
			helpScreen = new HelpScreen(this);
		}
		return helpScreen;
	}

	AboutScreen getAboutScreen()
	{
		if (aboutScreen == null)
		{
			aboutScreen = new AboutScreen(this);
		}
		return aboutScreen;
	}

	FeedbackScreen getFeedbackScreen()
	{
		if (feedbackScreen == null)
		{
			feedbackScreen = new FeedbackScreen(this);
		}
		return feedbackScreen;
	}

	IntervalScreen getAutoModeScreen()
	{
		if (autoModeScreen == null)
		{
			// The auto-mode screen is built on the score screen, so asking for it also creates the
			// score screen.
			autoModeScreen = new IntervalScreen(getScoreScreen());
		}
		return autoModeScreen;
	}

	/**
	 * Marks the update check that sendUsageStats starts.
	 */
	void setUpdateCheck(boolean updateCheck)
	{
		this.updateCheck = updateCheck;
	}

	/**
	 * Reads the banner from the update check's answer, {"type": "IMG" or "TEXT", "src": image URL
	 * or text, "url": click URL}; an empty or unreadable answer keeps the banner.
	 */
	void handleUpdateResponse(String response)
	{
		// Only an answer to a check marked by setUpdateCheck(true) is read, and only once; later
		// answers are ignored until the next mark.
		if (!updateCheck)
		{
			return;
		}
		// Cleared before parsing, so an answer that fails to parse also ends the check.
		updateCheck = false;
		try
		{
			JsonObject answer = new JsonObject(response);
			Vector read = new Vector();
			read.addElement(answer.getString("type"));
			read.addElement(answer.getString("src"));
			read.addElement(answer.getString("url"));
			// The banner is replaced only after all three fields are read, so a partial answer
			// never leaves a half-filled banner.
			banner = read;
		}
		catch (Exception e)
		{
		}
	}

	Vector getBanner()
	{
		return banner;
	}

	/**
	 * Downloaded banner images by URL.
	 */
	Hashtable getBannerCache()
	{
		return bannerCache;
	}

	/**
	 * Form encoding: letters, digits and "-_.*" kept, space as '+', every other UTF-8 byte as %XX.
	 */
	static String urlEncode(String text)
	{
		byte[] bytes;
		try
		{
			bytes = text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// If UTF-8 is unsupported, the platform's default encoding is used.
			bytes = text.getBytes();
		}
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			// Masked to 0..255 so that bytes above 0x7F index the hex digits. Without the mask, b
			// >> 4 would be negative. For example, "é" gives the UTF-8 bytes C3 A9 and becomes
			// "%C3%A9".
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) >= 0)
			{
				encoded.append((char) b);
			}
			else if (b == ' ')
			{
				encoded.append('+');
			}
			else
			{
				encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
			}
		}
		return encoded.toString();
	}
}
