/*
 * Builds and shows a feedback form with fixed text rows, an editable text area and an image submit
 * button, each placed at vertical positions picked from a table of display sizes. show() builds
 * the components only while layoutDone is false, and otherwise just repaints. repaint() clears
 * layoutDone when the display size differs from the size recorded at the last build, and it
 * rebuilds at once only while autoLayout is set. Pressing the button trims the text and, when it
 * is not empty, sends it with app and device fields as a form-encoded HTTP POST. The shared
 * StartScreen then reports success or failure, and an empty entry returns to the score screen
 * instead.
 */
package in.norrelio.cricmeter;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.FocusListener;
import unnamed.Dimension;
import unnamed.BorderStyle;
import unnamed.Resources;
import unnamed.ActivationScreen;
import unnamed.BackgroundRenderer;
import unnamed.LabelItem;
import unnamed.ButtonItem;
import unnamed.BaseScreen;
import unnamed.Component;
import unnamed.Image;
import unnamed.PanelContainer;
import unnamed.FieldLabel;
import unnamed.DeviceInfo;

public final class FeedbackScreen extends BaseScreen implements ActionListener, FocusListener
{

	private CricMeter midlet;
	private Resources skin;
	private LabelItem feedbackInput;
	private int screenHeight;
	private int screenWidth;
	private ButtonItem submitButton;

	  
	/**
	 * Cleared to make the next show() rebuild every component instead of only repainting. It has
	 * package visibility.
	 */
	boolean layoutDone=false;
	/**
	 * Lets repaint() call show() at once after a size change. Focus on the input or the button
	 * clears it. Blur on the button and an action from the input set it again.
	 */
	private boolean autoLayout=true;
	/**
	 * Vertical positions for the title, heading, two prompt rows, contact row and input area.
	 * show() sets them from the display size before it builds the rows.
	 */
	private int titleY;
	private int feedbackY;
	private int pleaseY;
	private int valuableY;
	private int emailY;
	private int inputY;
	/**
	 * Added to the panel height, which is screenHeight-55+layoutOffset.
	 */
	private int layoutOffset;
	/**
	 * Only the 640x360 and 640x480 branches change this, to 60 and 90. No branch sets it back, so
	 * a later rebuild at another size keeps the last value.
	 */
	private int inputHeight=45;


	public FeedbackScreen(CricMeter midlet)
    {
		this.midlet=midlet;
		this.skin=midlet.resources;
    }

	public void repaint()
	{
		super.repaint();
		
		// rebuild the layout when the display size has changed
		if (screenWidth!=DeviceInfo.getInstance().getDisplayWidth()||
				screenHeight!=DeviceInfo.getInstance().getDisplayHeight())
		{
			// With autoLayout false, this only marks the layout stale, so the next explicit show()
			// rebuilds.
			layoutDone=false;
			if (autoLayout)
			{
				show();
			}
		}
	}
	
	/**
	 * Removes the borders and sets background transparency to 0 on the normal, selected and
	 * disabled styles. For buttons it also does this on the pressed style.
	 */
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
       
		
		// Once the screen is built, show() only repaints. That repaint still rebuilds if the
		// display size has changed.
		if (layoutDone)
		{
			repaint();
			return;
		}
		layoutDone=true;
		// Drops the components of any earlier build, so a rebuild does not add a second copy of
		// every row.
		removeAll();
		// repaint() compares the live display size against these recorded values.
		screenWidth=DeviceInfo.getInstance().getDisplayWidth();
		screenHeight=DeviceInfo.getInstance().getDisplayHeight();
		
		 
		
