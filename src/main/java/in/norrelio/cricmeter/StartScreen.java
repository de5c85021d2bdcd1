/*
 * Shows a heading and message, set beforehand with setTexts, under a fixed title and above a
 * continue button. Vertical positions come from a table of display sizes. Like the feedback form,
 * show() builds the components only while layoutDone is false and otherwise repaints. Here
 * repaint() always rebuilds when the display size differs from the one recorded. New text appears
 * only when the caller clears layoutDone before show(), as the feedback form does. The button and
 * key code 27 both return to the score screen, and focus swaps the button's icon.
 */
package in.norrelio.cricmeter;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.FocusListener;
import unnamed.Dimension;
import unnamed.BorderStyle;
import unnamed.Resources;
import unnamed.BackgroundRenderer;
import unnamed.LabelItem;
import unnamed.ButtonItem;
import unnamed.BaseScreen;
import unnamed.Component;
import unnamed.Image;
import unnamed.PanelContainer;
import unnamed.FieldLabel;
import unnamed.DeviceInfo;

public final class StartScreen extends BaseScreen implements ActionListener, FocusListener
{

	private CricMeter midlet;
	private Resources skin;
	private int screenHeight;
	private int screenWidth;
	private ButtonItem continueButton;

	  
	/**
	 * Package visible so a caller can force a rebuild, as FeedbackScreen does after storing new
	 * texts.
	 */
	boolean layoutDone=false;
	private int titleY;
	private int line2Y;
	private int line3Y;
	private int bottomOffset;

	private String heading;

	private String message;


	public StartScreen(CricMeter midlet)
    {
		this.midlet=midlet;
		this.skin=midlet.resources;
    }

	/**
	 * Only stores the strings. They reach the screen at the next rebuild in show().
	 */
	public void setTexts( String heading, String message )
	{
		this.heading=heading;
		this.message=message;
	}
	
	
	public void repaint()
	{
		super.repaint();
		
		// rebuild the layout when the display size has changed
		if (screenWidth!=DeviceInfo.getInstance().getDisplayWidth()||
				screenHeight!=DeviceInfo.getInstance().getDisplayHeight())
		{
			layoutDone=false;
			// Unlike the feedback form, there is no autoLayout check here, so a size change always
			// rebuilds at once.
			show();
		}
	}
	
	private static void resetStyle(Component item)
	{
		item.getStyle().setBorder((BorderStyle)null);
		item.getSelectedStyle().setBorder((BorderStyle)null);
		item.getDisabledStyle().setBorder((BorderStyle)null);
		
		if  (item instanceof ButtonItem)
		{
			((ButtonItem)item).getPressedStyle().setBorder((BorderStyle)null);
		}
		item.getStyle().setBgTransparency(0);
		item.getSelectedStyle().setBgTransparency(0);
		item.getDisabledStyle().setBgTransparency(0);
		
		if  (item instanceof ButtonItem)
		{
			((ButtonItem)item).getPressedStyle().setBgTransparency(0);
		}
	}
	   
