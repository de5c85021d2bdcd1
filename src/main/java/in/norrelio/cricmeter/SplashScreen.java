/*
 * Shows a splash image scaled to 98% of the display, holds it for six seconds on the thread that
 * called show, then switches to the score screen held by the CricMeter object. If the image fails
 * to load, the empty screen is shown for the same time.
 */
package in.norrelio.cricmeter;

import java.io.IOException;

import unnamed.BaseScreen;
import unnamed.DeviceInfo;
import unnamed.FieldLabel;
import unnamed.Image;
import unnamed.BorderLayout;

public final class SplashScreen extends BaseScreen {

    private CricMeter cricMeter;

    private float scale = 1.0f;

    public SplashScreen(CricMeter cricMeter) {
        this.cricMeter = cricMeter;
        setLayout(new BorderLayout());
        // 0.98 of the display: on 320x480 the image is scaled to 313 by 470.
        this.scale = 0.98f;
    }

    public final void show() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        try {
            Image splash = Image.createImage("/cricmetersplash.jpg");
            FieldLabel fieldLabel = new FieldLabel(splash.scaled((int) (deviceInfo.getDisplayWidth() * this.scale), (int) (deviceInfo.getDisplayHeight() * this.scale)));
            fieldLabel.setWidth(DeviceInfo.getInstance().getDisplayWidth());
            fieldLabel.setAlignment(4);
            fieldLabel.setFocusable(false);
            fieldLabel.getStyle().setMargin(0, 0, 0, 0);
            fieldLabel.getStyle().setPadding(0, 0, 0, 0);
            // Scrolling, margins and padding are turned off so the scaled image fills the centre
            // area.
            setScrollable(false);
            getStyle().setMargin(0, 0, 0, 0);
            getStyle().setPadding(0, 0, 0, 0);
            addComponent("Center", fieldLabel);
        } catch (IOException e) {
        }
        super.show();
        // Keep the splash visible before switching to the score screen
        try {
            Thread.sleep(6000);
        } catch (InterruptedException e2) {
        }
        // Runs after the sleep, including when the sleep was interrupted.
        this.cricMeter.getScoreScreen().show();
    }
}