		// Exact width and height pairs are checked in order, so a 320-wide display that is neither
		// 215 nor 480 high falls to the third branch. For example, 320x240 gives titleY 55 and
		// inputY 130. Sizes that are not listed use the default branch.
		if (DeviceInfo.getInstance().getDisplayWidth()==320&&DeviceInfo.getInstance().getDisplayHeight()==215)
		{
			
			titleY=35;
			feedbackY=60;
			pleaseY=75;
			valuableY=90;	
			emailY=155;
			inputY=105;
			layoutOffset=10;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==320&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=50;
			feedbackY=130;
			pleaseY=145;
			valuableY=160;
			emailY=230;
			inputY=180;	
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==320)
		{	
			titleY=55;
			feedbackY=85;
			pleaseY=100;
			valuableY=115;
			emailY=175;
			inputY=130;
			layoutOffset=10;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==240&&DeviceInfo.getInstance().getDisplayHeight()==295)
		{
			titleY=50;
			feedbackY=85;
			pleaseY=110;
			valuableY=125;
			emailY=210;
			inputY=150;
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==480&&DeviceInfo.getInstance().getDisplayHeight()==320)
		{
			titleY=50;
			feedbackY=80;
			pleaseY=115;
			valuableY=130;
			emailY=200;
			inputY=150;
			layoutOffset=-20;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==360&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=90;
			feedbackY=150;
			pleaseY=165;
			valuableY=180;
			emailY=250;
			inputY=200;	
			layoutOffset=-45;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==480&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=70;
			feedbackY=130;
			pleaseY=145;
			valuableY=160;
			emailY=230;
			inputY=180;	
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==360&&DeviceInfo.getInstance().getDisplayHeight()==400)
		{
			titleY=90;
			feedbackY=150;
			pleaseY=165;
			valuableY=180;
			emailY=250;
			inputY=200;	
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==400&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=70;
			feedbackY=130;
			pleaseY=145;
			valuableY=160;
			emailY=230;
			inputY=180;	
			layoutOffset=0;
			
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==640&&DeviceInfo.getInstance().getDisplayHeight()==360)
		{
			titleY=90;
			feedbackY=120;
			pleaseY=155;
			valuableY=180;
			emailY=270;
			inputY=205;
			layoutOffset=0;
			inputHeight=60;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==640&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=100;
			feedbackY=135;
			pleaseY=175;
			valuableY=210;
			inputY=245;
			emailY=365;
	
			inputHeight=90;
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==800&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=70;
			feedbackY=105;
			pleaseY=145;
			valuableY=180;
			inputY=220;
			emailY=300;
			layoutOffset=0;
		}
		else if (DeviceInfo.getInstance().getDisplayWidth()==854&&DeviceInfo.getInstance().getDisplayHeight()==480)
		{
			titleY=70;
			feedbackY=105;
			pleaseY=145;
			valuableY=180;
			inputY=220;
			emailY=300;
			layoutOffset=0;
		}
		else // default
		{
			titleY=80;
			feedbackY=110;
			pleaseY=125;
			valuableY=140;
			emailY=210;
			inputY=160;
			layoutOffset=0;	
		}
		
		Image submitImage=null;
		
		getStyle().setBgPainter(new BackgroundRenderer());
		
		
		PanelContainer vgrid=new PanelContainer();
		// For example, 360x480 with layoutOffset -45 gives a panel 340 wide and 480-55-45 = 380
		// high.
		vgrid.setPreferredSize(new Dimension(screenWidth-20, screenHeight-55+layoutOffset));
		vgrid.setWidth(screenWidth-20);
		vgrid.setHeight(screenHeight-55+layoutOffset);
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
		
		FieldLabel ph2=new FieldLabel("FEEDBACK");
		ph2.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		ph2.getStyle().setFgColor(0xFFD310);
		ph2.setFocusable(false);
		
		ph2.getStyle().setBorder((BorderStyle)null);
		ph2.getStyle().setPadding(3, 3, 3, 3);
		
		ph2.setX(0);
		ph2.setY(feedbackY);
		ph2.setWidth(screenWidth-20);
		// Row height is the small font's height. The title and contact rows are given no height
		// here.
		ph2.setHeight(skin.getFont(ScoreScreen.smallFont).getHeight());
		ph2.setAlignment(4);
		
		resetStyle(ph2);
		
		vgrid.addComponent(ph2);
		
		
		FieldLabel ph3=new FieldLabel("Please provide your");
		ph3.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		ph3.getStyle().setFgColor(0xFFFFFF);
		ph3.setFocusable(false);
		
		ph3.getStyle().setBorder((BorderStyle)null);
		ph3.getStyle().setPadding(3, 3, 3, 3);
		
		ph3.setX(0);
		ph3.setY(pleaseY);
		ph3.setWidth(screenWidth-20);
		ph3.setHeight(skin.getFont(ScoreScreen.smallFont).getHeight());
		ph3.setAlignment(4);
		
		resetStyle(ph3);
		vgrid.addComponent(ph3);
		
		FieldLabel ph4=new FieldLabel("valuable feedback below");
		ph4.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		ph4.getStyle().setFgColor(0xFFFFFF);
		ph4.setFocusable(false);
		
		ph4.getStyle().setBorder((BorderStyle)null);
		ph4.getStyle().setPadding(3, 3, 3, 3);
		
		ph4.setX(0);
		ph4.setY(valuableY);
		ph4.setWidth(screenWidth-20);
		ph4.setHeight(skin.getFont(ScoreScreen.smallFont).getHeight());
		ph4.setAlignment(4);
		
