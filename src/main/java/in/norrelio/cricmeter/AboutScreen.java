/*
 * Builds a static information screen: a panel of labels (title, heading, web text, logo, version,
 * contact lines) is placed at y positions taken from a table keyed by display width and height,
 * and a continue button is added below the panel. show does the full layout once and sets laidOut.
 * Later calls to show only go through checkSizeAndLayout, which clears laidOut and rebuilds when
 * the display size differs from the one stored at the last layout. The continue button swaps
 * between a normal and a zoomed icon as focus enters and leaves it. Pressing it, or key code 27,
 * shows the score screen obtained from the CricMeter object.
 */
package in.norrelio.cricmeter;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BackgroundRenderer;
import unnamed.BaseScreen;
import unnamed.BorderStyle;
import unnamed.ButtonItem;
import unnamed.Component;
import unnamed.Resources;
import unnamed.DeviceInfo;
import unnamed.FieldLabel;
import unnamed.FocusListener;
import unnamed.Image;
import unnamed.PanelContainer;
import unnamed.Dimension;

/**
 * Registers itself as both the action listener and the focus listener of its continue button, so
 * actionPerformed and the two focus callbacks deal with that one component.
 */
public final class AboutScreen extends BaseScreen implements ActionListener, FocusListener {

    /**
     * Owner that supplies the shared Resources at construction and the score screen to return to.
     */
    private CricMeter cricMeter;

    private Resources resources;

    /**
     * Display width recorded by the last full layout. checkSizeAndLayout compares it, together
     * with screenHeight, against the live display to detect a size change.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Replaced on every full layout. The focus callbacks compare the incoming component against
     * this reference, so it must be the instance that is currently on screen.
     */
    private ButtonItem continueButton;

    /**
     * Set once show has placed the components; cleared by checkSizeAndLayout when the
     * display size no longer matches the stored width and height.
     */
    private boolean laidOut = false;

    // Vertical positions of the items, chosen per screen resolution
    private int versionY;

    private int companySiteY;

    private int emailY;

    /**
     * Remaining y positions. Like the ones above, each is overwritten in every branch of the
     * resolution table in show.
     */
    private int logoY;
    private int titleY;
    private int headingY;
    private int blankY;
    private int siteY;
    /**
     * Added to the display height minus 55 to give the panel height. It is 10 on 320x215 and on
     * other 320-wide sizes except 320x480, -45 on 360x480, and 0 everywhere else.
     */
    private int heightOffset;

    public AboutScreen(CricMeter cricMeter) {
        this.cricMeter = cricMeter;
        // Fonts are looked up by name from this Resources instance each time the screen is laid
        // out.
        this.resources = cricMeter.resources;
    }

    /**
     * Runs the base layout first. If the display no longer matches the size stored by the last
     * layout, for example a change from 320x480 to 480x320, it clears laidOut and calls show.
     * Clearing the flag first is what sends show down the rebuild path instead of straight back
     * here.
     */
    public final void checkSizeAndLayout() {
        super.checkSizeAndLayout();
        if (this.screenWidth != DeviceInfo.getInstance().getDisplayWidth() || (this.screenHeight != DeviceInfo.getInstance().getDisplayHeight())) {
            this.laidOut = false;
            show();
        }
    }

    // Removes borders and background from every style of the component
    private static void clearStyles(Component component) {
        component.getStyle().setBorder((BorderStyle) null);
        component.getSelectedStyle().setBorder((BorderStyle) null);
        component.getDisabledStyle().setBorder((BorderStyle) null);
        // The pressed style is reached through the ButtonItem type, so it is cleared only when the
        // component is a button.
        if (component instanceof ButtonItem) {
            ((ButtonItem) component).getPressedStyle().setBorder((BorderStyle) null);
        }
        component.getStyle().setBgTransparency(0);
        component.getSelectedStyle().setBgTransparency(0);
        component.getDisabledStyle().setBgTransparency(0);
        if (component instanceof ButtonItem) {
            ((ButtonItem) component).getPressedStyle().setBgTransparency(0);
        }
    }

