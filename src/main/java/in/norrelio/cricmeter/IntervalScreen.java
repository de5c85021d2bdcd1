/*
 * Offers a choice of automatic score refresh: a message and three buttons (every 30 seconds, every
 * 2 minutes, off), placed at y positions chosen per display resolution. show builds everything
 * once, records the display size and sets laidOut, and checkSizeAndLayout rebuilds when the size
 * later differs. Initial focus goes to the button matching ScoreScreen.autoMode. Pressing a button
 * writes the new mode to autoMode and, through SettingsStore, to the record store. It then updates
 * the score screen's auto button icon and shows the score screen with that button focused. The
 * ScoreScreen passed in supplies resources, font names, the current mode and the icon names.
 */
package in.norrelio.cricmeter;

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
import unnamed.Image;
import unnamed.LabelItem;
import unnamed.Dimension;

/**
 * Registered as the action listener of all three mode buttons. actionPerformed tells them apart by
 * the event source.
 */
public final class IntervalScreen extends BaseScreen implements ActionListener {

    /**
     * Owner whose resources, autoMode, autoButton and icon names this screen reads, and whose
     * autoMode and auto button icon it updates.
     */
    private ScoreScreen scoreScreen;

    private ButtonItem every30SecButton;

    private ButtonItem every2MinButton;

    private ButtonItem autoOffButton;

    private Resources resources;

    /**
     * This field is never read.
     */
    private int selection = 0;

    /**
     * A branch in show that does not set a position keeps that field's current value. On the first
     * layout that is the initializer here; after a rebuild it is whatever an earlier layout at
     * another size left. For example, on a first layout at 240x260 this stays 305.
     */
    private int copyrightY = 305;

    /**
     * Created again on every full layout from the current message text.
     */
    private LabelItem messageLabel;

    private int messageY = 60;

    private int messageHeight = 80;

    private int every30SecY = 150;

    private int every2MinY = 190;

    private int autoOffY = 230;

    /**
     * Default font name; show replaces it with ScoreScreen.smallFont before choosing a
     * per-resolution font.
     */
    private String messageFont = "mPustakFont";

    private int screenHeight;

    private int screenWidth;

    /**
     * Text shown in messageLabel. Some branches of show replace it with a version wrapped for
     * their width. Others, such as 240x260, 640x360 and the final else, keep whatever was last
     * set.
     */
    private String message;

    /**
     * Set by show after a full build. checkSizeAndLayout clears it when the display size changes.
     */
    private boolean laidOut = false;