		resetStyle(ph4);
		vgrid.addComponent(ph4);
		
		FieldLabel ph5=new FieldLabel("info@company.example");
		ph5.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		ph5.getStyle().setFgColor(0xFFFFFF);
		ph5.setFocusable(false);
		
		ph5.getStyle().setBorder((BorderStyle)null);
		
		ph5.getStyle().setFgColor(0xFFFFFF);
		ph5.setX(0);
		ph5.setY(emailY);
		
		ph5.getStyle().setPadding(3, 3, 3, 3);
		
		ph5.setWidth(screenWidth-20);
		ph5.setAlignment(4);
		resetStyle(ph5);
		vgrid.addComponent(ph5);
		
		// 5 rows of 23 columns; the setWidth and setHeight below replace that size.
		feedbackInput=new LabelItem("",5,23);
		// Actions from this input go to actionPerformed, which only sets autoLayout for it.
		feedbackInput.addActionListener(this);
		feedbackInput.addFocusListener(this);

		feedbackInput.setHint("Press CENTER key to enter feedback");
		
		feedbackInput.getStyle().setFont(skin.getFont(ScoreScreen.smallFont));
		feedbackInput.getStyle().setPadding(3,3,3,3);
		feedbackInput.setX(10);
		feedbackInput.setY(inputY);
		feedbackInput.setEditable(true);

		
		
		
		feedbackInput.getStyle().setFgColor(0x000000);
		
		feedbackInput.getSelectedStyle().setFgColor(0x000000);
		
		feedbackInput.getStyle().setBorder(BorderStyle.createLineBorder(2));
		feedbackInput.getSelectedStyle().setBorder(BorderStyle.createLineBorder(2, 0xE1F50A));
		
		feedbackInput.getStyle().setBackgroundColor(0xECF2B1);
		feedbackInput.getSelectedStyle().setBackgroundColor(0xECF2B1);
		
		
		// Starts at X 10 and is 40 narrower than the screen, so on a 240-wide display it is 200
		// wide.
		feedbackInput.setWidth(screenWidth-40);
		
		
		
		feedbackInput.setHeight(inputHeight);
		feedbackInput.setAlignment(4);

		vgrid.addComponent(feedbackInput);
	
		addComponent(vgrid);
		
		
		try
		{
			// The loaded image is passed through ScoreScreen.scaleSmall. The same scaling is used
			// for the highlighted icon in onItemFocus.
			submitImage=ScoreScreen.scaleSmall(Image.createImage("/SUBMIT.png"));
		} catch (IOException err)
		{
		}
		
		
		submitButton=new ButtonItem(" ");
		submitButton.setIcon(submitImage);
		
		submitButton.addFocusListener(this);
		// For example, with a 320-wide screen and a 100-wide icon, the button is 110 wide and its
		// left padding is (320-100-10)/2 = 105.
		submitButton.setWidth(submitImage.getWidth()+10);
		
		// left padding centres the button horizontally
		submitButton.getStyle().setPadding(0,0,(screenWidth-submitImage.getWidth()-10)/2, 0);
		submitButton.getSelectedStyle().setPadding(0,0,(screenWidth-submitImage.getWidth()-10)/2, 0);
		
		resetStyle(submitButton);
		submitButton.setAlignment(4);
		addComponent(submitButton);
		submitButton.addActionListener(this);
		
		
		vgrid.repaint();
		