    /**
     * A full build happens on the first call, or after checkSizeAndLayout has cleared laidOut.
     * Every other call only re-checks the display size. The build removes all components, records
     * the size, picks positions from the resolution table, then adds the panel and the continue
     * button in that order.
     */
    public final void show() {
        super.show();
        // Already built: this only checks the size, and checkSizeAndLayout calls back into show
        // with laidOut false if the size changed.
        if (this.laidOut) {
            checkSizeAndLayout();
            return;
        }
        // The flag is set before building, so a call to show that arrives while this build is
        // running takes the short path above.
        this.laidOut = true;
        // Clearing first stops a rebuild from leaving the old panel and button on screen next to
        // the new ones.
        removeAll();
        // The size is stored before the table lookup, so later checks compare against the size
        // this layout was built for.
        this.screenWidth = DeviceInfo.getInstance().getDisplayWidth();
        this.screenHeight = DeviceInfo.getInstance().getDisplayHeight();
        // Exact width-and-height pairs are tested in order. The bare width == 320 branch below
        // catches every 320-wide display other than 320x215 and 320x480, and any size not listed
        // falls through to the final else.
        if (DeviceInfo.getInstance().getDisplayWidth() == 320 && DeviceInfo.getInstance().getDisplayHeight() == 215) {
            this.titleY = 45;
            this.headingY = 70;
            this.blankY = 85;
            this.siteY = 95;
            this.versionY = 107;
            this.companySiteY = 115;
            this.emailY = 125;
            this.logoY = 140;
            this.heightOffset = 10;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 320 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
            this.titleY = 140;
            this.headingY = 170;
            this.blankY = 185;
            this.siteY = 205;
            this.versionY = 227;
            this.companySiteY = 240;
            this.emailY = 255;
            this.logoY = 298;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 320) {
            this.titleY = 45;
            this.headingY = 75;
            this.blankY = 90;
            this.siteY = 100;
            this.versionY = 122;
            this.companySiteY = 135;
            this.emailY = 150;
            this.logoY = 160;
            this.heightOffset = 10;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 240 && DeviceInfo.getInstance().getDisplayHeight() == 295) {
            this.titleY = 70;
            this.headingY = 95;
            this.blankY = 110;
            this.siteY = 125;
            this.versionY = 140;
            this.companySiteY = 155;
            this.emailY = 170;
            this.logoY = 198;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
            // Same positions as 320x480, but heightOffset of -45 makes the panel 480 - 55 - 45 =
            // 380 pixels tall.
            this.titleY = 140;
            this.headingY = 170;
            this.blankY = 185;
            this.siteY = 205;
            this.versionY = 227;
            this.companySiteY = 240;
            this.emailY = 255;
            this.logoY = 298;
            this.heightOffset = -45;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
            this.titleY = 105;
            this.headingY = 135;
            this.blankY = 150;
            this.siteY = 160;
            this.versionY = 182;
            this.companySiteY = 195;
            this.emailY = 210;
            this.logoY = 253;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 320) {
            this.titleY = 60;
            this.headingY = 95;
            this.blankY = 130;
            this.siteY = 140;
            this.versionY = 162;
            this.companySiteY = 175;
            this.emailY = 190;
            this.logoY = 200;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 400) {
            this.titleY = 110;
            this.headingY = 140;
            this.blankY = 155;
            this.siteY = 175;
            this.versionY = 197;
            this.companySiteY = 210;
            this.emailY = 225;
            this.logoY = 268;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 400 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
            this.titleY = 80;
            this.headingY = 110;
            this.blankY = 125;
            this.siteY = 145;
            this.versionY = 167;
            this.companySiteY = 180;
            this.emailY = 195;
            this.logoY = 238;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
            this.titleY = 90;
            this.headingY = 120;
            this.blankY = 135;
            this.siteY = 145;
            this.versionY = 167;
            this.companySiteY = 180;
            this.emailY = 195;
            this.logoY = 228;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
            this.titleY = 100;
            this.headingY = 140;
            this.blankY = 170;
            this.siteY = 200;
            this.versionY = 240;
            this.companySiteY = 270;
            this.emailY = 300;
            this.logoY = 350;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 854 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
            this.titleY = 100;
            this.headingY = 140;
            this.blankY = 170;
            this.siteY = 200;
            this.versionY = 240;
            this.companySiteY = 270;
            this.emailY = 300;
            this.logoY = 350;
            this.heightOffset = 0;
        } else if (DeviceInfo.getInstance().getDisplayWidth() == 800 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
            this.titleY = 100;
            this.headingY = 140;
            this.blankY = 170;
            this.siteY = 200;
            this.versionY = 240;
            this.companySiteY = 270;
            this.emailY = 300;
            this.logoY = 350;
            this.heightOffset = 0;
        } else {
            this.titleY = 70;
            this.headingY = 100;
            this.blankY = 115;
            this.siteY = 125;
            this.versionY = 147;
            this.companySiteY = 160;
            this.emailY = 180;
            this.logoY = 218;
            this.heightOffset = 0;
        }
        // A BackgroundRenderer paints the screen background. clearStyles strips each child's own
        // border and background settings on top of it.
        getStyle().setBgPainter(new BackgroundRenderer());
        PanelContainer panelContainer = new PanelContainer();
        // The panel is 20 pixels narrower than the display and 55 pixels shorter plus
        // heightOffset. For 320x480 that gives 300 by 425, and the same values are set as
        // preferred size and as actual width and height.
        panelContainer.setPreferredSize(new Dimension(this.screenWidth - 20, (this.screenHeight - 55) + this.heightOffset));
        panelContainer.setWidth(this.screenWidth - 20);
        panelContainer.setHeight((this.screenHeight - 55) + this.heightOffset);
        panelContainer.getStyle().setMargin(10, 0, 10, 0);
        panelContainer.getSelectedStyle().setMargin(10, 0, 10, 0);
        // Each label gets x 0, the panel's width of screenWidth - 20, and a y from the table. Its
        // vertical position therefore comes from those values, not from the order of addComponent.
        FieldLabel fieldLabel = new FieldLabel("CricMeter LITE!");
        fieldLabel.getStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
        fieldLabel.getStyle().setFgColor(16777215);
        fieldLabel.setFocusable(false);
        fieldLabel.getStyle().setBorder((BorderStyle) null);
        fieldLabel.setX(0);
        fieldLabel.setY(this.titleY);
        fieldLabel.setWidth(this.screenWidth - 20);
        fieldLabel.setAlignment(4);
        clearStyles(fieldLabel);
        panelContainer.addComponent(fieldLabel);
        FieldLabel fieldLabel2 = new FieldLabel("ABOUT");
        fieldLabel2.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel2.getStyle().setFgColor(16765712);
        fieldLabel2.setFocusable(false);
        fieldLabel2.getStyle().setBorder((BorderStyle) null);
        fieldLabel2.getStyle().setMargin(3, 3, 3, 3);
        fieldLabel2.setX(0);
        fieldLabel2.setY(this.headingY);
        fieldLabel2.setWidth(this.screenWidth - 20);
        // Height equals the small font's line height, so the heading box fits one line of its
        // text.
        fieldLabel2.setHeight(fieldLabel2.getStyle().getFont().getHeight());
        fieldLabel2.setAlignment(4);
        clearStyles(fieldLabel2);
        panelContainer.addComponent(fieldLabel2);
        FieldLabel fieldLabel3 = new FieldLabel("");
        fieldLabel3.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel3.getStyle().setFgColor(16777215);
        fieldLabel3.setFocusable(false);
        fieldLabel3.getStyle().setBorder((BorderStyle) null);
        fieldLabel3.getStyle().setMargin(3, 3, 3, 3);
        fieldLabel3.setX(0);
        fieldLabel3.setY(this.blankY);
        fieldLabel3.setWidth(this.screenWidth - 20);
        fieldLabel3.setHeight(10);
        fieldLabel3.setAlignment(4);
        clearStyles(fieldLabel3);
        FieldLabel fieldLabel4 = new FieldLabel("www.scores.example");
        fieldLabel4.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel4.getStyle().setFgColor(16777215);
        fieldLabel4.setFocusable(false);
        fieldLabel4.getStyle().setBorder((BorderStyle) null);
        fieldLabel4.getStyle().setFgColor(16777215);
        fieldLabel4.setX(0);
        fieldLabel4.setY(this.siteY);
        fieldLabel4.getStyle().setMargin(3, 3, 3, 3);
        fieldLabel4.setWidth(this.screenWidth - 20);
        fieldLabel4.setAlignment(4);
        clearStyles(fieldLabel4);
        panelContainer.addComponent(fieldLabel4);
        // If the logo cannot be loaded, the exception is swallowed and the screen is built without
        // it. The other labels keep their table positions, so a gap is left at logoY.
        try {
            FieldLabel fieldLabel5 = new FieldLabel(Image.createImage("/NorreLio2.png"));
            fieldLabel5.getStyle().setBorder((BorderStyle) null);
            fieldLabel5.getStyle().setMargin(3, 3, 3, 3);
            fieldLabel5.setWidth(this.screenWidth - 20);
            fieldLabel5.setX(0);
            fieldLabel5.setY(this.logoY);
            fieldLabel5.setAlignment(4);
            clearStyles(fieldLabel5);
            panelContainer.addComponent(fieldLabel5);
        } catch (Exception e2) {
        }
        FieldLabel fieldLabel6 = new FieldLabel("v1.8");
        fieldLabel6.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel6.setX(10);
        fieldLabel6.setY(this.versionY);
        fieldLabel6.getStyle().setFgColor(16777215);
        fieldLabel6.setFocusable(false);
        fieldLabel6.getStyle().setBorder((BorderStyle) null);
        fieldLabel6.getStyle().setFgColor(16777215);
        fieldLabel6.setX(0);
        fieldLabel6.getStyle().setMargin(3, 3, 3, 3);
        fieldLabel6.setWidth(this.screenWidth - 20);
        // Height is one small-font line, read again from resources rather than from the label's
        // own style.
        fieldLabel6.setHeight(this.resources.getFont(ScoreScreen.smallFont).getHeight());
        fieldLabel6.setAlignment(4);
        clearStyles(fieldLabel6);
        panelContainer.addComponent(fieldLabel6);
        FieldLabel fieldLabel7 = new FieldLabel("www.studio.example");
        fieldLabel7.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel7.setFocusable(false);
        fieldLabel7.getStyle().setBorder((BorderStyle) null);
        fieldLabel7.getStyle().setFgColor(16777215);
        fieldLabel7.setX(0);
        fieldLabel7.setY(this.companySiteY);
        fieldLabel7.getStyle().setMargin(3, 3, 3, 3);
        // Here clearStyles runs before the width and alignment are set. It only touches borders
        // and background transparency, so the order does not affect those two settings.
        clearStyles(fieldLabel7);
        fieldLabel7.setWidth(this.screenWidth - 20);
        fieldLabel7.setAlignment(4);
        panelContainer.addComponent(fieldLabel7);
        FieldLabel fieldLabel8 = new FieldLabel("info@studio.example");
        fieldLabel8.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
        fieldLabel8.setFocusable(false);
        fieldLabel8.getStyle().setBorder((BorderStyle) null);
        fieldLabel8.getStyle().setFgColor(16777215);
        fieldLabel8.setX(0);
        fieldLabel8.setY(this.emailY);
        fieldLabel8.getStyle().setMargin(3, 3, 3, 3);
        clearStyles(fieldLabel8);
        fieldLabel8.setWidth(this.screenWidth - 20);
        fieldLabel8.setAlignment(4);
        panelContainer.addComponent(fieldLabel8);
        // The panel goes on the screen before the continue button, so the button comes after it in
        // the screen's own layout.
        addComponent(panelContainer);
        // The normal continue icon, scaled by ScoreScreen.scaleSmall. Its width drives the button
        // width and the margin below.
        Image image = null;
        try {
            image = ScoreScreen.scaleSmall(Image.createImage("/CONTINUE.png"));
        } catch (IOException e3) {
        }
        // The text is a single space and the icon carries the visible content.
        this.continueButton = new ButtonItem(" ");
        this.continueButton.setIcon(image);
        this.continueButton.addFocusListener(this);
        // The button is 10 pixels wider than its icon.
        this.continueButton.setWidth(image.getWidth() + 10);
        // Side margins centre the button horizontally
        this.continueButton.getStyle().setMargin(0, 0, ((this.screenWidth - image.getWidth()) - 10) / 2, 0);
        // The selected style gets the same margin as the normal style, so the button does not
        // shift when it gains focus. For example, a 320-wide display and a 100-pixel icon give
        // (320 - 100 - 10) / 2 = 105.
        this.continueButton.getSelectedStyle().setMargin(0, 0, ((this.screenWidth - image.getWidth()) - 10) / 2, 0);
        clearStyles(this.continueButton);
        this.continueButton.setAlignment(4);
        addComponent(this.continueButton);
        this.continueButton.addActionListener(this);
        // The panel is laid out last, after all its children have been added and sized.
        panelContainer.checkSizeAndLayout();
    }

    /**
     * Does not check the event source: any action this screen receives returns to the score
     * screen. The continue button is the only component that registers this listener.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        this.cricMeter.getScoreScreen().show();
    }

    protected final void onPause() {
    }

    /**
     * Swaps in the zoomed icon while the continue button has focus, then re-lays out the button
     * for the new image. If loading fails, the current icon stays.
     */
    public final void onItemFocus(Component component) {
        if (component == this.continueButton) {
            try {
                this.continueButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/CONTINUE_zoom.png")));
            } catch (IOException e) {
            }
            this.continueButton.checkSizeAndLayout();
        }
    }

    /**
     * Restores the normal icon when focus leaves the button, mirroring onItemFocus.
     */
    public final void onItemBlur(Component component) {
        if (component == this.continueButton) {
            try {
                this.continueButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/CONTINUE.png")));
            } catch (IOException e) {
            }
            this.continueButton.checkSizeAndLayout();
        }
    }

    /**
     * Key code 27 goes to the score screen, as the continue button does. Every other key is passed
     * to the base screen's handling.
     */
    public final void onKeyPress(int keyCode) {
        if (keyCode == 27) {
            this.cricMeter.getScoreScreen().show();
        } else {
            super.onKeyPress(keyCode);
        }
    }
}
