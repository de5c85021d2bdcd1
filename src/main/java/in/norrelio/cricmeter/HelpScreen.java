/*
 * Builds a help screen with a title, the message text and the scoreText item, placed at absolute
 * positions chosen by display size, plus a Continue image button below them. The layout is built
 * once in show(). It is rebuilt when repaint() finds that the display width or height differs from
 * the size show() recorded. The button's action and key code 27 both return to the app's score
 * screen. Focus swaps the button icon between a plain and a zoomed image. message and scoreText
 * are only read while the layout is built, so they must be set before the first show() or before a
 * rebuild.
 */
package in.norrelio.cricmeter;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BaseScreen;
import unnamed.FocusListener;
import unnamed.Image;
import unnamed.LabelItem;
import unnamed.Resources;

public final class HelpScreen extends BaseScreen implements ActionListener, FocusListener
{

	/**
	 * Compared by identity in the focus handlers, so only this button swaps icons.
	 */
	private unnamed.ButtonItem continueButton;
	private CricMeter app;
	/**
	 * Set by the resolution branches in show() on every rebuild.
	 */
	private int scoreY;
	private int subtitleY;
	private int titleY;
	private int verticalOffset;
	/**
	 * Guards show() against rebuilding; repaint() clears it when the display size changes.
	 */
	private boolean layoutDone = false;
	private Resources theme;
	/**
	 * Display size recorded at the last build and compared in repaint().
	 */
	private int lastHeight;
	private int lastWidth;
	private int scoreX;

	String message;
	String scoreText;

	/**
	 * Height given to the score text item; it stays 160 unless the 640x480 branch has run.
	 */
	private int scoreHeight = 160;

	public HelpScreen(CricMeter app)
	{
		super();
		this.app = app;
		this.theme = app.resources;
	}

	public final void repaint()
	{
		super.repaint();
		// rebuild the layout when the display size changed
		if (lastWidth != unnamed.DeviceInfo.getInstance().getDisplayWidth() || lastHeight != unnamed.DeviceInfo.getInstance().getDisplayHeight())
		{
			// Clearing the flag first makes show() rebuild instead of calling back into repaint().
			// show() then records the new size, so the next repaint() finds the sizes equal and
			// the two calls do not loop.
			layoutDone = false;
			show();
		}
	}

	/**
	 * Removes borders and sets background transparency to 0 on the normal, selected and disabled
	 * styles, and on the pressed style for buttons, so every item gets the same look.
	 */
	private static void resetStyles(unnamed.Component c)
	{
		c.getStyle().setBorder((unnamed.BorderStyle) null);
		c.getSelectedStyle().setBorder((unnamed.BorderStyle) null);
		c.getDisabledStyle().setBorder((unnamed.BorderStyle) null);
		if (c instanceof unnamed.ButtonItem)
		{
			((unnamed.ButtonItem) c).getPressedStyle().setBorder((unnamed.BorderStyle) null);
		}
		c.getStyle().setBgTransparency(0);
		c.getSelectedStyle().setBgTransparency(0);
		c.getDisabledStyle().setBgTransparency(0);
		if (c instanceof unnamed.ButtonItem)
		{
			((unnamed.ButtonItem) c).getPressedStyle().setBgTransparency(0);
		}
	}

	public final void show()
	{
	
		super.show();
		// Later calls keep the existing components and only repaint them.
		if (layoutDone)
		{
			repaint();
			return;
		}
		
		layoutDone = true;
		// Clears old components so a rebuild does not add the panel and button a second time.
		removeAll();
		lastWidth = unnamed.DeviceInfo.getInstance().getDisplayWidth();
		lastHeight = unnamed.DeviceInfo.getInstance().getDisplayHeight();

		// positions depend on the display resolution
		if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 320 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 215)
		{
			titleY = 50;
			subtitleY = 75;
			scoreY = 85;
			scoreX = 20;
			verticalOffset = 10;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 320 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 480)
		{

			titleY = 80;
			subtitleY = 110;
			scoreY = 125;
			scoreX = 60;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 320)
		{
			// Reached by any 320-wide height except 215 and 480, which the earlier branches take.
			titleY = 50;
			subtitleY = 80;
			scoreY = 95;
			scoreX = 0;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 240 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 295)
		{
			titleY = 40;
			subtitleY = 70;
			scoreY = 80;
			scoreX = 0;
			verticalOffset = 10;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 360 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 480)
		{
			titleY = 80;
			subtitleY = 110;
			scoreY = 125;
			scoreX = 60;
			verticalOffset = -45;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 480 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 320)
		{
			titleY = 60;
			subtitleY = 90;
			scoreY = 105;
			scoreX = 120;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 480 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 320)
		{
			titleY = 60;
			subtitleY = 105;
			scoreY = 115;
			scoreX = 120;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 360 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 400)
		{
			titleY = 110;
			subtitleY = 155;
			scoreY = 175;
			scoreX = 75;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 400 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 360)
		{
			titleY = 80;
			subtitleY = 125;
			scoreY = 145;
			scoreX = 90;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 640 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 360)
		{
			titleY = 90;
			subtitleY = 120;
			scoreY = 150;
			scoreX = 0;
			verticalOffset = 0;
		}
		else if (unnamed.DeviceInfo.getInstance().getDisplayWidth() == 640 && unnamed.DeviceInfo.getInstance().getDisplayHeight() == 480)
		{
			titleY = 90;
			subtitleY = 130;
			scoreY = 175;
			scoreX = 0;
			verticalOffset = 0;
			// scoreHeight keeps 200 in later layouts; no other branch sets it.
			scoreHeight = 200;
		}
		else
		{
			// Used for any size not matched above; for example, 240x320 fails the 240x295 test and
			// lands here.
			titleY = 60;
			subtitleY = 90;
			scoreY = 105;
			scoreX = 0;
			verticalOffset = 0;
		}