	public void show()
	{
		super.show();
       
		
		if (layoutDone)
		{
			repaint();
			return;
		}
		layoutDone=true;
		removeAll();
		screenWidth=DeviceInfo.getInstance().getDisplayWidth();
		screenHeight=DeviceInfo.getInstance().getDisplayHeight();
		
		 
		
		// Pairs are tested in order, so 320x215 and 320x480 match before the width-only 320
		// branch. For example, 480x320 gives titleY 50, line2Y 75 and line3Y 95, the same values
		// as the default branch.
		if (DeviceInfo.getInstance().getDisplayWidth()==320&&DeviceInfo.getInstance().getDisplayHeight()==215)
		{
			
			titleY=65;
			line2Y=90;
			line3Y=110;
			bottomOffset=10;
			
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==320&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=65;
			line2Y=90;
			line3Y=120;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==320)
		{	
			titleY=65;
			line2Y=90;
			line3Y=110;
			bottomOffset=10;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==240&&DeviceInfo.getInstance().getDisplayHeight()==295)
		{
			titleY=65;
			line2Y=90;
			line3Y=110;
			bottomOffset=0;

		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==480&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=80;
			line2Y=105;
			line3Y=125;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==360&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=120;
			line2Y=145;
			line3Y=165;
			bottomOffset=0;
		}
		
		else if (DeviceInfo.getInstance().getDisplayWidth()==480&&DeviceInfo.getInstance().getDisplayHeight()==320)
		{
			titleY=50;
			line2Y=75;
			line3Y=95;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==360&&DeviceInfo.getInstance().getDisplayHeight()==400)
		{
			titleY=90;
			line2Y=115;
			line3Y=135;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==400&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=80;
			line2Y=105;
			line3Y=125;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==640&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=90;
			line2Y=130;
			line3Y=160;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==640&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=100;
			line2Y=140;
			line3Y=190;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==800&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=70;
			line2Y=110;
			line3Y=160;
			bottomOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==854&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=70;
			line2Y=110;
			line3Y=160;
			bottomOffset=0;
		}
		else // default
		{
			titleY=50;
			line2Y=75;
			line3Y=95;
			bottomOffset=0;
		}
		
		
		getStyle().setBgPainter(new BackgroundRenderer());
		
		
		
		PanelContainer vgrid=new PanelContainer();
		// For example, at 320x215 the panel is 300 wide and 215-55+10 = 170 high.
		vgrid.setPreferredSize(new Dimension(screenWidth-20, screenHeight-55+bottomOffset));
		vgrid.setWidth(screenWidth-20);
		vgrid.setHeight(screenHeight-55+bottomOffset);
		vgrid.getStyle().setPadding(10, 0, 10, 0);
		vgrid.getSelectedStyle().setPadding(10, 0, 10, 0);
		
		
		FieldLabel ph1=new FieldLabel("CricMeter LITE");
		ph1.getStyle().setFont(skin.getFont(ScoreScreen.mediumFont));
		ph1.getStyle().setFgColor(0xFFFFFF);
		ph1.setFocusable(false);
		
		ph1.getStyle().setBorder((BorderStyle)null);
		
		
		
		
		ph1.setX(0);
		ph1.setY(titleY);
		ph1.setWidth(screenWidth-20);
		ph1.setAlignment(4);
		resetStyle(ph1);
		vgrid.addComponent(ph1);
		
		FieldLabel ph2=new FieldLabel(heading);
		ph2.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		ph2.getStyle().setFgColor(0xFFD310);
		ph2.setFocusable(false);
		
		ph2.getStyle().setBorder((BorderStyle)null);
		ph2.getStyle().setPadding(3, 3, 3, 3);
		
		ph2.setX(0);
		ph2.setY(line2Y);
		ph2.setWidth(screenWidth-20);
		// The heading row is six pixels taller than the small font.
		ph2.setHeight(skin.getFont(ScoreScreen.smallFont).getHeight()+6);
		ph2.setAlignment(4);
		
		resetStyle(ph2);
		
		
		vgrid.addComponent(ph2);
		
		// The message uses the medium font in a read-only, unfocusable LabelItem. Its height is
		// fixed at 200 whatever the screen size.
		LabelItem ph3=new LabelItem(message);
		
		ph3.getStyle().setFont(skin.getFont(ScoreScreen.mediumFont));

		ph3.getStyle().setFgColor(0xFFFFFF);
		
		ph3.setEditable(false);
		
		ph3.setFocusable(false);
		
		ph3.getStyle().setBorder((BorderStyle)null);
		
		ph3.getStyle().setFgColor(0xFFFFFF);
		ph3.setX(0);
		ph3.setY(line3Y);
		
		ph3.getStyle().setPadding(3, 3, 3, 3);
		
		ph3.setWidth(screenWidth-20);
		
		
		
		ph3.setAlignment(4);
		ph3.setHeight(200);
		resetStyle(ph3);
		
		vgrid.addComponent(ph3);
		addComponent(vgrid);
		
		
		
		Image continueImage=null;
	
		try
		{
			continueImage=ScoreScreen.scaleSmall(Image.createImage("/CONTINUE.png"));
		} catch (IOException err)
		{
		}
		
		
		continueButton=new ButtonItem(" ");
		continueButton.setIcon(continueImage);
		
		continueButton.addFocusListener(this);
		// For example, with a 240-wide screen and an 80-wide icon, the button is 90 wide and its
		// left padding is (240-80-10)/2 = 75.
		continueButton.setWidth(continueImage.getWidth()+10);
		
		// left padding centres the button horizontally
		continueButton.getStyle().setPadding(0,0,(screenWidth-continueImage.getWidth()-10)/2, 0);
		continueButton.getSelectedStyle().setPadding(0,0,(screenWidth-continueImage.getWidth()-10)/2, 0);
		
		resetStyle(continueButton);
		continueButton.setAlignment(4);
		addComponent(continueButton);
		continueButton.addActionListener(this);
		
		
		vgrid.repaint();
		
		// The size was just recorded, so this repaint() finds no change and does not rebuild
		// again.
		super.checkSizeAndLayout();
		repaint();
		
    }

	
	/**
	 * Every action, whatever its source, goes to the score screen.
	 */
	public void actionPerformed(ActionEvent event)
	{
		ScoreScreen mainMenu=midlet.getScoreScreen();
		
		mainMenu.show();

	}
		
		
	protected void onPause()
	{
	}

	/**
	 * On focus, the continue button swaps to the zoomed icon, scaled like the normal one. If the
	 * image fails to load, the current icon stays.
	 */
	public void onItemFocus(unnamed.Component field)
	{
	  
		if (field==continueButton)
		{
			try
			{
				continueButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/CONTINUE_zoom.png")));
			}
			catch (IOException e)
			{
				
			}
			
			continueButton.repaint();	
			
			
			
		}

	
	}
	   
	/**
	 * Puts back the normal continue icon when the button loses focus.
	 */
	public void onItemBlur(unnamed.Component field)
	{
		if (field==continueButton)
		{
			try
			{
				continueButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/CONTINUE.png")));
			}
			catch (IOException e)
			{
				
			}
			
			continueButton.repaint();	
		
		}
	  
	}
	
	/**
	 * Key code 27 returns to the score screen. Every other key goes to the base screen's handling.
	 */
	public void onKeyPress(int keyCode)
	{
		
		if (keyCode==27)
		{
			ScoreScreen mainMenu=midlet.getScoreScreen();
			
			mainMenu.show();
		}
		else super.onKeyPress(keyCode);
	}
	
}
