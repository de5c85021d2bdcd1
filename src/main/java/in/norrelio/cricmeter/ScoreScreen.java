/*
 * Shows live cricket scores on one screen. show() builds an absolutely positioned layout of icon
 * buttons and text labels, choosing coordinates, fonts, icon files and scale factors from the
 * exact display size. It then blocks on a ScoreLoader task and starts a ClockThread for the time
 * label. fetchMatches posts a form request, decodes the compressed reply into a Vector of
 * per-match Hashtables, rebuilds the banner through loadHeaderItem, and enables the switch button
 * only when there are two or more matches. showCurrentMatch copies one match into the labels. The
 * focus, blur and action handlers swap icons and route button presses. Fonts, scales, isCompact,
 * headerItem and the GIF state are static, so every build overwrites them for all instances.
 */
package in.norrelio.cricmeter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.media.Manager;

import unnamed.AbsoluteLayout;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ActivationScreen;
import unnamed.BackgroundRenderer;
import unnamed.BaseScreen;
import unnamed.BorderStyle;
import unnamed.ButtonItem;
import unnamed.Component;
import unnamed.CompressedInputStream;
import unnamed.DeviceInfo;
import unnamed.FieldLabel;
import unnamed.FocusListener;
import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.Image;
import unnamed.Resources;