    // Removes borders and background from every style of the component
    private static void clearStyles(Component component) {
        component.getStyle().setBorder((BorderStyle) null);
        component.getSelectedStyle().setBorder((BorderStyle) null);
        component.getDisabledStyle().setBorder((BorderStyle) null);
        // The pressed style is reached through the ButtonItem type, so it is cleared only for
        // buttons.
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
     * Takes resources from the score screen and records the display size at construction. show
     * records the size again before each full build.
     */
    public IntervalScreen(ScoreScreen scoreScreen) {
        this.scoreScreen = scoreScreen;
        this.resources = scoreScreen.resources;
        this.screenWidth = DeviceInfo.getInstance().getDisplayWidth();
        this.screenHeight = DeviceInfo.getInstance().getDisplayHeight();
        this.message = "You can set CricMeter to automatically\nget latest scores from the Internet\nafter every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
    }

    /**
     * Rebuilds through show when the display differs from the size recorded at the last layout, or
     * at construction if no layout has happened yet.
     */
    public final void checkSizeAndLayout() {
        super.checkSizeAndLayout();
        if (this.screenWidth != DeviceInfo.getInstance().getDisplayWidth() || this.screenHeight != DeviceInfo.getInstance().getDisplayHeight()) {
            this.laidOut = false;
            show();
        }
    }

    protected final void onPause() {
    }

    /**
     * Builds only when laidOut is false; otherwise it just re-checks the size. The whole build
     * sits in one try block whose exception is swallowed, so a failure part-way leaves only the
     * components added before it.
     */
    public final void show() {
        super.show();
        if (this.laidOut) {
            checkSizeAndLayout();
            return;
        }
        this.laidOut = true;
        removeAll();
        this.screenWidth = DeviceInfo.getInstance().getDisplayWidth();
        this.screenHeight = DeviceInfo.getInstance().getDisplayHeight();
        // Every build starts from the small font. Only the branch for 360-wide sizes other than
        // 360x480 and 360x400 switches to another font name.
        this.messageFont = ScoreScreen.smallFont;
        try {
            setPreferredSize(new Dimension(DeviceInfo.getInstance().getDisplayWidth(), DeviceInfo.getInstance().getDisplayHeight()));
            // Within each width, exact size pairs are tried first. Bare width tests such as == 360
            // and == 320 then take the remaining heights for that width, and unlisted sizes use
            // the final else.
            if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
                this.message = "You can set CricMeter to automatically get latest scores\nfrom the Internet after every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 150;
                this.messageHeight = 80;
                this.every30SecY = 220;
                this.every2MinY = 260;
                this.autoOffY = 300;
                this.copyrightY = 350;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 360 && DeviceInfo.getInstance().getDisplayHeight() == 400) {
                this.message = "You can set CricMeter to automatically get latest scores\nfrom the Internet after every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 120;
                this.messageHeight = 80;
                this.every30SecY = 190;
                this.every2MinY = 230;
                this.autoOffY = 270;
                this.copyrightY = 320;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 360) {
                this.messageY = 80;
                this.messageHeight = 100;
                this.every30SecY = 190;
                this.every2MinY = 230;
                this.autoOffY = 270;
                this.copyrightY = 325;
                this.messageFont = "mPustakFont12";
                this.message = "You can set CricMeter to automatically get latest\n scores from the Internet\n after every few minutes.\n This setting will be saved in the App.\n Please choose the mode below:";
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 320 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
                this.message = "You can set CricMeter to automatically get latest scores\nfrom the Internet after every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 120;
                this.messageHeight = 80;
                this.every30SecY = 190;
                this.every2MinY = 230;
                this.autoOffY = 270;
                this.copyrightY = 320;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 320) {
                this.message = "You can set CricMeter to automatically get latest scores\nfrom the Internet after every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 60;
                this.messageHeight = 80;
                this.every30SecY = 145;
                this.every2MinY = 175;
                this.autoOffY = 205;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 240 && DeviceInfo.getInstance().getDisplayHeight() == 260) {
                this.every30SecY = 145;
                this.every2MinY = 185;
                this.autoOffY = 225;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
                this.message = "You can set CricMeter to automatically get latest scores from the Internet\nafter every few minutes.\nThis setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 115;
                this.messageHeight = 80;
                this.every30SecY = 196;
                this.every2MinY = 236;
                this.autoOffY = 277;
                this.copyrightY = 318;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 480 && DeviceInfo.getInstance().getDisplayHeight() == 320) {
                this.message = "You can set CricMeter to automatically get latest scores from the Internet after every few minutes. This setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 80;
                this.messageHeight = 80;
                this.every30SecY = 170;
                this.every2MinY = 210;
                this.autoOffY = 250;
                this.copyrightY = 295;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 400 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
                this.message = "You can set CricMeter to automatically get latest scores from the Internet after every few minutes. This setting will be saved in the App.\nPlease choose the mode below:";
                this.messageY = 75;
                this.messageHeight = 80;
                this.every30SecY = 145;
                this.every2MinY = 185;
                this.autoOffY = 225;
                this.copyrightY = 275;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 360) {
                this.messageY = 90;
                this.messageHeight = 135;
                this.every30SecY = 210;
                this.every2MinY = 250;
                this.autoOffY = 290;
                this.copyrightY = 330;
                this.messageFont = ScoreScreen.smallFont;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 640 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
                this.messageY = 100;
                this.messageHeight = 170;
                this.every30SecY = 270;
                this.every2MinY = 310;
                this.autoOffY = 350;
                this.copyrightY = 420;
                this.messageFont = ScoreScreen.smallFont;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 800 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
                this.messageY = 100;
                this.messageHeight = 170;
                this.every30SecY = 270;
                this.every2MinY = 310;
                this.autoOffY = 350;
                this.copyrightY = 420;
                this.messageFont = ScoreScreen.smallFont;
            } else if (DeviceInfo.getInstance().getDisplayWidth() == 854 && DeviceInfo.getInstance().getDisplayHeight() == 480) {
                this.messageY = 100;
                this.messageHeight = 170;
                this.every30SecY = 270;
                this.every2MinY = 310;
                this.autoOffY = 350;
                this.copyrightY = 420;
                this.messageFont = ScoreScreen.smallFont;
            } else {
                this.messageY = 75;
                this.messageHeight = 110;
                this.every30SecY = 185;
                this.every2MinY = 215;
                this.autoOffY = 245;
                this.copyrightY = 285;
            }
            getStyle().setBgPainter(new BackgroundRenderer());
            FieldLabel fieldLabel = new FieldLabel("(c) 2011 Sample Apps Ltd");
            fieldLabel.getStyle().setFont(this.resources.getFont(ScoreScreen.smallFont));
            clearStyles(fieldLabel);
            fieldLabel.setAlignment(4);
            fieldLabel.setX(0);
            fieldLabel.setY(this.copyrightY);
            fieldLabel.getStyle().setFgColor(16777215);
            fieldLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth());
            // Added everywhere except on 320-wide displays that are not 480 high and on any
            // display that is 260 high. For example, 320x240 and 240x260 omit it, while 320x480
            // keeps it.
            if (!((DeviceInfo.getInstance().getDisplayWidth() == 320 && DeviceInfo.getInstance().getDisplayHeight() != 480) || (DeviceInfo.getInstance().getDisplayHeight() == 260))) {
                addComponent(fieldLabel);
            }
            // Inset 10 pixels from the left and 20 narrower than the display, with height
            // messageHeight taken from the table. It is not editable and not focusable.
            this.messageLabel = new LabelItem(this.message);
            this.messageLabel.getStyle().setFont(this.resources.getFont(this.messageFont));
            clearStyles(this.messageLabel);
            this.messageLabel.setAlignment(4);
            this.messageLabel.getStyle().setFgColor(16777215);
            this.messageLabel.setX(10);
            this.messageLabel.setY(this.messageY);
            this.messageLabel.setEditable(false);
            this.messageLabel.setFocusable(false);
            this.messageLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth() - 20);
            this.messageLabel.setHeight(this.messageHeight);
            addComponent(this.messageLabel);
            // The three buttons share one style setup: the medium font in every state, no border
            // when idle, a line border when selected or pressed, and a separate text colour for
            // those two states.
            this.every30SecButton = new ButtonItem("Every 30 sec");
            this.every30SecButton.getStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.every30SecButton.getSelectedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.every30SecButton.getPressedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            // clearStyles runs before the borders are assigned, so the empty and line borders set
            // just below are the ones that remain.
            clearStyles(this.every30SecButton);
            this.every30SecButton.setAlignment(4);
            this.every30SecButton.getStyle().setFgColor(16777215);
            this.every30SecButton.getSelectedStyle().setFgColor(14939909);
            this.every30SecButton.getPressedStyle().setFgColor(14939909);
            this.every30SecButton.getStyle().setBorder(BorderStyle.createEmpty());
            this.every30SecButton.getSelectedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.every30SecButton.getPressedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.every30SecButton.setX(0);
            this.every30SecButton.setY(this.every30SecY);
            // Buttons span the full display width, unlike the inset message label.
            this.every30SecButton.setWidth(DeviceInfo.getInstance().getDisplayWidth());
            this.every30SecButton.addActionListener(this);
            addComponent(this.every30SecButton);
            this.every2MinButton = new ButtonItem("Every 2 mins");
            this.every2MinButton.getStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.every2MinButton.getSelectedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.every2MinButton.getPressedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            clearStyles(this.every2MinButton);
            this.every2MinButton.setAlignment(4);
            this.every2MinButton.getStyle().setFgColor(16777215);
            this.every2MinButton.getSelectedStyle().setFgColor(14939909);
            this.every2MinButton.getPressedStyle().setFgColor(14939909);
            this.every2MinButton.getStyle().setBorder(BorderStyle.createEmpty());
            this.every2MinButton.getSelectedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.every2MinButton.getPressedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.every2MinButton.setX(0);
            this.every2MinButton.setY(this.every2MinY);
            this.every2MinButton.setWidth(DeviceInfo.getInstance().getDisplayWidth());
            this.every2MinButton.addActionListener(this);
            addComponent(this.every2MinButton);
            this.autoOffButton = new ButtonItem("Auto OFF");
            this.autoOffButton.getStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.autoOffButton.getSelectedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            this.autoOffButton.getPressedStyle().setFont(this.resources.getFont(ScoreScreen.mediumFont));
            clearStyles(this.autoOffButton);
            this.autoOffButton.setAlignment(4);
            this.autoOffButton.getStyle().setFgColor(16777215);
            this.autoOffButton.getSelectedStyle().setFgColor(14939909);
            this.autoOffButton.getPressedStyle().setFgColor(14939909);
            this.autoOffButton.getStyle().setBorder(BorderStyle.createEmpty());
            this.autoOffButton.getSelectedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.autoOffButton.getPressedStyle().setBorder(BorderStyle.createLineBorder(3, 16777215));
            this.autoOffButton.setX(0);
            this.autoOffButton.setY(this.autoOffY);
            this.autoOffButton.setWidth(DeviceInfo.getInstance().getDisplayWidth());
            this.autoOffButton.addActionListener(this);
            addComponent(this.autoOffButton);
            // Focus cycles through the three buttons
            this.every30SecButton.setNextFocusDown(this.every2MinButton);
            this.every2MinButton.setNextFocusDown(this.autoOffButton);
            this.autoOffButton.setNextFocusDown(this.every30SecButton);
            // The up links mirror the down links, so Every 30 sec moves up to Auto OFF, and Auto
            // OFF moves down to Every 30 sec.
            this.every30SecButton.setNextFocusUp(this.autoOffButton);
            this.every2MinButton.setNextFocusUp(this.every30SecButton);
            this.autoOffButton.setNextFocusUp(this.every2MinButton);
            // Initial focus follows the stored mode. 1 focuses Every 30 sec, 2 through 5 focus
            // Every 2 mins, and 0 or any other value focuses Auto OFF. actionPerformed only ever
            // writes 0, 1 or 4.
            switch (this.scoreScreen.autoMode) {
                case 0:
                default:
                    this.autoOffButton.requestFocus();
                    return;
                case 1:
                    this.every30SecButton.requestFocus();
                    return;
                case 2:
                    this.every2MinButton.requestFocus();
                    return;
                case 3:
                    this.every2MinButton.requestFocus();
                    return;
                case 4:
                    this.every2MinButton.requestFocus();
                    return;
                case 5:
                    this.every2MinButton.requestFocus();
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the pressed button to a mode: 1 for every 30 seconds, 4 for every 2 minutes and 0 for
     * off. The mode is stored on the score screen and through SettingsStore. Any other source
     * leaves the mode unchanged but still refreshes the icon and returns.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.every30SecButton) {
            this.scoreScreen.autoMode = 1;
            // A fresh SettingsStore is used each time. saveAutoMode opens and closes the record
            // store itself.
            new SettingsStore().saveAutoMode(1);
        } else if (actionEvent.getSource() == this.every2MinButton) {
            this.scoreScreen.autoMode = 4;
            new SettingsStore().saveAutoMode(4);
        } else if (actionEvent.getSource() == this.autoOffButton) {
            this.scoreScreen.autoMode = 0;
            new SettingsStore().saveAutoMode(0);
        }
        // The icon only tells on from off, and both cases use the zoom icon names from the score
        // screen. If loading fails, the previous icon stays.
        try {
            if (this.scoreScreen.autoMode == 0) {
                this.scoreScreen.autoButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/" + this.scoreScreen.autoOffZoomIcon)));
            } else {
                this.scoreScreen.autoButton.setIcon(ScoreScreen.scaleSmall(Image.createImage("/" + this.scoreScreen.autoOnZoomIcon)));
            }
        } catch (Exception e) {
        }
        // The score screen is shown first, then focus is requested, so the auto button gets focus
        // after that screen's own show has run.
        this.scoreScreen.show();
        this.scoreScreen.autoButton.requestFocus();
    }
}