		getStyle().setBgPainter(new unnamed.BackgroundRenderer());

		unnamed.PanelContainer panel = new unnamed.PanelContainer();
		// Panel size is the display width minus 10 and the height minus 55 plus verticalOffset.
		// For example, 360x480 gives 350 by 480-55-45 = 380.
		panel.setLayout(new unnamed.AbsoluteLayout(lastWidth - 10, lastHeight - 55 + verticalOffset));
		panel.setWidth(lastWidth - 10);
		panel.setHeight(lastHeight - 55 + verticalOffset);
		panel.getStyle().setMargin(10, 0, 0, 0);
		panel.getSelectedStyle().setMargin(10, 0, 0, 0);

		// Label
		unnamed.FieldLabel title = new unnamed.FieldLabel("CricMeter LITE!");
		title.getStyle().setFont(theme.getFont(ScoreScreen.mediumFont));
		title.getStyle().setFgColor(16777215);
		title.setFocusable(false);
		title.getStyle().setBorder((unnamed.BorderStyle) null);
		title.setX(0);
		title.setY(titleY);
		title.setWidth(lastWidth - 10);
		title.setAlignment(4);
		resetStyles(title);
		panel.addComponent(title);

		unnamed.FieldLabel label;
		label = new unnamed.FieldLabel(message);
		label.getStyle().setFont(theme.getFont(ScoreScreen.smallFont));
		label.getStyle().setFgColor(16765712);
		label.setFocusable(false);
		label.getStyle().setBorder((unnamed.BorderStyle) null);
		label.getStyle().setMargin(3, 3, 3, 3);

		label.setX(0);
		label.setY(subtitleY);
		label.setWidth(lastWidth - 10);
		label.setAlignment(4);
		resetStyles(label);
		panel.addComponent(label);

		LabelItem scoreLabel = new LabelItem();
		scoreLabel.setText(scoreText);
		scoreLabel.getStyle().setFont(theme.getFont(ScoreScreen.smallFont));
		scoreLabel.getStyle().setFgColor(16777215);
		scoreLabel.setEditable(false);
		scoreLabel.setFocusable(false);
		scoreLabel.setX(scoreX);
		scoreLabel.setY(this.scoreY);
		scoreLabel.setAlignment(4);
		scoreLabel.setHeight(scoreHeight);
		// The score item fills the panel width to the right of scoreX; on 360x480 that is
		// 360-10-60 = 290.
		scoreLabel.setWidth(lastWidth - 10 - scoreX);
		resetStyles(scoreLabel);
		panel.addComponent(scoreLabel);

		addComponent(panel);

		// Button
		Image button1 = null;
		try
		{
			button1 = Image.createImage("/CONTINUE.png");
			button1 = ScoreScreen.scaleSmall(button1);
		}
		catch (IOException e)
		{
		}
		continueButton = new unnamed.ButtonItem(" ");
		continueButton.setIcon(button1);
		continueButton.addFocusListener(this);
		continueButton.setWidth(button1.getWidth() + 10);
		continueButton.setHeight(button1.getHeight() + 10);
		// The third margin value is half the width left beside the button. For example, a 240-wide
		// display with a 100-pixel icon gives (240-100-10)/2 = 65.
		continueButton.getStyle().setMargin(0, 0, (lastWidth - button1.getWidth() - 10) / 2, 0);
		continueButton.getSelectedStyle().setMargin(0, 0, (lastWidth - button1.getWidth() - 10) / 2, 0);
		resetStyles(continueButton);
		continueButton.setAlignment(4);
		
		addComponent(continueButton);
		continueButton.addActionListener(this);
		panel.repaint();
	}

	/**
	 * Any action returns to the score screen; in the code shown, only continueButton registers
	 * this listener.
	 */
	public final void actionPerformed(ActionEvent event)
	{
		app.getScoreScreen().show();
	}

	protected final void onPause()
	{
	}

	/**
	 * The focused button shows the zoom icon and onItemBlur restores the plain one. A failed load
	 * keeps the current icon.
	 */
	public final void onItemFocus(unnamed.Component field)
	{
		Image button1;
		if (field == continueButton)
		{
			try
			{
				button1 = Image.createImage("/CONTINUE_zoom.png");
				continueButton.setIcon(ScoreScreen.scaleSmall(button1));
			}
			catch (IOException e)
			{
			}
			continueButton.repaint();
		}
	}

	/**
	 * Counterpart of onItemFocus; it reloads the plain icon, and a failed load keeps the zoomed
	 * one.
	 */
	public final void onItemBlur(unnamed.Component field)
	{
		Image button1;
		if (field == continueButton)
		{
			try
			{
				button1 = Image.createImage("/CONTINUE.png");
				continueButton.setIcon(ScoreScreen.scaleSmall(button1));
			}
			catch (IOException e)
			{
			}
			continueButton.repaint();
		}

	}

	/**
	 * Key code 27 returns to the score screen and is not passed on; all other keys go to
	 * BaseScreen.
	 */
	public final void onKeyPress(int keyCode)
	{
		if (keyCode == 27)
		{
			app.getScoreScreen().show();
			return;
		}

		super.onKeyPress(keyCode);
	}

}