public final class ScoreScreen extends BaseScreen
implements ActionListener, FocusListener {
	/**
	 * Owning MIDlet; supplies resources, the banner and its cache, the other screens,
	 * platformRequest and notifyDestroyed.
	 */
	CricMeter midlet;
	private ButtonItem helpButton;
	private ButtonItem feedbackButton;
	private ButtonItem exitButton;
	private ButtonItem aboutButton;
	private ButtonItem switchButton;
	private ButtonItem refreshButton;
	ButtonItem autoButton;
	Resources resources;
	private String helpText;
	/**
	 * Default Y of the lower and upper button rows; several size branches in show() replace them,
	 * and the button Y coordinates are copied from them.
	 */
	private int lowerRowY = 280, upperRowY = 210;
	private int padding = 0;
	private int footerY = 298;
	private int imageY = 240; 
	private Image image;
	/**
	 * Index into matches of the match on screen; switch presses advance it modulo the size, and
	 * showCurrentMatch resets it to 0 when a smaller list leaves it out of range.
	 */
	private int matchIndex = 0;
	/**
	 * One label per match field, created in show(); showCurrentMatch dereferences them, so it
	 * needs a completed build first.
	 */
	private FieldLabel descLabel, venueLabel, line1Label, line2Label, line3Label, line4Label, line5Label, line6Label;
	private int dateY = 5; 
	/**
	 * Default label rows in pixels; each size branch in show() sets its own set, and the last
	 * branch assigned keeps its values until the next build.
	 */
	private int descY = 60, venueY = 75, line1Y = 90, line2Y = 110, line3Y = 140, line4Y = 160, line5Y = 175, line6Y = 190;
	/**
	 * gapX spaces the upper-row buttons horizontally; gapY is also used as a horizontal step, for
	 * the lower-row buttons (help at gapY, about at 2*gapY, exit at 3*gapY).
	 */
	private int gapX = 80, gapY = 60;
	/**
	 * Font resource names resolved through resources.getFont; they are static and reassigned by
	 * size branches, so a build inherits whatever the previous build left unless its branch sets
	 * them.
	 */
	public static String smallFont = "mPustakFont";
	public static String mediumFont = "mPustakFont12";

	private static String largeFont = "mPustakFont24";
	/**
	 * Loaded from SettingsStore in the constructor; 0 selects the auto-off icons, any other value
	 * the auto-on icons.
	 */
	int autoMode = 0;
	/**
	 * Set at the start of a build so later show() calls only check the size; checkSizeAndLayout
	 * clears it to force a full rebuild.
	 */
	private boolean isBuilt = false;
	/**
	 * Icon resource names, loaded as "/" + name; the landscape branches switch most of them to
	 * their _v variants.
	 */
	private String helpIcon = "HELP.png";
	private String helpZoomIcon = "HELP_zoom.png";
	private String aboutIcon = "ABOUT.png";
	private String aboutZoomIcon = "ABOUT_zoom.png";
	private String refreshIcon = "REFRESH.png";
	private String refreshZoomIcon = "REFRESH_zoom.png";
	private String autoOnIcon = "AUTOON.png";
	String autoOnZoomIcon = "AUTOON_zoom.png";
	private String autoOffIcon = "AUTOOFF.png";
	String autoOffZoomIcon = "AUTOOFF_zoom.png";
	private String exitIcon = "EXITMAIN.png";
	private String exitZoomIcon = "EXITMAIN_zoom.png";
	private String feedbackIcon = "FEEDBACK.png";
	private String feedbackZoomIcon = "FEEDBACK_zoom.png";
	private String switchIcon = "SWITCH.png";
	private String switchZoomIcon = "SWITCH_zoom.png";
	private String switchDisabledIcon = "SWITCH_dis.png";
	/**
	 * Absolute positions of each button, set by show() before the buttons are created.
	 */
	private int feedbackX, feedbackY, helpX, helpY, aboutX, aboutY, refreshX, refreshY, switchX, switchY, autoX, autoY, exitX, exitY;
	/**
	 * Pixel width of the sample time text "88:88 PP " in the digital font plus 10, computed on
	 * each build.
	 */
	public static int timeWidth;
	/* data */
	private Vector matches;
	/**
	 * Target opened through platformRequest when the banner is pressed; taken from banner element
	 * 2, or the fixed fallback when the image banner fails.
	 */
	private String clickUrl;
	/**
	 * Sent as n with usage stats and incremented only after the body has been written and flushed.
	 */
	private int postCount = 1;
	/**
	 * Sent as n with each match request and incremented after the body is written; values
	 * divisible by 3 trigger sendUsageStats.
	 */
	private int pollCount = 1;
	int tickCount = 1;
	/**
	 * Default of 30000 ms, which is 30 seconds.
	 */
	int refreshIntervalMs = 30000;
	int ticksPerStep = 1;
	/**
	 * MIME types the media Manager reports as supported, queried in the constructor with a null
	 * protocol (all protocols).
	 */
	private String[] contentTypes;

	/* gif support */
	static GifDecoder gifDecoder;
	/**
	 * True while the current banner came through gifDecoder; cleared on exit, on text banners and
	 * when loading the image banner fails.
	 */
	static boolean isGif = false;
	/**
	 * Static banner button; it is reset to null on each build, removed and rebuilt by
	 * loadHeaderItem, and stays null when the midlet has no banner.
	 */
	static ButtonItem headerItem;

	/**
	 * Upper bound on banner image height and the height given to the banner button; defaults to 40
	 * and is replaced per layout.
	 */
	int imageMaxHeight = 40;

	/**
	 * Display height recorded at the last build; checkSizeAndLayout compares it to detect a resize
	 * or rotation.
	 */
	private int lastHeight;

	/**
	 * Display width recorded at the last build, paired with lastHeight.
	 */
	private int lastWidth;

	/**
	 * Scales both sides by largeScale and truncates to int; a 200x120 icon at 0.25 becomes 50x30.
	 */
	private static Image scaleLarge(Image normalIcon) {
		return normalIcon.scaled((int) (normalIcon.getWidth() * largeScale), (int) (normalIcon.getHeight() * largeScale));
	}
	/**
	 * Same as scaleLarge with mediumScale; used for the normal icons of feedback, help, about and
	 * exit.
	 */
	private static Image scaleMedium(Image normalIcon) {
		return normalIcon.scaled((int) (normalIcon.getWidth() * mediumScale), (int) (normalIcon.getHeight() * mediumScale));
	}	
	/**
	 * Same as scaleLarge with smallScale; used for the focused icons of switch and auto.
	 */
	static Image scaleSmall(Image normalIcon) {
		return normalIcon.scaled((int) (normalIcon.getWidth() * smallScale), (int) (normalIcon.getHeight() * smallScale));
	}	
	/**
	 * Scaling for focused side-button icons: mediumScale when isCompact is false, otherwise
	 * smallScale, so the zoom size depends on the layout branch.
	 */
	private static Image scaleButton(
			Image normalIcon) {
		if (!isCompact) {
			return normalIcon.scaled((int) (normalIcon.getWidth() * mediumScale), (int) (normalIcon.getHeight() * mediumScale));
		}
		return normalIcon.scaled((int) (normalIcon.getWidth() * smallScale), (int) (normalIcon.getHeight() * smallScale));
	}
	/**
	 * Defaults only; show() sets largeScale and mediumScale before the size branches and many
	 * branches change them again, and being static they persist into later builds.
	 */
	private static float largeScale = 0.25f, mediumScale = 0.208f, smallScale = 0.27f;
	/**
	 * Starts true; the size branches that touch it only set it to false. When it is true,
	 * loadHeaderItem installs the compact focus chain.
	 */
	private static boolean isCompact = true;
	/**
	 * Chooses the banner height cap by width band first, then by height. A 480x800 display gives
	 * 107, 480x320 gives 53 (width ≤ 480, height < 640), and 320x240 gives 28.
	 */
	private static int computeImageMaxHeight() {
		int dw = DeviceInfo.getInstance().getDisplayWidth();
		int dh = DeviceInfo.getInstance().getDisplayHeight();
		if (dw <= 128) {
			return 20;
		} else if (dw <= 176) {
			return 28;
		} else if (dw <= 240) {
			return 36;
		} else if (dw <= 320) {
			if (dh >= 480) {
				return 80;
			}
			return 28;
		} else if (dw <= 480) {
			if (dh >= 800) {
				return 107;
			}
			if (dh >= 640) {
				return 80;
			}
			return 53;
		} else if (dw <= 640) {
			if (dh >= 640) {
				return 107;
			}
			if (dh >= 480) {
				return 80;
			}
			return 53;
		} else {
			if (dh >= 640) {
				return 107;
			}
			return 80;
		}
	}
	/**
	 * Clears margins and borders and sets background transparency to 0 on the normal, selected and
	 * disabled styles, plus the pressed style for ButtonItem. Every button, label and banner
	 * passes through it before being placed at absolute coordinates.
	 */
	private static void resetMargins(final Component item) {
		item.getStyle().setMargin(0, 0, 0, 0);
		item.getSelectedStyle().setMargin(0, 0, 0, 0);
		item.getStyle().setMargin(0, 0, 0, 0);
		item.getStyle().setBorder(null);
		item.getSelectedStyle().setBorder(null);
		item.getDisabledStyle().setBorder(null);
		item.getStyle().setBorder(null);
		if(item instanceof ButtonItem){
			((ButtonItem)item).getPressedStyle().setBorder(null);
			((ButtonItem)item).getPressedStyle().setMargin(0, 0, 0, 0);
		}
		item.getStyle().setBgTransparency(0);
		item.getSelectedStyle().setBgTransparency(0);
		item.getDisabledStyle().setBgTransparency(0);
		item.getStyle().setBgTransparency(0);
		if(item instanceof ButtonItem){
			((ButtonItem)item).getPressedStyle().setBgTransparency(0);
		}
	}

	/**
	 * Only records state and starts background work; no components exist until show() runs the
	 * first build.
	 */
	public ScoreScreen(final CricMeter midlet) {
		this.midlet = midlet;
		this.resources = midlet.resources;
		// The initial size is recorded here, and show() records it again when it builds.
		this.lastWidth = DeviceInfo.getInstance().getDisplayWidth();
		this.lastHeight = DeviceInfo.getInstance().getDisplayHeight();
		// Default help text with hard line breaks; most size branches replace it with wording
		// wrapped for their width.
		this.helpText = "CricMeter tracks latest Cricket scores for\n"+
		"you!\n"+
		"Choose 'Refresh' to get latest scores.\n"+
		"Choose 'Switch' to see other matches.\n"+
		"Set 'Auto' mode to automatically get latest\n"+
		"scores.\n"+
		"Press middle button to continue.";
		SettingsStore prs = new SettingsStore();
		// Loaded before any build so the auto button gets the matching icon on its first creation.
		autoMode = prs.loadAutoMode();
		gifDecoder = new GifDecoder();
		// Passing null asks the media Manager for the content types of all protocols.
		this.contentTypes = Manager.getSupportedContentTypes(null);
		String contentType = "";
		for (int i = 0, length = contentTypes.length; i < length; i++) {
			contentType = contentTypes[i];
		}
		// Constructed with this screen; no reference to it is kept here.
		new MatchPollTask(this);
		new StartupThread(this).start();
	}
	/**
	 * Posts a form-encoded parameter string to the resolved stats URL. handleUpdateResponse then
	 * receives the body on HTTP 200 with a known length, or an empty string for any other status
	 * or unknown length. Any exception returns before handleUpdateResponse is called, though the
	 * finally block still closes the streams and connection.
	 */
	public final void sendUsageStats(){
		// Set before any network work, so it holds even when the request fails.
		midlet.setUpdateCheck(true);				
		String response = "";
		String requestUrl = "http://update.appserver.example/api/a.php";
		// The hard-coded endpoint is passed through resolveUrl before Connector.open uses it.
		requestUrl = ActivationScreen.resolveUrl(requestUrl);
		SettingsStore prs = new SettingsStore();
		String requestBody = "c="+AppConstants.buildCode+"&a=YOUR_APP_ID"+
		"&l="+AppConstants.localeCode+
		"&pm="+midlet.pmValue+
		"&n="+postCount+
		"&v="+AppConstants.versionName+
		"&dw="+DeviceInfo.getInstance().getDisplayWidth()+
		"&dh="+DeviceInfo.getInstance().getDisplayHeight()+
		"&i="+prs.getUniqueId()+
		"&st="+AppConstants.platformTag+
		"&im="+ActivationScreen.getImei()+
		"&cm="+prs.getLastCmRecord()+
		"&ac="+prs.getLastAccountRecord()+
		"&e="+AppConstants.ltCode;
		HttpConnection hc = null;
		DataInputStream dis = null;
		DataOutputStream dos = null;
		try {
			hc = (HttpConnection) Connector.open(requestUrl, Connector.READ_WRITE);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// The length comes from the same default-charset getBytes() call used for the body
			// written below, so header and body agree.
			hc.setRequestProperty("Content-Length",String.valueOf(requestBody.getBytes().length));
			dos = hc.openDataOutputStream();
			dos.write(requestBody.getBytes());
			dos.flush();
			// Incremented only after the body is flushed, so a failure while opening or writing
			// leaves the counter unchanged.
			postCount++;
			if (hc.getResponseCode() == HttpConnection.HTTP_OK) {
				dis = hc.openDataInputStream();
				// getLength is -1 when the server sends no length; the response then stays empty
				// rather than being read to end of stream.
				int len = (int) hc.getLength();
				if (len != -1) {
					byte[] buffer = readBody(dis, len);
					response = new String(buffer);
				}
			}
		} catch (Exception ex) {
			// Skips handleUpdateResponse entirely; the finally block below still runs.
			return;
		} finally {
			// Closes input, output and connection in that order, each in its own try, so one
			// failing close does not skip the others.
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception ex) {
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception ex) {
				}
			}
			if (hc != null) {
				try {
					hc.close();
				} catch (Exception ex) {
				}
			}
		}				
		midlet.handleUpdateResponse(response);				
	}
	/**
	 * Reads exactly len bytes in chunks of at most 1024. For len 2500 with full reads that is
	 * 1024, 1024 and then 452. A len of 0 returns an empty array, a negative len throws
	 * IOException, and an early end of stream throws EOFException.
	 */
	private static byte[] readBody(DataInputStream dis, int len) throws IOException {
		if (len < 0) {
			throw new IOException();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int remaining = len;
		while (remaining > 0) {
			// Math.min keeps the last read from asking for more than the bytes still owed, so the
			// stream is never read past len.
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n == -1) {
				throw new EOFException();
			}
			baos.write(buf, 0, n);
			remaining -= n;
		}
		return baos.toByteArray();
	}
	/**
	 * Fetches a URL with GET and follows 301 and 302 responses through the Location header. On
	 * HTTP 200 with a known length it returns a Vector of [Content-Type header String, body
	 * byte[]]. It returns null on any exception, an unknown length, or any other status code.
	 */
	private Vector downloadResource(String fileUrl) {
		/* follow redirects until a final response arrives */
		while (true) {
			HttpConnection hc = null;
			DataInputStream dis = null;
			byte[] buffer = null;
			DataOutputStream dos = null;
			String redirectUrl = null;
			try {
				hc = (HttpConnection) Connector.open(fileUrl,
						Connector.READ_WRITE);
				hc.setRequestMethod(HttpConnection.GET);
				hc.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
				dos = hc.openDataOutputStream();
				dos.flush();
				if (hc.getResponseCode() == HttpConnection.HTTP_MOVED_PERM
						|| hc.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP) {
					// A redirect stores the target and falls through to the finally block; the
					// loop then retries with fileUrl set to that target.
					redirectUrl = hc.getHeaderField("location");
				} else if (hc.getResponseCode() == HttpConnection.HTTP_OK) {
					// May be null when the server sends no Content-Type; callers also check the
					// URL suffix for GIF detection.
					String contentType = hc.getHeaderField("Content-Type");
					dis = hc.openDataInputStream();
					int len = (int) hc.getLength();
					if (len == -1) {
						return null;
					}
					buffer = readBody(dis, len);
					Vector result = new Vector();
					result.addElement(contentType);
					result.addElement(buffer);
					return result;
				}
			} catch (Exception ex) {
				return null;
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (Exception ex) {
					}
				}
				if (dos != null) {
					try {
						dos.close();
					} catch (Exception ex) {
					}
				}
				if (hc != null) {
					try {
						hc.close();
					} catch (Exception ex) {
					}
				}
			}
			// Reached for any status that is neither OK nor a redirect, since only a redirect sets
			// redirectUrl.
			if (redirectUrl == null) {
				return null;
			} else {
				fileUrl = redirectUrl;
			}
		}
	}

	/**
	 * Runs the base check, then rebuilds the whole layout when the display size differs from the
	 * size recorded at the last build. show() records the new size before building, so its own
	 * calls back into this method do not rebuild again unless the size changes once more.
	 */
	public final void checkSizeAndLayout() {
		super.checkSizeAndLayout();
		int dw = DeviceInfo.getInstance().getDisplayWidth();
		int dh = DeviceInfo.getInstance().getDisplayHeight();
		if (this.lastWidth != dw || this.lastHeight != dh) {
			this.isBuilt = false;
			this.show();
		}
	}
	protected final void onPause() {}
	/**
	 * Shows the base screen. On later calls it only checks the size. On the first call, or after a
	 * resize, it clears all components, picks a size branch, creates buttons and labels, loads
	 * scores with a popup text and starts the clock. Any exception during the build is swallowed,
	 * leaving whatever was added so far with isBuilt already true.
	 */
	public final void show() { 
		super.setScrollable(false);
		super.show();
		if (this.isBuilt) {
			checkSizeAndLayout();
			return;
		}
		// Set before building, so nested show() calls made through checkSizeAndLayout during the
		// build return early instead of starting another build.
		this.isBuilt = true;
		this.lastWidth = DeviceInfo.getInstance().getDisplayWidth();
		this.lastHeight = DeviceInfo.getInstance().getDisplayHeight();
		removeAll();
		// The previous banner went away with removeAll, so loadHeaderItem must not try to remove
		// it again.
		headerItem = null;

		try {
			AbsoluteLayout layout = new AbsoluteLayout(DeviceInfo.getInstance().getDisplayWidth(), DeviceInfo.getInstance().getDisplayHeight());
			setLayout(layout);
			// Default grid: upper row switch at 0, refresh at gapX, auto at 2*gapX; lower row
			// feedback at 0, help at gapY, about at 2*gapY, exit at 3*gapY. With 80 and 60 that
			// gives 0, 80, 160 and 0, 60, 120, 180.
			helpX = gapY;
			helpY = lowerRowY;
			feedbackX = 0;
			feedbackY = lowerRowY;
			aboutX = feedbackX + gapY + gapY; 
			aboutY = lowerRowY;
			refreshX = gapX;
			refreshY = upperRowY;
			switchX = 0;
			switchY = upperRowY;
			autoX = gapX + gapX;
			autoY = upperRowY;
			exitX = gapY + gapY + gapY;
			exitY = lowerRowY;
			// Reset before the branches, because static scales changed by an earlier build would
			// otherwise carry over.
			largeScale = 0.25f;
			mediumScale = 0.25f;
			timeWidth = resources.getFont("mPustakDigitalS").stringWidth("88:88 PP ") + 10;

			// Branch order matters: exact width and height pairs are tested before the width-only
			// cases, so 360x480 and 360x400 never reach the generic 360 branch, and 320x480 never
			// reaches the generic 320 branch. Sizes matching no test use the final default branch.
			if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 320) {
				// Landscape layout: help, about and feedback form a left column, refresh, switch,
				// auto and exit sit on the right, and the vertical _v icons are used.
				smallFont = "mPustakFont12";
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";	
				gapX = 106;	
				helpText = "CricMeter tracks latest Cricket scores for you!\n"+
				"Choose 'Refresh' to get latest scores.\n"+
				"Choose 'Switch' to see other matches.\n"+
				"Set 'Auto' mode to automatically get latest scores.\n"+
				"Press middle button to continue.";
				dateY = 5;
				descY = 70;
				venueY = 90;
				line1Y = 110;
				line2Y = 134;
				line3Y = 166;
				line4Y = 186;
				line5Y = 206;
				line6Y = 226;
				// For 480x320, computeImageMaxHeight returns 53 (width ≤ 480, height below 640).
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.30f;
				smallScale = 0.208f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 15;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 100;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 185;
				refreshX = 370;
				refreshY = 20;
				switchX = 380;
				switchY = 50;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 440;
				autoY = 90;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 440;
				exitY = 180;
				imageY =270;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			} else if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
				smallFont = "mPustakFont12";
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! "+
				"Choose 'Refresh' to get latest scores."+
				"Choose 'Switch' to see other matches."+
				"Set 'Auto' mode to automatically get latest scores. "+
				"Press middle button to continue.";
				dateY = 3;
				descY = 85;
				venueY = 113;
				line1Y = 140;
				line2Y = 170;
				line3Y = 215;
				line4Y = 240;
				line5Y = 260;
				line6Y = 280;
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.38f;
				smallScale = 0.40f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 15;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 111;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 207;
				refreshX = 360;
				refreshY = 20;
				switchX = 380;
				switchY = 60;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 440;
				autoY = 100;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 440;
				exitY = 196;
				imageY = 301;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			} else if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
				gapX = 120;
				gapY = 80;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores. Choose 'Switch' to see other matches. Set 'Auto' mode to automatically get latest scores. Press middle button to continue.";			
				descY = 90;
				venueY = 105;
				line1Y = 125;
				line2Y = 150;
				line3Y = 180;
				line4Y = 200;
				line5Y = 220;
				line6Y = 240;
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				smallFont = "mPustakFont12";
				// Written as base plus offset; 360 + 30 puts the lower row at 390.
				lowerRowY = 360 + 30;
				upperRowY = 250 + 50;
				imageY = 280 + 50;
				footerY = 430;
				imageMaxHeight = 50;
				isCompact = false;
				helpX = 10 + 20 + gapY;
				helpY = lowerRowY;
				aboutX = 10 + 20 + gapY + gapY;
				aboutY = lowerRowY;
				feedbackX = 10 + 20;
				feedbackY = lowerRowY;
				refreshX = 10 + gapX;
				refreshY = upperRowY;
				switchX = 10 + 20;
				switchY = upperRowY;
				autoX = 10 + gapX + gapX;
				autoY = upperRowY;
				exitX = 10 + 20 + gapY + gapY + gapY;
				exitY = lowerRowY;
			} else if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 400) {
				gapX = 120;
				gapY = 80;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores. Choose 'Switch' to see other matches. Set 'Auto' mode to automatically get latest scores. Press middle button to continue.";			
				descY = 60;
				venueY = 75;
				line1Y = 95;
				line2Y = 120;
				line3Y = 150;
				line4Y = 170;
				line5Y = 190;
				line6Y = 210;
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				smallFont = "mPustakFont12";
				lowerRowY = 260 + 50;
				upperRowY = 180 + 50;
				imageY = 210 + 50;
				footerY = 350;
				imageMaxHeight = 50;
				isCompact = false;
				helpX = 10 + 20 + gapY;
				helpY = lowerRowY;
				aboutX = 10 + 20 + gapY + gapY;
				aboutY = lowerRowY;
				feedbackX = 10 + 20;
				feedbackY = lowerRowY;
				refreshX = 10 + gapX;
				refreshY = upperRowY;
				switchX = 10 + 20;
				switchY = upperRowY;
				autoX = 10 +gapX + gapX;
				autoY = upperRowY;
				exitX = 10 + 20 + gapY + gapY + gapY;
				exitY = lowerRowY;
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
				smallFont = "mPustakFont16";
				mediumFont = "mPustakFont20";			
				largeFont = "mPustakFont36";
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores. Choose 'Switch' to see other matches. Set 'Auto' mode to automatically get latest scores. Press middle button to continue.";
				dateY = 3;
				descY = 85;
				venueY = 113;
				line1Y = 140;
				line2Y = 170;
				line3Y = 215;
				line4Y = 240;
				line5Y = 260;
				line6Y = 280;
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.38f;
				smallScale = 0.40f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 0;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 97;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 192;
				refreshX = 509;
				refreshY = 20;
				switchX = 520;
				switchY = 60;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 600;
				autoY = 100;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 600;
				exitY = 196;
				imageY = 301;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
				smallFont = "mPustakFont24";
				mediumFont = "mPustakFont28";			
				largeFont = "mPustakFont44";
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores."+
				"Choose 'Switch' to see other matches."+
				"Set 'Auto' mode to automatically get latest scores."+
				"Press middle button to continue.";
				dateY = 3;
				descY = 90;
				venueY = 120;
				line1Y = 150;
				line2Y = 185;
				line3Y = 240;
				line4Y = 280;
				line5Y = 310;
				line6Y = 340;
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.48f;
				smallScale = 0.50f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 0;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 125;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 250;
				refreshX = 480;
				refreshY = 20;
				switchX = 490;
				switchY = 70;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 600;
				autoY = 115;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 600;
				exitY = 240;
				imageY = 389;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 800 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
				smallFont = "mPustakFont24";
				mediumFont = "mPustakFont28";			
				largeFont = "mPustakFont44";
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores."+
				"Choose 'Switch' to see other matches."+
				"Set 'Auto' mode to automatically get latest scores."+
				"Press middle button to continue.";
				dateY = 3;
				descY = 90;
				venueY = 120;
				line1Y = 150;
				line2Y = 185;
				line3Y = 240;
				line4Y = 280;
				line5Y = 310;
				line6Y = 340;
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.48f;
				smallScale = 0.50f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 0;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 125;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 250;
				refreshX = 640;
				refreshY = 20;
				switchX = 650;
				switchY = 70;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 760;
				autoY = 115;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 760;
				exitY = 240;
				imageY = 389;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 854 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
				smallFont = "mPustakFont24";
				mediumFont = "mPustakFont28";			
				largeFont = "mPustakFont44";
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores."+
				"Choose 'Switch' to see other matches."+
				"Set 'Auto' mode to automatically get latest scores."+
				"Press middle button to continue.";
				dateY = 3;
				descY = 90;
				venueY = 120;
				line1Y = 150;
				line2Y = 185;
				line3Y = 240;
				line4Y = 280;
				line5Y = 310;
				line6Y = 340;
				imageMaxHeight = computeImageMaxHeight();
				largeScale = 0.48f;
				smallScale = 0.50f;
				mediumScale = largeScale;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 10;
				helpY = 0;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 10;
				aboutY = 125;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 10;
				feedbackY = 250;
				refreshX = 694;
				refreshY = 20;
				switchX = 704;
				switchY = 70;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 814;
				autoY = 115;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 814;
				exitY = 240;
				imageY = 389;
				footerY = DeviceInfo.getInstance().getDisplayHeight();
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 400 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
				gapX = 120;
				gapY = 80;
				helpText = "CricMeter tracks latest Cricket scores \nfor you! \n\nChoose 'Refresh' to get latest scores.\nChoose 'Switch' to see other matches. \nSet 'Auto' mode to automatically get \nlatest scores.\n\nPress middle button to continue.";			
				descY = 45;
				venueY = 60;
				line1Y = 80;
				line2Y = 105;
				line3Y = 135;
				line4Y = 155;
				line5Y = 175;
				line6Y = 195;
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				smallFont = "mPustakFont12";
				lowerRowY = 245 + 50;
				upperRowY = 165 + 50;
				imageY = 195 + 50;
				footerY = 335;
				imageMaxHeight = 50;
				isCompact = false;
				helpX = 10 + 20 + gapY;
				helpY = lowerRowY;
				aboutX = 10 + 20 + gapY + gapY;
				aboutY = lowerRowY;
				feedbackX = 10 + 20;
				feedbackY = lowerRowY;
				refreshX = 10 + gapX;
				refreshY = upperRowY;
				switchX = 10 + 20;
				switchY = upperRowY;
				autoX = 10 + gapX + gapX;
				autoY = upperRowY;
				exitX = 10 + 20 + gapY + gapY + gapY;
				exitY = lowerRowY;
			}

			else if (DeviceInfo.getInstance().getDisplayWidth() == 360) {
				gapX = 120;
				gapY = 80;
				helpText = "CricMeter tracks latest Cricket scores \nfor you! \n\nChoose 'Refresh' to get latest scores.\nChoose 'Switch' to see other matches. \nSet 'Auto' mode to automatically get \nlatest scores.\n\nPress middle button to continue.";			
				descY = 70;
				venueY = 85;
				line1Y = 105;
				line2Y = 130;
				line3Y = 160;
				line4Y = 180;
				line5Y = 200;
				line6Y = 220;
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				smallFont = "mPustakFont12";
				lowerRowY = 280 + 40;
				upperRowY = 200 + 40;
				imageY = 230 + 40;
				footerY = 340;
				imageMaxHeight = 50;
				isCompact = false;
				helpX = 10 + 20 + gapY;
				helpY = lowerRowY;
				aboutX = 10 + 20 + gapY + gapY;
				aboutY = lowerRowY;
				feedbackX = 10 + 20;
				feedbackY = lowerRowY;
				refreshX = 10 + gapX;
				refreshY = upperRowY;
				switchX = 10 ;
				switchY = upperRowY;
				autoX = 10 + gapX + gapX;
				autoY = upperRowY;
				exitX = 10 + 20 + gapY + gapY + gapY;
				exitY = lowerRowY;
			}

			else if (DeviceInfo.getInstance().getDisplayWidth() == 320 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
				gapX = 120;
				gapY = 80;
				helpText = "CricMeter tracks latest Cricket scores \nfor you! \n\nChoose 'Refresh' to get latest scores.\nChoose 'Switch' to see other matches. \nSet 'Auto' mode to automatically get \nlatest scores.\n\nPress middle button to continue.";
				descY = 90;
				venueY = 105;
				line1Y = 125;
				line2Y = 150;
				line3Y = 180;
				line4Y = 200;
				line5Y = 220;
				line6Y = 240;
				mediumFont = "mPustakFont16";			
				largeFont = "mPustakFont24";
				smallFont = "mPustakFont12";
				lowerRowY = 300 + 40;
				upperRowY = 220 + 40;
				imageY = 250 + 40;
				footerY = 380;
				imageMaxHeight = 50;
				isCompact = false;
				helpX = 10 + 20 + gapY;
				helpY = lowerRowY;
				aboutX = 10 + 20 + gapY + gapY;
				aboutY = lowerRowY;
				feedbackX = 10 + 20;
				feedbackY = lowerRowY;
				refreshX = 10 + gapX;
				refreshY = upperRowY;
				switchX = 10 + 20;
				switchY = upperRowY;
				autoX = 10 + gapX + gapX;
				autoY = upperRowY;
				exitX = 10 + 20 + gapY + gapY + gapY;
				exitY = lowerRowY;
			}
			else if (DeviceInfo.getInstance().getDisplayWidth() == 320) {
				gapX = 106;
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores. Choose 'Switch' to see other matches. Set 'Auto' mode to automatically get latest scores. Press middle button to continue.";
				dateY = 3;
				descY = 60;
				venueY = 75;
				line1Y = 90;
				line2Y = 105;
				line3Y = 135;
				line4Y = 150;
				line5Y = 165;
				line6Y = 180;
				helpIcon = "HELP_v.png";
				helpZoomIcon = "HELP_zoom_v.png";
				helpX = 0;
				helpY = 0;
				aboutIcon = "ABOUT_v.png";
				aboutZoomIcon = "ABOUT_zoom_v.png";
				aboutX = 0;
				aboutY = 65;
				feedbackIcon = "FEEDBACK_50_v.png";
				feedbackZoomIcon = "FEEDBACK_50_zoom_v.png";
				feedbackX = 0;
				feedbackY = 130;
				refreshX = 230;
				refreshY = 20;
				switchX = 240;
				switchY = 40;
				autoOffIcon = "AUTOOFF_v.png";
				autoOffZoomIcon = "AUTOOFF_zoom_v.png";
				autoOnIcon = "AUTOON_v.png";
				autoOnZoomIcon = "AUTOON_zoom_v.png";
				autoX = 290;
				autoY = 60;
				exitIcon = "EXITMAIN_v.png";
				exitZoomIcon = "EXITMAIN_zoom_v.png";
				exitX = 290;
				exitY = 125;
				imageY = 195;
			} else if (DeviceInfo.getInstance().getDisplayWidth() == 240 && DeviceInfo.getInstance().getDisplayHeight() == 260) {
				helpText =  "CricMeter tracks latest Cricket scores for\n"+
				"you!\n"+
				"Choose 'Refresh' to get latest scores.\n"+
				"Choose 'Switch' to see other matches.\n"+
				"Set 'Auto' mode to automatically get latest\n"+
				"scores.\n"+
				"Press middle button to continue.";
				lowerRowY = 235;
				upperRowY = 178;
				footerY = 310;
				imageY = 197;
				dateY = 5;
				descY = 45;
				venueY = 60;
				line1Y = 75;
				line2Y = 87;
				line3Y = 115;
				line4Y = 133;
				line5Y = 148;
				line6Y = 163;
				isCompact = false;
				helpY = lowerRowY;
				feedbackY = lowerRowY;
				aboutY = lowerRowY;
				refreshY = upperRowY;
				switchY = upperRowY;
				autoY = upperRowY;
				exitY = lowerRowY;
				mediumScale = 0.208f;
			}
			else {
				helpText = "CricMeter tracks latest Cricket scores for you! Choose 'Refresh' to get latest scores. Choose 'Switch' to see other matches. Set 'Auto' mode to automatically get latest scores. Press middle button to continue.\n";
				isCompact = false;
				gapX = 80;
				gapY = 60;
				dateY = 5;
				descY = 60;
				venueY = 75;
				line1Y = 90;
				line2Y = 110;
				line3Y = 140;
				line4Y = 160;
				line5Y = 175;
				line6Y = 190;
				imageY = 237;
				footerY = 298;
				lowerRowY = 280;
				upperRowY = 210;
				mediumScale = 0.208f;
				autoOnIcon = "AUTOON.png";
				autoOnZoomIcon = "AUTOON_zoom.png";
				autoOffIcon = "AUTOOFF.png";
				autoOffZoomIcon = "AUTOOFF_zoom.png";
				helpX = gapY;
				helpY = lowerRowY;
				feedbackX = 0;
				feedbackY = lowerRowY;
				aboutX = feedbackX + gapY + gapY; 
				aboutY = lowerRowY;
				refreshX = gapX;
				refreshY = upperRowY;
				switchX = 0;
				switchY = upperRowY;
				autoX = gapX + gapX;
				autoY = upperRowY;
				exitX = gapY + gapY + gapY;
				exitY = lowerRowY;
			}

			this.getStyle().setBgPainter(new BackgroundRenderer());

			this.refreshButton = new ButtonItem(" ");
			this.refreshButton.setAlignment (4);
			resetMargins (refreshButton);
			this.refreshButton.setIcon ((scaleLarge(Image.createImage("/" + this.refreshIcon))));
			this.refreshButton.addFocusListener (this);
			this.refreshButton.addActionListener (this);
			this.refreshButton.setX (refreshX);
			this.refreshButton.setY (refreshY);
			this.addComponent(refreshButton);

			this.switchButton = new ButtonItem(" ");
			this.switchButton.setAlignment (4);
			resetMargins (switchButton);
			// Starts disabled, unfocusable and showing the disabled icon; fetchMatches switches it
			// over once at least two matches exist.
			this.switchButton.setIcon ((scaleLarge(Image.createImage("/" + this.switchDisabledIcon))));
			this.switchButton.addFocusListener (this);
			this.switchButton.addActionListener (this);
			this.switchButton.setX (switchX);
			this.switchButton.setY (switchY);
			this.switchButton.setFocusable(false);
			this.switchButton.setEnabled(false);
			this.addComponent(switchButton);

			this.autoButton = new ButtonItem(" ");
			resetMargins (autoButton);
			// The initial icon follows the stored auto mode; the focus and blur handlers later
			// swap in the zoom variant with the same test.
			if (this.autoMode == 0) {
				this.autoButton.setIcon (scaleLarge(Image.createImage("/" + this.autoOffIcon)));
			} else {
				this.autoButton.setIcon (scaleLarge(Image.createImage("/" + this.autoOnIcon)));
			}
			this.autoButton.setAlignment (4);	
			this.autoButton.setX (autoX);
			this.autoButton.setY (autoY);
			this.autoButton.addActionListener (this);
			this.autoButton.addFocusListener (this);
			this.addComponent(autoButton);

			this.feedbackButton = new ButtonItem(" ");
			this.feedbackButton.setAlignment (4);	
			resetMargins (feedbackButton);
			// Side buttons use scaleMedium while the row buttons above use scaleLarge, so the two
			// groups are sized by different scales.
			this.feedbackButton.setIcon (scaleMedium(Image.createImage("/" + this.feedbackIcon)));			
			this.feedbackButton.addFocusListener (this);
			this.feedbackButton.addActionListener (this);
			this.feedbackButton.setX (feedbackX);
			this.feedbackButton.setY (feedbackY);				
			this.addComponent(feedbackButton);		

			this.helpButton = new ButtonItem(" ");
			this.helpButton.setAlignment (4);			
			resetMargins (helpButton);
			this.helpButton.setIcon (scaleMedium(Image.createImage("/" + this.helpIcon)));
			this.helpButton.addFocusListener (this);
			this.helpButton.addActionListener (this);
			this.helpButton.setX (helpX);
			this.helpButton.setY (helpY);			
			this.addComponent(helpButton);

			this.aboutButton = new ButtonItem(" ");
			this.aboutButton.setAlignment (4);			
			resetMargins (aboutButton);
			this.aboutButton.setIcon (scaleMedium(Image.createImage("/" + this.aboutIcon)));
			this.aboutButton.addFocusListener (this);
			this.aboutButton.addActionListener (this);
			this.aboutButton.setX (aboutX);
			this.aboutButton.setY (aboutY);				
			this.addComponent(aboutButton);					

			this.exitButton = new ButtonItem(" ");
			this.exitButton.setAlignment (4);
			resetMargins (exitButton);
			this.exitButton.setIcon (scaleMedium(Image.createImage("/" + this.exitIcon)));	
			this.exitButton.setX (exitX);
			this.exitButton.setY (exitY);				
			this.exitButton.addActionListener (this);
			this.exitButton.addFocusListener (this);
			this.addComponent(exitButton);	

			FieldLabel copyright = new FieldLabel("(c) 2011 Sample Studio");
			copyright.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (copyright);
			copyright.setAlignment (4);			
			copyright.setX (0);
			copyright.setY (footerY);
			// (0xFF << 16) | (0xFF << 8) | 0xFF equals 0xFFFFFF.
			copyright.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			copyright.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			if (DeviceInfo.getInstance().getDisplayWidth() != 320 && DeviceInfo.getInstance().getDisplayHeight() != 260) {
				this.addComponent(copyright);
			}
			/* date time field */
			FieldLabel dateLabel = new FieldLabel(currentTimeText());
			dateLabel.getStyle().setFont(resources.getFont("mPustakDigitalS"));
			resetMargins(dateLabel);
			dateLabel.setAlignment(3);
			dateLabel.setX(0);
			dateLabel.setY(dateY);
			dateLabel.getStyle().setFgColor(0xFFFFFF);
			dateLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(dateLabel);
			/* desc label */
			descLabel = new FieldLabel(" ");
			descLabel.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (descLabel);
			descLabel.setAlignment (4);
			descLabel.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			descLabel.setX (0);
			descLabel.setY (descY);
			descLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(descLabel);
			/* venue label */
			venueLabel = new FieldLabel(" ");
			venueLabel.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (venueLabel);
			venueLabel.setAlignment (4);
			venueLabel.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			venueLabel.setX (0);
			venueLabel.setY (venueY);
			venueLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(venueLabel);
			/* line1label */
			line1Label = new FieldLabel(" ");
			line1Label.getStyle().setFont(resources.getFont(mediumFont));
			resetMargins (line1Label);
			line1Label.setAlignment (4);
			line1Label.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			line1Label.setX (0);
			line1Label.setY (line1Y);
			line1Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line1Label);
			/* line2label */
			line2Label = new FieldLabel(" ");
			line2Label.getStyle().setFont(resources.getFont(largeFont));
			resetMargins (line2Label);
			line2Label.setAlignment (4);
			// The main score line alone uses largeFont and a foreground colour different from the
			// white of the other labels.
			line2Label.getStyle().setFgColor (0xFDD017);
			line2Label.setX (0);
			line2Label.setY (line2Y);
			line2Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line2Label);
			/* line3 */
			line3Label = new FieldLabel(" ");
			line3Label.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (line3Label);
			line3Label.setAlignment (4);
			line3Label.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			line3Label.setX (0);
			line3Label.setY (line3Y);
			line3Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line3Label);
			/* line4 */
			line4Label = new FieldLabel(" ");
			line4Label.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (line4Label);
			line4Label.setAlignment (4);
			line4Label.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			line4Label.setX (0);
			line4Label.setY (line4Y);
			line4Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line4Label);
			/* line5 */
			line5Label = new FieldLabel(" ");
			line5Label.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (line5Label);
			line5Label.setAlignment (4);
			line5Label.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			line5Label.setX (0);
			line5Label.setY (line5Y);
			line5Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line5Label);		

			/* line6 */
			line6Label = new FieldLabel(" ");
			line6Label.getStyle().setFont(resources.getFont(smallFont));
			resetMargins (line6Label);
			line6Label.setAlignment (4);
			line6Label.getStyle().setFgColor ((0xFF << 16) | (0xFF << 8) | 0xFF);
			line6Label.setX (0);
			line6Label.setY (line6Y);
			line6Label.setWidth(DeviceInfo.getInstance().getDisplayWidth());
			this.addComponent(line6Label);		

			// lastWidth and lastHeight were just recorded, so this rebuilds only if the size
			// changed while the components were being created.
			this.checkSizeAndLayout();

			// The POPUPTEXT property is non-null while scores load; the refresh handler treats a
			// non-null value as busy and ignores presses.
			this.setProperty("POPUPTEXT", "Getting Scores...");
			// Blocks this method until the ScoreLoader run completes.
			DeviceInfo.getInstance().invokeAndBlock(new ScoreLoader(this));

			this.setProperty("POPUPTEXT", null);
			// Runs after loading so the labels show the fetched data or the error placeholder.
			this.showCurrentMatch();
			// A new ClockThread is started on every build, and the field keeps only the newest
			// one.
			this.fetchThread = new ClockThread(this, dateLabel);
			fetchThread.start();

		} catch (Exception e2) {					
		}
	}	
	/**
	 * Fills the labels from matches[matchIndex], first substituting a single error entry when the
	 * list is null or empty. Each of the eight keys must be present, because toString is called on
	 * every lookup; fetchMatches always stores all eight.
	 */
	public final void showCurrentMatch() {
		if (matches == null || matches.size() == 0) {
			Hashtable temp = new Hashtable();
			temp.put("desc", "This App requires Internet access");
			temp.put("venue", "...");
			temp.put("line1", "Oops!");
			temp.put("line2", "Error");
			temp.put("line3", "Check Internet access");
			temp.put("line4", "and try again...");
			temp.put("line5", "");
			temp.put("line6", "");
			matches = new Vector();
			matches.addElement(temp);
		}
		// For example, a refresh that shrinks the list from 5 to 3 while index 4 was shown
		// restarts at 0.
		if(matchIndex >= matches.size()){
			matchIndex = 0;
		}
		Hashtable match = (Hashtable) matches.elementAt(matchIndex);
		String description = match.get("desc").toString();
		String city = match.get("venue").toString();
		String line1 = match.get("line1").toString();
		String line2 = match.get("line2").toString();
		String line3 = match.get("line3").toString();
		String line4 = match.get("line4").toString();
		String line5 = match.get("line5").toString();
		String line6 = match.get("line6").toString();
		/* set the labels */
		descLabel.setText(description);
		venueLabel.setText(city);
		line1Label.setText(line1);
		line2Label.setText(line2);
		line3Label.setText(line3);
		line4Label.setText(line4);
		line5Label.setText(line5);
		line6Label.setText(line6);
		// Lets a resize noticed here trigger a full rebuild.
		checkSizeAndLayout();
	}
	/**
	 * Formats a 12-hour clock with zero-padded minutes, an unpadded hour and a trailing space:
	 * 00:05 gives "12:05 AM " because HOUR is 0, and 13:07 gives "1:07 PM ".
	 */
	public static String currentTimeText(){
		final Calendar cs = Calendar.getInstance();
		String minute = "";
		final int minuteInt = cs.get(Calendar.MINUTE);
		if (minuteInt < 10) {
			minute = "0" + minuteInt;
		} else {
			minute = "" + minuteInt;
		}
		String AMPM = "AM";
		// Calendar.AM_PM is 1 for PM.
		if (cs.get(Calendar.AM_PM) == 1) {
			AMPM = "PM";
		}
		String hour = "" + cs.get(Calendar.HOUR);
		if (cs.get(Calendar.HOUR) == 0) {
			hour = "12";
		}
		return hour + ":" + minute + " " + AMPM + " ";
	}
	/**
	 * Inflates the whole payload through CompressedInputStream, then flips each byte with XOR 11.
	 * Failures are rethrown as new IOException, OutOfMemoryError or Exception without the original
	 * message. Closing a ByteArray stream a second time in finally has no effect.
	 */
	private static byte[] decodeBytes(byte[] rawBytes) throws Exception {
		ByteArrayInputStream bais = null;
		CompressedInputStream iis = null;
		ByteArrayOutputStream baos = null;
		try {
			bais = new ByteArrayInputStream(rawBytes, 0, rawBytes.length);
			iis = new CompressedInputStream(bais);
			baos = new ByteArrayOutputStream();
			final byte[] buf = new byte[1024];
			int n = 0;
			while ((n = iis.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
			bais.close();
			byte[] bytes = baos.toByteArray();
			baos.close();
			// Nulling it stops the finally block from closing it a second time.
			baos = null;
			for (int i = 0, length = bytes.length; i < length; i++) {
				/* XOR encryption */
				bytes[i] ^= 11;
			}
			return bytes;
		} catch (IOException ioe) {
			throw new IOException();
		} catch (OutOfMemoryError oe) {
			throw new OutOfMemoryError();
		}
		catch (Exception e3) {
			throw new Exception();
		}  				
		finally {
			if (iis != null) {
				iis.close();
			}
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}	
	/**
	 * loadType is the starting retry count. Each exception raises it by one and loops back, until
	 * an exception at a count above 3 shows the error StartScreen instead. From 0 that allows five
	 * attempts (counts 0 to 4); from 4, only one. After success or the final failure, it fills a
	 * placeholder if needed, may send usage stats, rebuilds the banner and sets up the switch
	 * button.
	 */
	public final void fetchMatches(final int loadType) {
		int retry = loadType;
		while (true){ 
			String requestUrl = ActivationScreen.resolveUrl("http://update.appserver.example/api/c.php");
			boolean retryApp = false;
			SettingsStore prs = new SettingsStore();
			// The auto mode is read from storage again, so the request reflects the latest saved
			// setting rather than the autoMode field.
			String requestBody = "c="+AppConstants.buildCode+"&a=YOUR_APP_ID"+
			"&l="+AppConstants.localeCode+
			"&pm="+midlet.pmValue+
			"&n="+this.pollCount+
			"&v="+AppConstants.versionName+
			"&sr=en"+
			"&au="+new SettingsStore().loadAutoMode()+
			"&dw="+DeviceInfo.getInstance().getDisplayWidth()+
			"&dh="+DeviceInfo.getInstance().getDisplayHeight()+
			"&i="+prs.getUniqueId()+
			"&st="+AppConstants.platformTag+
			"&im="+ActivationScreen.getImei()+
			"&cm="+prs.getLastCmRecord()+
			"&ac="+prs.getLastAccountRecord()+
			"&e="+AppConstants.ltCode;
			HttpConnection hc = null;
			DataOutputStream dos = null;
			InputStream is = null;
			ByteArrayOutputStream baos = null;
			try {
				hc = (HttpConnection) Connector.open(requestUrl, Connector.READ_WRITE);
				hc.setRequestMethod(HttpConnection.POST);
				hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				hc.setRequestProperty("Content-Length",String.valueOf(requestBody.getBytes().length));
				dos = hc.openDataOutputStream();
				dos.write(requestBody.getBytes());
				dos.flush();
				// Advanced on every attempt that writes its body, even if the status is not 200 or
				// decoding then fails.
				this.pollCount += 1;
				if (hc.getResponseCode() == HttpConnection.HTTP_OK) {
					int len = (int) hc.getLength();
					// A known length is required, but the body is then read to end of stream
					// rather than for len bytes.
					if (len != -1) {								
						is = hc.openInputStream();
						baos = new ByteArrayOutputStream();
						final byte[] buf = new byte[1024];
						int n = 0;
						while ((n = is.read(buf)) != -1) {
							baos.write(buf, 0, n);
						}
						is.close();
						is = null;
						byte[] bytes = baos.toByteArray();
						baos.flush();
						baos.close();
						baos = null;
						// The reply must be decoded before it can be parsed as JSON text.
						bytes = ScoreScreen.decodeBytes(bytes);								
						String text = new String(bytes);
						// An empty reply leaves the previous matches untouched.
						if ( text.length() > 0 ) {
							final JsonObject response = new JsonObject(text);
							final JsonArray jArray = response.getArray("matches");
							// Only a non-empty array replaces matches; an empty array keeps the
							// old list but still activates with the response below.
							if ( jArray.size() > 0 ){		
								this.matches = new Vector();
								for ( int i=0, length = jArray.size(); i < length; i++ ) {
									Object object = jArray.get(i);
									// These exceptions are caught below like network failures, so
									// a malformed entry counts as a failed attempt and the request
									// is retried.
									if (object == null) {
										throw new JsonException("JSONArray[" + i + "] not found.");
									}
									if ( ( object instanceof JsonObject ) == false ) {
										throw new JsonException("JSONArray[" + i + "] is not a JSONObject.");
									}
									final JsonObject jObject = (JsonObject)object;
									final String desc = jObject.getString("desc");
									final String city = jObject.getString("venue");
									final String line1 = jObject.getString("line1");
									final String line2 = jObject.getString("line2");
									final String line3 = jObject.getString("line3");
									final String line4 = jObject.getString("line4");
									final String line5 = jObject.getString("line5");
									final String line6 = jObject.getString("line6");
									final Hashtable temp = new Hashtable();
									temp.put("desc", desc);
									temp.put("venue", city);
									temp.put("line1", line1);
									temp.put("line2", line2);
									temp.put("line3", line3);
									temp.put("line4", line4);
									temp.put("line5", line5);
									temp.put("line6", line6);
									this.matches.addElement(temp);
								}
							}

							// Given the parsed response and the currently displayed screen on
							// every successful non-empty reply.
							ActivationScreen.activateWithResponse(response, DeviceInfo.getInstance().getCurrent());														
						}
					}
				}
			} catch (Exception ex) {								
				// After the error screen is shown the loop does not retry; it falls through to the
				// placeholder and button setup below.
				if (retry > 3) {						
					StartScreen nextScreen = midlet.getStartScreen();
					nextScreen.layoutDone = false;
					nextScreen.setTexts("ERROR", "Internet Access Error! Please check Internet accesss settings & permissions, and restart the App.");
					nextScreen.show();
				} else {
					retryApp = true;
				}
			} finally {
				try {						
					if (is != null) {
						is.close();
					}
					if (baos != null) {
						baos.flush();
						baos.close();
					}
					if (dos != null) {
						dos.close();
					}
					if (hc != null) {
						hc.close();
					}
				} catch (Exception ex) {
				}
			}
			/* retry app in case of any exception */
			if (retryApp) {
				retry ++;
				continue;				
			}				
			// Differs from the placeholder in showCurrentMatch by blank desc and venue values.
			if (matches == null || matches.size() == 0) {
				Hashtable temp = new Hashtable();
				temp.put("desc", " ");
				temp.put("venue", " ");
				temp.put("line1", "Oops!");
				temp.put("line2", "Error");
				temp.put("line3", "Check Internet Access");
				temp.put("line4", "and try again...");
				temp.put("line5", " ");
				temp.put("line6", " ");
				matches = new Vector();
				matches.addElement(temp);								
			}
			// With pollCount starting at 1 and increasing once per attempt, the third and sixth
			// attempts and so on send usage stats.
			if (this.pollCount % 3 == 0) {
				sendUsageStats();
			}
			loadHeaderItem();
			// A single match, including the error placeholder, leaves switch disabled with its
			// disabled icon.
			if (this.matches.size() < 2) {
				switchButton.setEnabled(false);
				switchButton.setFocusable(false);
				try {
					switchButton.setIcon ((scaleLarge(Image.createImage("/" + this.switchDisabledIcon))));
					resetMargins (switchButton);
					switchButton.repaint ();										
				} catch (Exception e) {
				}	
			} else {
				switchButton.setEnabled(true);
				switchButton.setFocusable(true);
				try {
					switchButton.setIcon (scaleLarge(Image.createImage("/" + this.switchIcon)));
					resetMargins (switchButton);
					switchButton.repaint ();										
				} catch (Exception e) {
				}					
			}
			return;
		}
	}
	/**
	 * Replaces the banner from the midlet's banner Vector [type, content, click target]. For
	 * "IMG", content is an image URL whose [contentType, bytes] download is cached per URL, but
	 * only when the download succeeds. For "TEXT", content is the button label. Afterwards it
	 * rewires focus links and focuses refresh.
	 */
	public final void loadHeaderItem() {
		if (headerItem != null) {
			remove(headerItem);
		}
		Vector banner = midlet.getBanner();
		if(banner != null){
			// Element 0 is the type, 1 the image URL or text, 2 the click target; a type other
			// than "IMG" or "TEXT" adds no banner.
			String bannerType = banner.elementAt(0).toString();
			clickUrl = banner.elementAt(2).toString();
			if (bannerType.equals("IMG")) {
				try {
					Hashtable bannerCache = midlet.getBannerCache();
					Vector vectorDetails = null;
					byte[] buffer = null;
					if(bannerCache.containsKey(banner.elementAt(1).toString())){
						vectorDetails = (Vector) bannerCache.get(banner.elementAt(1).toString());
					}else{
						// A failed download returns null and is not cached, so the next lookup
						// throws and the catch below builds the text fallback.
						vectorDetails = downloadResource(banner.elementAt(1).toString());				
						if(vectorDetails != null){
							bannerCache.put(banner.elementAt(1).toString(), vectorDetails);
						}
					}
					buffer = (byte[]) vectorDetails.elementAt(1);							
					String url = banner.elementAt(1).toString();
					final String contentType = (String) vectorDetails.elementAt(0);
					// A GIF is recognised by a .GIF suffix in any letter case or by an image/gif
					// content type, whichever matches.
					if (url != null && (url.toUpperCase().endsWith(".GIF") || contentType.equalsIgnoreCase("image/gif"))) {
						ScoreScreen.gifDecoder.read(new ByteArrayInputStream(buffer));
						image = ScoreScreen.gifDecoder.getFirstFrame();
						ScoreScreen.isGif = true;
					} else {							
						ScoreScreen.isGif  = false;
						image = Image.createImage(buffer, 0, buffer.length);
						image.prepare();
					}	
					// Height and width are capped separately without keeping aspect: a 300x60
					// image with a cap of 40 becomes 300x40, then 240x40 on a 240-wide display.
					if (image.getHeight() > this.imageMaxHeight) {
						image = image.scaled(image.getWidth(), this.imageMaxHeight);
					}
					if (image.getWidth() > DeviceInfo.getInstance().getDisplayWidth()) {
						image = image.scaled(DeviceInfo.getInstance().getDisplayWidth(), image.getHeight());
					}						
					headerItem = new ButtonItem();
					headerItem.setIcon(image);	
					headerItem.setX (0);						
					headerItem.setY (this.imageY);
					headerItem.setWidth (DeviceInfo.getInstance().getDisplayWidth());
					// The button height is the cap, even when the image is shorter.
					headerItem.setHeight (this.imageMaxHeight);
					headerItem.setAlignment (4);							
					resetMargins(headerItem);										
					headerItem.getSelectedStyle ().setBorder (BorderStyle.createLineBorder (1, 0xFFFFFF));
					headerItem.addActionListener ( this );
					headerItem.addFocusListener ( this );
					this.addComponent(headerItem);			
				} catch (Exception e) {
					// Any failure in the image path ends here with a fixed text button and its own
					// click target.
					e.printStackTrace();
					isGif  = false;	
					headerItem = new ButtonItem("www.scores.example");
					clickUrl = "http://www.scores.example";
					headerItem.setX (0);						
					headerItem.setY (this.imageY);
					headerItem.setWidth (DeviceInfo.getInstance().getDisplayWidth());
					headerItem.setHeight (this.imageMaxHeight);
					headerItem.setAlignment (4);							
					resetMargins(headerItem);
					headerItem.getStyle().setFgColor (0xFFFFFF);
					headerItem.getSelectedStyle ().setFgColor (0xFFFFFF);
					headerItem.getPressedStyle ().setFgColor (0xFFFFFF);
					headerItem.getStyle().setFont (resources.getFont(smallFont));
					headerItem.getSelectedStyle ().setFont (resources.getFont(smallFont));
					headerItem.getPressedStyle ().setFont (resources.getFont(smallFont));
					headerItem.getSelectedStyle ().setBorder (BorderStyle.createLineBorder (1, 0xFFFFFF));
					headerItem.addActionListener ( this );
					headerItem.addFocusListener ( this );
					this.addComponent(headerItem);			
				}
			} else if (bannerType.equals("TEXT")) {
				isGif  = false;				
				headerItem = new ButtonItem(banner.elementAt(1).toString());
				headerItem.setX (0);						
				headerItem.setY (this.imageY);
				headerItem.setWidth (DeviceInfo.getInstance().getDisplayWidth());
				headerItem.setHeight (this.imageMaxHeight);
				headerItem.setAlignment (4);							
				resetMargins(headerItem);
				headerItem.getStyle().setFgColor (0xFFFFFF);
				headerItem.getSelectedStyle ().setFgColor (0xFFFFFF);
				headerItem.getPressedStyle ().setFgColor (0xFFFFFF);
				headerItem.getStyle().setFont (resources.getFont(smallFont));
				headerItem.getSelectedStyle ().setFont (resources.getFont(smallFont));
				headerItem.getPressedStyle ().setFont (resources.getFont(smallFont));
				headerItem.getSelectedStyle ().setBorder (BorderStyle.createLineBorder (1, 0xFFFFFF));
				headerItem.addActionListener ( this );
				headerItem.addFocusListener ( this );
				this.addComponent(headerItem);							
			}				
		}
		// Default focus links; headerItem may be null, which leaves those links null when no
		// banner exists.
		switchButton.setNextFocusDown(headerItem);
		switchButton.setNextFocusUp(feedbackButton);
		refreshButton.setNextFocusDown(headerItem);
		refreshButton.setNextFocusUp(feedbackButton);
		autoButton.setNextFocusDown(headerItem);
		autoButton.setNextFocusUp(feedbackButton);
		aboutButton.setNextFocusDown(refreshButton);
		aboutButton.setNextFocusUp(headerItem);
		feedbackButton.setNextFocusDown(refreshButton);
		feedbackButton.setNextFocusUp(headerItem);
		helpButton.setNextFocusDown(refreshButton);
		helpButton.setNextFocusUp(headerItem);
		exitButton.setNextFocusDown(refreshButton);
		exitButton.setNextFocusUp(headerItem);

		if (headerItem != null) {
			this.headerItem.setNextFocusUp(refreshButton);
			this.headerItem.setNextFocusDown(this.feedbackButton);
		}
		// Compact layouts override the links with vertical chains: refresh, switch, auto, exit,
		// banner and back to refresh, plus help, about, feedback and the banner.
		if (isCompact) {
			refreshButton.setNextFocusDown(switchButton);
			refreshButton.setNextFocusUp(headerItem);
			refreshButton.setNextFocusLeft(helpButton);
			refreshButton.setNextFocusRight(switchButton);
			switchButton.setNextFocusDown(autoButton);
			switchButton.setNextFocusLeft(helpButton);
			switchButton.setNextFocusUp(refreshButton);
			switchButton.setNextFocusRight(refreshButton);			
			helpButton.setNextFocusRight(refreshButton);
			helpButton.setNextFocusLeft(aboutButton);
			helpButton.setNextFocusUp(refreshButton);
			helpButton.setNextFocusDown(aboutButton);
			autoButton.setNextFocusUp(switchButton);
			autoButton.setNextFocusLeft(exitButton);
			autoButton.setNextFocusRight(switchButton);
			autoButton.setNextFocusDown(exitButton);
			exitButton.setNextFocusDown(headerItem);
			exitButton.setNextFocusUp(autoButton);
			exitButton.setNextFocusRight(autoButton);
			exitButton.setNextFocusLeft(headerItem);
			aboutButton.setNextFocusDown(feedbackButton);
			aboutButton.setNextFocusLeft(helpButton);
			aboutButton.setNextFocusRight(feedbackButton);
			aboutButton.setNextFocusUp(helpButton);
			feedbackButton.setNextFocusDown(headerItem);
			feedbackButton.setNextFocusLeft(aboutButton);
			feedbackButton.setNextFocusRight(headerItem);
			feedbackButton.setNextFocusUp(aboutButton);
			if (headerItem != null) {
				headerItem.setNextFocusDown(refreshButton);
				headerItem.setNextFocusUp(switchButton);
				headerItem.setNextFocusLeft(feedbackButton);
				headerItem.setNextFocusRight(exitButton);
			}
		}
		// Refresh receives focus after every banner rebuild, including each fetch.
		refreshButton.requestFocus ();
	}

	/**
	 * Exit clears isGif and ends the MIDlet. The banner opens clickUrl through platformRequest and
	 * ignores failures. Refresh is ignored while a load is in progress, otherwise it blocks on a
	 * RefreshTask and redisplays. The remaining buttons switch match, open the auto mode screen,
	 * or show help, about or feedback.
	 */
	public final void actionPerformed (final ActionEvent event) {		
		if (event.getSource () == exitButton) {
			ScoreScreen.isGif = false;
			midlet.notifyDestroyed ();		
			return;    	
		} else if (event.getSource () == headerItem) {					
			if (clickUrl != null) {
				try {
					midlet.platformRequest(clickUrl);
				} catch (Exception ce) {	
				}
			}
			return;
		} else if (event.getSource () == refreshButton) {
			// A non-null popup text means a load is still running, so this press is dropped.
			if (getProperty("POPUPTEXT")!= null) {
				return;
			}
			this.setProperty("POPUPTEXT", "Getting Scores...");
			this.checkSizeAndLayout();
			try {
				DeviceInfo.getInstance().invokeAndBlock(new RefreshTask(this));						
			} catch (Exception ex) {					
			}
			this.setProperty("POPUPTEXT", null);
			// Checked again after the blocking task, since the display may have changed while it
			// ran.
			this.checkSizeAndLayout();
			this.showCurrentMatch();
			return;
		}
		/* click event : switch button */
		if (event.getSource () == switchButton) {
			// With 3 matches, index 2 advances to 3 % 3 = 0.
			matchIndex++;
			matchIndex = matchIndex % matches.size();
			this.showCurrentMatch();
		}
		/* click event : auto button */
		else if (event.getSource () == autoButton) {
			midlet.getAutoModeScreen().show();
			this.autoButton.repaint ();
		}
		else if (event.getSource () == helpButton) {
			HelpScreen nextScreen = midlet.getHelpScreen();
			nextScreen.message = "HELP";
			// Help shows the text chosen by the current size branch.
			nextScreen.scoreText = this.helpText;
			nextScreen.show();
		} 
		/* click event : about button */
		else if (event.getSource () == aboutButton) {
			AboutScreen nextScreen = midlet.getAboutScreen();
			nextScreen.show();
		} 
		/* click event : feedback button */
		else if (event.getSource () == feedbackButton) {
			FeedbackScreen nextScreen = midlet.getFeedbackScreen();
			nextScreen.layoutDone = false;
			nextScreen.show();				
		}
	}

	/**
	 * Swaps the focused button to its zoom icon: scaleSmall for switch and auto, scaleLarge for
	 * refresh, scaleButton for the side buttons, and no change for the banner. A missing resource
	 * is swallowed and the old icon stays.
	 */
	public final void onItemFocus (final Component item) {
		try {
			/* switch focus */
			if (item == this.switchButton) {
				// Switch can take focus only while it is focusable, which fetchMatches allows only
				// for two or more matches.
				this.switchButton.setIcon ((scaleSmall((Image.createImage("/" + this.switchZoomIcon)))));
				this.switchButton.repaint ();					    	
				return;
			} else if (item == this.headerItem) {
				return;					
			}else if (item == this.refreshButton) {
				this.refreshButton.setIcon ((scaleLarge(Image.createImage("/" + this.refreshZoomIcon))));
				this.refreshButton.repaint ();					    	
				return;
			}else if (item == this.autoButton) {
				// autoMode is read when focus arrives, so the icon follows whatever value the
				// field holds at that moment.
				if (this.autoMode == 0) {
					this.autoButton.setIcon ((scaleSmall(Image.createImage("/" + this.autoOffZoomIcon))));
				} else {
					this.autoButton.setIcon ((scaleSmall(Image.createImage("/" + this.autoOnZoomIcon))));
				}
				this.autoButton.repaint ();
				return;
			}
			/* help focus */
			else if (item == this.helpButton) {
				this.helpButton.setIcon ((scaleButton(Image.createImage("/" + this.helpZoomIcon))));
				this.helpButton.repaint ();					    	
				return;
			}
			/* about focus */
			else if (item == this.aboutButton) {
				this.aboutButton.setIcon ((scaleButton(Image.createImage("/" + this.aboutZoomIcon))));
				this.aboutButton.repaint ();					    	
				return;
			}
			/* feedback focus */
			else if (item == this.feedbackButton) {
				this.feedbackButton.setIcon ((scaleButton(Image.createImage("/" + this.feedbackZoomIcon))));
				this.feedbackButton.repaint ();					    	
				return;
			}
			/* exit button */
			else if (item == this.exitButton) {
				this.exitButton.setIcon ((scaleButton(Image.createImage("/" + this.exitZoomIcon))));
				this.exitButton.repaint ();						    	
				return;    		
			}	
		} catch (Exception ex) {			
		}
	}
	/**
	 * Restores the normal icons with the same scale functions used when show() created them.
	 * Switch gets its enabled icon, since it can hold focus only while enabled.
	 */
	public final void onItemBlur (final Component item) {
		try {
			/* switch blur */
			if (item == this.switchButton) {
				this.switchButton.setIcon ((scaleLarge(Image.createImage("/" + this.switchIcon))));
				this.switchButton.repaint ();					    	
				return;
			} else if (item == this.refreshButton) {
				this.refreshButton.setIcon ((scaleLarge(Image.createImage("/" + this.refreshIcon))));
				this.refreshButton.repaint ();					    	
				return;
			} else if (item == this.autoButton) {
				if (this.autoMode == 0) {
					this.autoButton.setIcon ((scaleLarge(Image.createImage("/" + this.autoOffIcon))));
				} else {
					this.autoButton.setIcon ((scaleLarge(Image.createImage("/" + this.autoOnIcon))));
				}
				this.autoButton.repaint ();
				return;
			}
			/* help blur */
			else if (item == this.helpButton) {
				this.helpButton.setIcon ((scaleMedium(Image.createImage("/" + this.helpIcon))));
				this.helpButton.repaint ();					    	
				return;
			}
			/* about blur */
			else if (item == this.aboutButton) {
				this.aboutButton.setIcon ((scaleMedium(Image.createImage("/" + this.aboutIcon))));
				this.aboutButton.repaint ();					    	
				return;
			}
			/* feedback blur */
			else if (item == this.feedbackButton) {
				this.feedbackButton.setIcon ((scaleMedium(Image.createImage("/" + this.feedbackIcon))));
				this.feedbackButton.repaint ();					    	
				return;
			}
			/* exit button */
			else if (item == this.exitButton) {
				this.exitButton.setIcon (scaleMedium(Image.createImage("/" + this.exitIcon)));
				this.exitButton.repaint ();						    	
				return;    		
			}
		} catch (Exception ex) {		
		}
	}
	/**
	 * Key code 27, the ASCII escape code, goes to DeviceInfo.onEscape; every other key goes to the
	 * base screen.
	 */
	public final void onKeyPress(final int keyCode) {		
		if (keyCode == 27) {
			DeviceInfo.getInstance().onEscape();
		} else
			super.onKeyPress(keyCode);
	}
	/**
	 * Clock thread from the most recent build; the reference is replaced on each rebuild.
	 */
	private Thread fetchThread;

}