		// Gives the text area focus at the end of every build.
		feedbackInput.requestFocus();
    }

	
	
	/**
	 * An action from the text area only sets autoLayout. An action from any other source sends the
	 * feedback, or goes back to the score screen when the text is empty.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource()==feedbackInput)
		{
			autoLayout=true;
		}
		else
		{
			// send feedback
			String data=feedbackInput.getText().trim();
			// Whitespace-only input counts as empty after trim(), so nothing is sent.
			if (!data.equals(""))
			{
				String feedbackUrl ="http://feedback.example/api/f.php";

				

				// The fixed URL is passed through ActivationScreen.resolveUrl before the
				// connection opens.
				feedbackUrl=ActivationScreen.resolveUrl(feedbackUrl);

				SettingsStore settings=new SettingsStore();
				
				

				// Fields are joined as key=value pairs with '&'. The feedback text is URL-encoded
				// by CricMeter.urlEncode, and the other values are added as they are.
				String postData = "" +
				"c="+AppConstants.buildCode+"&"+
				"a="+"cricmeter"+"&"+
				"l="+AppConstants.localeCode+"&"+
				"pm="+"&"+
				
				"v=" +AppConstants.versionName + "&" +
				"dw=" + DeviceInfo.getInstance().getDisplayWidth() + "&" +
				"dh=" + DeviceInfo.getInstance().getDisplayHeight() + "&" + 
				"i=" + new SettingsStore().getUniqueId()+"&"+
				"f=" + CricMeter.urlEncode(data)+"&"+
				"pm=" + midlet.pmValue + "&" +
				"st=" + AppConstants.platformTag +"&"+
				"ac=" + settings.getLastAccountRecord()+"&"+
				"e=" + AppConstants.ltCode;


		HttpConnection hc = null;
		DataOutputStream dos = null;
		try
		{
			// Open HTTP connection
			hc = (HttpConnection)
			Connector.open (feedbackUrl, Connector.READ_WRITE);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// Content-Length uses the same getBytes() call as the write below, so the length
			// matches the bytes that are sent.
			hc.setRequestProperty("Content-Length", "" + postData.getBytes().length);
			 
			dos=hc.openDataOutputStream();
			
			// Send the postData
			dos.write(postData.getBytes());
			dos.flush();
				
			// Only a 200 response counts as success. Any other status shows the same error text as
			// an exception does.
			if(hc.getResponseCode() == HttpConnection.HTTP_OK)
			{
				StartScreen successScreen=midlet.getStartScreen();
				
				// Clearing layoutDone makes StartScreen.show() rebuild with the new heading and
				// message instead of repainting the old ones.
				successScreen.layoutDone=false;
				successScreen.setTexts("FEEDBACK", "Feedback submitted successfully.");
				successScreen.show();		
			}
			else
			{
				StartScreen errorScreen=midlet.getStartScreen();

				errorScreen.layoutDone=false;
				errorScreen.setTexts("Oops!", "There was an error submitting feedback. Please check Internet access and try again.");
				errorScreen.show();
			}
		
		}
		catch (Exception e)
		{
			// Any exception from opening, writing or reading the status ends here with the error
			// message.
			StartScreen errorScreen=midlet.getStartScreen();
			
			errorScreen.layoutDone=false;
			errorScreen.setTexts("Oops!", "There was an error submitting feedback. Please check Internet access and try again.");
			errorScreen.show();
		}
		finally
		{
			// The stream and the connection are closed in separate try blocks, so a failure
			// closing the first still lets the second close. A failure in either one shows the
			// error screen.
			try
			{
				if (dos != null)
				{
					dos.close();
				}
			 }
			 catch (Exception e)
			{
				 StartScreen errorScreen=midlet.getStartScreen();
					
					errorScreen.layoutDone=false;
					errorScreen.setTexts("Oops!", "There was an error submitting feedback. Please check Internet access and try again.");
					errorScreen.show();
			}
			try
			{
				// Close the connection
				 if (hc != null)
				 {
				  hc.close();
				 }
			}
			catch (Exception e)
			{
				 StartScreen errorScreen=midlet.getStartScreen();
					
					errorScreen.layoutDone=false;
					errorScreen.setTexts("Oops!", "There was an error submitting feedback. Please check Internet access and try again.");
					errorScreen.show();
			}
		}

				
				
			
		}
			else
				midlet.getScoreScreen().show();		
		}

	}
		
		
	/**
	 * Sets autoLayout only around the input's repaint, and leaves it false afterwards.
	 */
	protected void onPause()
	{
		
		autoLayout=true;
		feedbackInput.repaint();
		autoLayout=false;
	}

	/**
	 * On button focus, loads and scales the highlighted icon and clears autoLayout. If the image
	 * fails to load, the current icon stays. Focus on the input also clears autoLayout.
	 */
	public void onItemFocus(unnamed.Component field)
	{
	  
		if (field==submitButton)
		{
			try
			{
				submitButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/SUBMITH.png")));
			}
			catch (IOException e)
			{
				
			}
			
			submitButton.repaint();	
			autoLayout=false;
			
		}
		else if (field==feedbackInput)
		{
			autoLayout=false;
			feedbackInput.repaint();
		}
	
	}
	   
	/**
	 * Restores the normal icon and sets autoLayout when the button loses focus. Blur on the input
	 * leaves autoLayout false.
	 */
	public void onItemBlur(unnamed.Component field)
	{
		if (field==submitButton)
		{
			try
			{
				submitButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/SUBMIT.png")));
			}
			catch (IOException e)
			{
				
			}
			
			submitButton.repaint();	
			
			autoLayout=true;
		}
		else if (field==feedbackInput)
		{
			autoLayout=false;
			feedbackInput.repaint();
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
