/*
 * Runs an activation flow on a form screen: it builds the activation form, checks the entered
 * codes, starts HttpTask threads for a connection ping and for activation, and handles their
 * replies in onRequestComplete by the traffic group each was started with. Every button carries
 * its action tag in the "name" property, and actionPerformed dispatches on that tag. Messages and
 * progress appear on fresh screens from the no-argument constructor, whose parent is set so the
 * CANCEL tag returns to the right screen. Replies go through ActivationResponseParser, and a
 * successful activation stores the code in record store "hm_ac". Static helpers supply a device
 * id, resolve URLs through a shared cache and check available memory.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class ActivationScreen extends BaseScreen implements ActionListener {

	/**
	 * Screen shown when a dialog's CANCEL tag fires, and the screen reopened after a successful
	 * activation that has no message.
	 */
	private BaseScreen parent;
	private String activationUrl  = "http://ac.activation.example/api/ac.php";
	private String pingUrl        = "http://ac.activation.example/api/ping.php";
	private String accountKey     = "";
	private String activationCode = "";
	private String phoneNumber    = "9090909090";
	private LabelItem activationCodeField;
	private LabelItem serialKeyField;
	private String brand;
	private String campaign;
	/**
	 * Holds the "hm_cm" record as text when the full constructor finds one, otherwise empty.
	 */
	String cachedSetting;
	String referrer;
	String promoCode;
	/**
	 * Only the two-argument constructor creates this; screens from the no-argument constructor
	 * leave it null, and ActivationResponseParser.clearCacheIfFlagged checks for that.
	 */
	RecordStoreHelper store;
	private MIDlet midlet;
	/**
	 * Shared by all instances and created lazily by resolveUrl; maps a requested URL to its
	 * resolved form.
	 */
	private static Hashtable urlCache;

	public ActivationScreen(BaseScreen baseScreen, MIDlet midlet) {
		ServiceRegistry.getInstance().register(new ScrollBarRenderer());
		this.parent = baseScreen;
		this.store = new RecordStoreHelper(this);
		this.cachedSetting = "";
		byte[] loadedValue = this.store.loadRecord("hm_cm");
		if ((loadedValue != null)) {
			this.cachedSetting = new String(loadedValue);
		}

		this.midlet = midlet;
	}

	/**
	 * Used for dialog and progress screens; parent, midlet, store and brand stay null unless the
	 * caller assigns them, so EXIT on such a screen needs midlet copied in.
	 */
	ActivationScreen() {
		ServiceRegistry.getInstance().register(new ScrollBarRenderer());
	}

	/**
	 * responseText is the HttpTask reply and trafficGroup the tag it was started with. The labels
	 * matter only for the error dialogs below: by default the button shows OK and fires CANCEL,
	 * while a failed ping shows Exit and fires EXIT.
	 */
	public final void onRequestComplete(String responseText, String trafficGroup) {
		String labelBottom = "CANCEL";
		String labelTop = "OK";
		int trafficCode = 1;
		if ((trafficGroup.equals("CHECK_CONNECTION"))) {
			labelBottom = "EXIT";
			labelTop = "Exit";
			trafficCode = 0;
		}

		// A reply of "-1" or "-2" is handled as a connection failure; for every group except the
		// ping, the "hm_i" record store is deleted first.
		if ((responseText.equals("-1"))) {
			if ((trafficCode != 0)) {
				RecordStoreHelper.deleteStore("hm_i");
			}

			ActivationScreen next = new ActivationScreen();
			// Without a built form there is nothing to return to, so the dialog offers Exit and
			// gets this screen's midlet to end the app; otherwise the form is rebuilt without
			// being shown, so CANCEL returns to a fresh form.
			if ((this.activationCodeField == null)) {
				labelBottom = "EXIT";
				labelTop = "Exit";
				next.midlet = this.midlet;
			} else {
				this.showActivationForm(false);
			}

			next.parent = this;
			next.showDialog(
					"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the application store support representative for more information."
					, labelTop, labelBottom);
			return;
		}

		if ((responseText.equals("-2"))) {
			if ((trafficCode != 0)) {
				RecordStoreHelper.deleteStore("hm_i");
			}

			ActivationScreen next = new ActivationScreen();
			if ((this.activationCodeField == null)) {
				labelBottom = "EXIT";
				labelTop = "Exit";
				next.midlet = this.midlet;
			} else {
				this.showActivationForm(false);
			}

			next.parent = this;
			next.showDialog(
					"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the application store support representative for more information."
					, labelTop, labelBottom);
			return;
		}

		if ((trafficGroup.equals("ACTIVATION"))) {
			// Builds the form without showing it, so dialogs whose CANCEL returns to this screen
			// have content to show.
			if ((this.activationCodeField == null)) {
				this.showActivationForm(false);
			}

			String json = responseText;
			ActivationScreen current = this;
			ActivationResponseParser parser = new ActivationResponseParser(current);
			ActivationScreen next = new ActivationScreen();
			try {
				JsonObject jsonObject = new JsonObject(json);
				parser.parseStatus(jsonObject);
				if (parser.isProceed()) {
					if ((parser.firstMessage != null)) {
						String servicestring = parser.firstMessage.getValue();
						// Saved before clearCacheIfFlagged runs, so a reply with clearac set to
						// true deletes the code just stored.
						current.store.saveRecord(current.activationCode, "hm_ac");
						// On success CANCEL goes to the screen before this one, not back to the
						// form; an empty first message skips the dialog and shows that screen
						// directly.
						next.parent = current.parent;
						if ((!(servicestring.equals("")))) {
							next.parent = current.parent;
							next.showDialog(servicestring, "OK", "CANCEL");
						} else if ((current.parent != null)) {
							current.parent.show();
						}
					} else {
						next.parent = current;
						next.showDialog(
								"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
					}
				} else {
					// On refusal CANCEL returns to this form so the user can correct the input;
					// the server's first message is shown when it is not empty.
					next.parent = current;
					if ((parser.firstMessage != null)) {
						String servicestring = parser.firstMessage.getValue();
						if ((!(servicestring.equals("")))) {
							next.showDialog(servicestring, "OK", "CANCEL");
						} else {
							next.showDialog(
									"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
									, "OK", "CANCEL");
						}
					} else {
						next.showDialog(
								"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
					}
				}
			} catch (JsonException e2) {
				next.parent = current;
				next.showDialog(
						"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
						, "OK", "CANCEL");
			}
			// Runs on every path, including a JSON error, where it acts only if parsing had
			// already set the flag.
			parser.clearCacheIfFlagged();
			return;
		}

		if ((trafficGroup.equals("CHECK_CONNECTION"))) {
			// A ping reply with no activation code yet opens the form; when a code was already
			// entered, activation is retried with it straight away.
			if ((((this.activationCode == null)) || (this.activationCode.equals("")))) {
				this.showActivationForm(true);
				return;
			}

			// Sent as the serial when the form was built without a serial key field.
			String serialNumber = "909090";
			if ((this.serialKeyField != null)) {
				serialNumber = this.serialKeyField.getText();
			}

			this.showProgress("Activating Application...");
			Thread thread = new HttpTask(this, this.activationUrl, this.phoneNumber, this.activationCode,
					this.accountKey, serialNumber, this, "ACTIVATION");
			thread.start();
		}
	}

	/**
	 * Returns the first non-null value among the listed system properties, tried in the order
	 * written; a thrown exception, such as a security refusal, leaves the default "NF".
	 */
	public static String getImei() {
		String value = "NF";
		try {
			if (((System.getProperty("com.imei")) != null)) {
				value = System.getProperty("com.imei");
			} else if (((System.getProperty("com.imei2")) != null)) {
				value = System.getProperty("com.imei2");
			} else if (((System.getProperty("com.imei1")) != null)) {
				value = System.getProperty("com.imei1");
			} else if (((System.getProperty("phone.imei")) != null)) {
				value = System.getProperty("phone.imei");
			} else if (((System.getProperty("phone.imei1")) != null)) {
				value = System.getProperty("phone.imei1");
			} else if (((System.getProperty("IMEI")) != null)) {
				value = System.getProperty("IMEI");
			} else if (((System.getProperty("IMEI1")) != null)) {
				value = System.getProperty("IMEI1");
			} else if (((System.getProperty("com.nokia.imei")) != null)) {
				value = System.getProperty("com.nokia.imei");
			} else if (((System.getProperty("com.nokia.mid.imei")) != null)) {
				value = System.getProperty("com.nokia.mid.imei");
			} else if (((System.getProperty("com.sonyericsson.imei")) != null)) {
				value = System.getProperty("com.sonyericsson.imei");
			} else if (((System.getProperty("com.motorola.IMEI")) != null)) {
				value = System.getProperty("com.motorola.IMEI");
			} else if (((System.getProperty("com.samsung.imei")) != null)) {
				value = System.getProperty("com.samsung.imei");
			} else if (((System.getProperty("com.siemens.imei")) != null)) {
				value = System.getProperty("com.siemens.imei");
			} else if (((System.getProperty("com.lge.imei")) != null)) {
				value = System.getProperty("com.lge.imei");
			}

		} catch (Exception e) {
		}

		// No IMEI available: use a random id that is generated once and kept in the record store
		if ((value.equals("NF"))) {
			RecordStoreHelper recordStoreHelper;
			// Reuses the id saved under "hm_im", so repeated calls return the same value.
			byte[] storedValue = (recordStoreHelper = new RecordStoreHelper(new ActivationScreen())).loadRecord("hm_im");
			String servicestring;
			if ((storedValue != null)) {
				servicestring = new String(storedValue);
			} else {
				Random rand = new Random(System.currentTimeMillis());
				String serialKeyPrefix = "NF";
				// nextInt() % 10000000 lies between -9999999 and 9999999, so after abs and +1 the
				// number is 1 to 10000000; for nextInt() = -12345678 the remainder is -2345678 and
				// the id becomes "NF2345679".
				int r = Math.abs(rand.nextInt() % 10000000) + 1;
				servicestring = serialKeyPrefix + r;
				recordStoreHelper.saveRecord(servicestring, "hm_im");
			}

			value = servicestring;
		}

		return value;
	}

	/**
	 * Applies an already parsed activation response the way onRequestComplete handles the
	 * ACTIVATION group, with dialogs returning to the given parent, but it saves no activation
	 * code and catches every exception, not just JsonException.
	 */
	public static void activateWithResponse(JsonObject jsonObject, BaseScreen parent) {
		ActivationScreen activationScreen = new ActivationScreen();
		ActivationResponseParser activationResponseParser = new ActivationResponseParser(activationScreen);

		try {
			activationResponseParser.parseStatus(jsonObject);
			if (activationResponseParser.isProceed()) {
				if ((activationResponseParser.firstMessage != null)) {
					String servicestring = activationResponseParser.firstMessage.getValue();
					activationScreen.parent = parent;
					if ((!(servicestring.equals("")))) {
						activationScreen.parent = parent;
						activationScreen.showDialog(servicestring, "OK", "CANCEL");
					} else if ((parent != null)) {
						parent.show();
					}
				} else {
					activationScreen.parent = parent;
					activationScreen.showDialog(
							"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
							, "OK", "CANCEL");
				}
			} else {
				activationScreen.parent = parent;
				if ((activationResponseParser.firstMessage != null)) {
					String servicestring = activationResponseParser.firstMessage.getValue();
					if ((!(servicestring.equals("")))) {
						activationScreen.showDialog(servicestring, "OK", "CANCEL");
					} else {
						activationScreen.showDialog(
								"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
					}
				} else {
					activationScreen.showDialog(
							"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
							, "OK", "CANCEL");
				}
			}
		} catch (Exception e2) {
			activationScreen.parent = parent;
			activationScreen.showDialog(
					"Oops! There was an error connecting to the Internet. Please check Internet Access settings and try again. If required, please restart the application before trying again. Please contact the Northwind store representative for more information."
					, "OK", "CANCEL");
		}

		activationResponseParser.clearCacheIfFlagged();
	}

	/**
	 * Replaces all content with a single message label sized to the text width plus 50 and to
	 * three font lines plus 10, so a 12-pixel font gives a height of 46.
	 */
	private void showProgress(String message) {
		removeAll();
		clearStyle(super.getStyle());
		super.getStyle().setBackgroundColor(0xcaded8);
		Container container = new Container(1, 1);
		super.setLayout(container);

		LabelItem labelItem = new LabelItem(message);
		initComponent(labelItem);
		styleFooter(labelItem.getStyle());
		styleFooter(labelItem.getSelectedStyle());
		int width = labelItem.getStyle().getFont().stringWidth(message) + 50;
		int height = 10 + labelItem.getStyle().getFont().getHeight() * 3;
		labelItem.setPreferredSize(new Dimension(width, height));
		labelItem.setAlignment(4);

		LayoutConstraints layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(100);
		layoutConstraints.setHeight(100);
		layoutConstraints.setPadX(4);
		layoutConstraints.setPadY(4);
		addComponent(layoutConstraints, labelItem);
		show();
	}

	/**
	 * Lays out a focusable text box above a single button. titleTop is the button's visible label
	 * and titleBottom becomes its "name" tag, so showDialog(msg, "OK", "CANCEL") shows OK but
	 * dispatches CANCEL in actionPerformed. The text box takes 80 of the height and the button 20.
	 */
	private void showDialog(String content, String titleTop, String titleBottom) {
		clearStyle(super.getStyle());
		super.getStyle().setBackgroundColor(0xcaded8);
		Container container = new Container(2, 1);
		super.setLayout(container);

		ScrollingTextBox scrollingTextBox = new ScrollingTextBox(content);
		initComponent(scrollingTextBox);
		scrollingTextBox.setAlignment(4);
		initComponent(scrollingTextBox);
		scrollingTextBox.setFocusable(true);
		styleFooter(scrollingTextBox.getStyle());
		styleFooter(scrollingTextBox.getSelectedStyle());
		scrollingTextBox.getSelectedStyle().setBorder(BorderStyle.createRoundBorder(20, 20, 0xff0000));

		LayoutConstraints layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(100);
		layoutConstraints.setHeight(80);
		layoutConstraints.setPadX(4);
		layoutConstraints.setPadY(4);
		this.addComponent(layoutConstraints, scrollingTextBox);

		ButtonItem buttonItem = new ButtonItem(titleTop);
		buttonItem.setProperty("name", titleBottom);
		this.initComponent(buttonItem);
		styleHeader(buttonItem.getStyle());
		styleInput(buttonItem.getPressedStyle());
		styleInput(buttonItem.getSelectedStyle());
		// Two font lines plus 10 pixels, e.g. 34 for a 12-pixel font; the width is the label width
		// plus 20.
		int height = (buttonItem.getStyle().getFont().getHeight() << 1) + 10;
		int width = buttonItem.getStyle().getFont().stringWidth(titleTop) + 20;
		buttonItem.setPreferredSize(new Dimension(width, height));
		buttonItem.getStyle().setPadding(4, 4, 4, 4);
		buttonItem.setFocusable(true);
		buttonItem.addActionListener(this);

		LayoutConstraints layoutConstraints1 = Container.newConstraints();
		layoutConstraints1.setWidth(100);
		layoutConstraints1.setHeight(20);
		layoutConstraints1.setPadX(4);
		layoutConstraints1.setPadY(4);
		this.addComponent(layoutConstraints1, buttonItem);
		// Gives the button focus when the dialog opens, rather than the text box.
		buttonItem.requestFocus();
		this.show();
	}

	/**
	 * Dispatches on the "name" property of the source component; sources that are not components,
	 * or that have no name, are ignored.
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		Object object;
		if (((object = actionEvent.getSource())) != null) {
			if (((((object instanceof Component)) ? (String) ((Component) object)
					.getProperty("name") : null)) != null) {
				String s = ((object instanceof Component)) ? (String) ((Component) object)
						.getProperty("name") : null;
				if ((s.equals("ACTIVATION"))) {
					ActivationScreen activationScreen = new ActivationScreen();
					ActivationScreen dialog = activationScreen;
					activationScreen.parent = this;
					// Stored on this screen before the checks run, so a later CHECK_CONNECTION
					// reply can reuse it.
					this.activationCode = this.activationCodeField.getText().trim();
					String serialNumber = "909090";
					if ((this.serialKeyField != null)) {
						serialNumber = this.serialKeyField.getText().trim();
					}

					// Checks run in a fixed order (serial key, phone number present, at least 10
					// characters, activation code), and the first failure shows its message on a
					// dialog whose CANCEL returns to this form.
					if ((serialNumber.equals(""))) {
						dialog.showDialog(
								"Please enter the Serial Key you have received via SMS and/or E-mail. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
						return;
					}

					if ((this.phoneNumber.equals(""))) {
						dialog.showDialog(
								"Please enter your 10-digit mobile phone number that is registered for this application. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
						return;
					}

					if ((this.phoneNumber.length() < 10)) {
						dialog.showDialog(
								"Please enter your 10-digit mobile phone number that is registered for this application. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
						return;
					}

					if ((this.activationCode.equals(""))) {
						dialog.showDialog(
								"Please enter the Activation Code you have received via SMS and/or E-mail. Please contact the Northwind store representative for more information."
								, "OK", "CANCEL");
						return;
					}

					// Progress appears on the dialog screen, while this screen stays the listener
					// and receives the reply in onRequestComplete under the ACTIVATION tag.
					dialog.showProgress("Activating Application...");
					Thread thread = new HttpTask(this, this.activationUrl, this.phoneNumber,
							this.activationCode, this.accountKey, serialNumber, this, "ACTIVATION");
					thread.start();
					return;
				}

				if ((s.equals("CANCEL"))) {
					if ((this.parent != null)) {
						this.parent.show();
					}
				} else {
					// Opens a full screen that carries over the URL and the campaign, account,
					// referrer, brand and promo settings, and shows its form at once.
					if ((s.equals("NEXT"))) {
						ActivationScreen activationScreen;
						(activationScreen = new ActivationScreen(this.parent, this.midlet)).activationUrl = this.activationUrl;
						activationScreen.campaign = this.campaign;
						activationScreen.accountKey = this.accountKey;
						activationScreen.referrer = this.referrer;
						activationScreen.brand = this.brand;
						activationScreen.promoCode = this.promoCode;
						activationScreen.showActivationForm(true);
						return;
					}

					if ((s.equals("CHECK_CONNECTION"))) {
						// The ping sends an empty phone, code and serial; its progress is shown on
						// a separate screen before the thread starts.
						Thread thread = new HttpTask(this, this.pingUrl, "", "", this.accountKey,
								"", this, "CHECK_CONNECTION");
						ActivationScreen activationScreen;
						(activationScreen = new ActivationScreen()).showProgress("Checking \n Internet Connection...");
						thread.start();
						return;
					}

					// Needs midlet to be set; screens from the no-argument constructor have it
					// only when a caller copies it in.
					if ((s.equals("EXIT"))) {
						this.midlet.notifyDestroyed();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the whole form: an unscrollable outer layout holds a scrollable panel with the
	 * notice, the device id and the input rows. When showServicePage is false the form is built
	 * but not displayed, which lets onRequestComplete prepare a return target behind a dialog.
	 */
	private void showActivationForm(boolean showServicePage) {
		removeAll();
		clearStyle(super.getStyle());
		super.getStyle().setBackgroundColor(0xcaded8);
		super.setScrollable(false);
		Container container = new Container(1, 1);
		super.setLayout(container);

		Container component = new Container(2, 1);
		PanelContainer panelContainer = new ScrollingPanel(component);
		this.initComponent(panelContainer);
		// Set after initComponent, which turns scrolling off for panels.
		panelContainer.setScrollable(true);

		LayoutConstraints layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(100);
		layoutConstraints.setHeight(100);
		layoutConstraints.setPadX(4);
		this.addComponent(layoutConstraints, panelContainer);

		LabelItem infoLabel = new LabelItem(
				"In case of any questions or clarifications regarding this activation procedure, please contact the application store support representative."
				);
		this.initComponent(infoLabel);
		this.styleFooter(infoLabel.getStyle());
		this.styleFooter(infoLabel.getSelectedStyle());

		layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(100);
		layoutConstraints.setPadX(4);
		layoutConstraints.setPadY(4);
		panelContainer.addComponent(layoutConstraints, infoLabel);
		// The serial key row is only shown for this brand
		int gridLayoutColumnCount = 4;
		if ((this.brand.equalsIgnoreCase("planetm"))) {
			gridLayoutColumnCount = 5;
		}

		Container content = new Container(gridLayoutColumnCount, 2);
		PanelContainer panel = new PanelContainer(content);
		this.initComponent(panel);

		layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(50);
		layoutConstraints.setAlign(2);

		LabelItem idLabel = new LabelItem("PIN / ID : " + getImei());
		this.initComponent(idLabel);
		this.styleFooter(idLabel.getStyle());
		idLabel.getStyle().setPadding(4, 4, 4, 4);
		panel.addComponent(layoutConstraints, idLabel);

		FieldLabel innerFormField;
		LabelItem inputField;
		if ((this.brand.equalsIgnoreCase("planetm"))) {
			layoutConstraints = Container.newConstraints();
			layoutConstraints.setWidth(50);
			innerFormField = new FieldLabel("Serial Key");
			this.initComponent(innerFormField);
			this.styleBody(innerFormField.getStyle());
			panel.addComponent(layoutConstraints, innerFormField);
			// Only this branch creates serialKeyField, so elsewhere a null field selects the
			// default serial.
			inputField = this.serialKeyField = new LabelItem();
			this.initComponent(inputField);
			this.serialKeyField.setMaxLength(19);
			this.serialKeyField.setSingleLine(true);
			this.serialKeyField.setFocusable(true);
			this.styleHeader(inputField.getStyle());
			this.styleInput(inputField.getSelectedStyle());
			layoutConstraints = Container.newConstraints();
			layoutConstraints.setWidth(50);
			panel.addComponent(layoutConstraints, inputField);
		}

		layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(50);
		innerFormField = new FieldLabel("Activation Code");
		this.initComponent(innerFormField);
		this.styleBody(innerFormField.getStyle());
		panel.addComponent(layoutConstraints, innerFormField);
		inputField = this.activationCodeField = new LabelItem();
		this.initComponent(inputField);
		this.activationCodeField.setSingleLine(true);
		this.activationCodeField.setFocusable(true);
		// Up to 16 characters on a single line; the serial key field above allows 19.
		this.activationCodeField.setMaxLength(16);
		this.activationCodeField.setInputMode(2);
		this.styleHeader(inputField.getStyle());
		this.styleInput(inputField.getSelectedStyle());
		layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(50);
		panel.addComponent(layoutConstraints, inputField);
		// Activate fires ACTIVATION, while the Cancel button is tagged EXIT and ends the app
		// rather than returning to the parent.
		this.addActionButtons("ACTIVATION", "Activate", panel, content);
		this.addActionButtons("EXIT", "Cancel", panel, content);

		layoutConstraints = Container.newConstraints();
		layoutConstraints.setWidth(100);
		layoutConstraints.setPadX(4);
		layoutConstraints.setPadY(4);
		panelContainer.addComponent(layoutConstraints, panel);
		if (showServicePage) {
			super.show();
		}

	}

	/**
	 * Adds an empty label in the left half of a row and the button in the right half; tag becomes
	 * the button's "name" property, which actionPerformed dispatches on.
	 */
	private void addActionButtons(String tag, String label, PanelContainer panel, Container container) {
		LayoutConstraints layoutConstraints = Container.newConstraints();
		FieldLabel fieldLabel = new FieldLabel();
		layoutConstraints.setWidth(50);
		this.initComponent(fieldLabel);
		this.styleFooter(fieldLabel.getStyle());
		panel.addComponent(layoutConstraints, fieldLabel);

		layoutConstraints = Container.newConstraints();
		ButtonItem buttonItem = new ButtonItem(label);
		buttonItem.setProperty("name", tag);
		this.initComponent(buttonItem);
		buttonItem.getStyle().setPadding(4, 4, 4, 4);
		buttonItem.setFocusable(true);
		buttonItem.addActionListener(this);
		layoutConstraints.setWidth(50);
		this.styleHeader(buttonItem.getStyle());
		this.styleInput(buttonItem.getSelectedStyle());
		this.styleInput(buttonItem.getPressedStyle());
		panel.addComponent(layoutConstraints, buttonItem);
	}

	/**
	 * Padding is 2% of the display width, truncated, so a 240-pixel display gives 4 on each side;
	 * the other style helpers use the same rule. Used for input fields and buttons in their normal
	 * state, with a thin line border and a 2-pixel bottom margin.
	 */
	private static Style styleHeader(Style style) {
		if ((style == null)) {
			style = new Style();
		}

		int position = ((int) (DeviceInfo.getInstance().getDisplayWidth() * 0.02F));
		style.setPadding(position, position, position, position);
		style.setMargin(0, 0, 2, 0);
		style.setBorder(BorderStyle.createLineBorder(1, 0x7ea145));
		style.setBgTransparency(0);
		return style;
	}

	private static Style styleBody(Style style) {
		if ((style == null)) {
			style = new Style();
		}

		int position = ((int) (DeviceInfo.getInstance().getDisplayWidth() * 0.02F));
		style.setPadding(position, position, position, position);
		style.setBackgroundColor(0xcaded8);
		style.setBgTransparency(0);
		return style;
	}


	private static Style styleFooter(Style style) {
		if ((style == null)) {
			style = new Style();
		}

		int position = ((int) (DeviceInfo.getInstance().getDisplayWidth() * 0.02F));
		style.setPadding(position, position, position, position);
		style.setBackgroundColor(0xcaded8);
                style.setBgTransparency(0);
		return style;
	}


	/**
	 * Style for selected and pressed states: the same padding and bottom margin as styleHeader,
	 * plus a fill colour and a line border.
	 */
	private static Style styleInput(Style style) {
		if ((style == null)) {
			style = new Style();
		}

		int screenWidth = ((int) (DeviceInfo.getInstance().getDisplayWidth() * 0.02F));
		style.setPadding(screenWidth, screenWidth, screenWidth, screenWidth);
		style.setMargin(0, 0, 2, 0);
		style.setBackgroundColor(0xf7f431);
                style.setBgTransparency(0);
		style.setBorder(BorderStyle.createLineBorder(1, 0));
		return style;
	}


	/**
	 * The heap size comes from the runtime's total memory, replaced by the free-RAM system
	 * property when that property has more than 6 characters and a larger value; a non-numeric
	 * property makes parseLong throw. Too little memory shows a dialog whose Exit button fires
	 * EXIT; otherwise the parent screen is shown.
	 */
	public final void checkMemoryAndStart(String randomId, String config, String options,
			String debuggerKey, String gotFullUrl, String myAdKey, boolean facebookEnabled) {
		Runtime runtime;
		long xmx = (runtime = Runtime.getRuntime()).totalMemory();
		long nokiaMemoryValue = 0L;
		String nokiaSystemProperty = System.getProperty("com.nokia.memoryramfree");
		if (((nokiaSystemProperty != null))
				&& ((nokiaSystemProperty.length() > 6))
				&& (((nokiaMemoryValue = Long
						.parseLong(nokiaSystemProperty)) > xmx))) {
			xmx = nokiaMemoryValue;
		}

		// Below 1.5 MB of heap the app cannot run
		if ((xmx < 1572864L)) {
			this.showDialog(
					"This phone does not have enough in-built memory (Heap RAM) to run this app. The app will now exit."
					, "Exit", "EXIT");
		} else if ((this.parent != null)) {
			this.parent.show();
		}
	}

	/**
	 * Resets padding, margin and border to none, the baseline the style helpers build on.
	 */
	private static void clearStyle(Style style) {
		style.setPadding(0, 0, 0, 0);
		style.setMargin(0, 0, 0, 0);
		style.setBorder((BorderStyle) null);
	}

	/**
	 * Gives every component the same starting point: cleared normal and selected styles, not
	 * focusable, panels not scrollable, buttons with this listener attached and labels not
	 * editable. Settings such as setFocusable(true) must therefore come after this call.
	 */
	private void initComponent(Component component) {
		if ((component != null)) {
			Style uiIdStyle;
			clearStyle(uiIdStyle = component.getStyle());
			uiIdStyle = component.getSelectedStyle();
			clearStyle((Style) uiIdStyle);
			clearStyle(component.getSelectedStyle());
			component.setFocusable(false);
			if ((component instanceof PanelContainer)) {
				((PanelContainer) component).setScrollable(false);
			}
			if ((component instanceof ButtonItem)) {
				((ButtonItem) component).addActionListener(this);
				clearStyle(((ButtonItem) component).getPressedStyle());
			} else if ((component instanceof LabelItem)) {
				((LabelItem) component).setEditable(false);
			}
		}
	}

	/**
	 * Returns "" for null and the cached answer when there is one; otherwise it requests the fixed
	 * lookup address with url appended as its u parameter, through HttpTask.send on the calling
	 * thread. A result is cached only when it is non-empty and does not start with "-", the prefix
	 * of the error replies handled in onRequestComplete; otherwise the input URL is returned
	 * unchanged and not cached, so the next call asks again.
	 */
	public static String resolveUrl(String url) {
		if ((urlCache == null)) {
			urlCache = new Hashtable();
		}

		if ((url == null)) {
			return "";
		} else {
			if ((urlCache.containsKey(url))) {
				return urlCache.get(url).toString();
			}
			String s = "http://base.activation.example/api/u.php?u=" + url;

			String result;
			HttpTask task = new HttpTask(new ActivationScreen(), s, (String) "FRESH_URLS");
			task.send();
			if ((((result = task.getResult()) != null))
					&& (!result.equals("")) && (!result.startsWith("-"))) {
				urlCache.put(url, result);
				return result;
			} else {
				return url;
			}
		}
	}

	/**
	 * Package access to the private brand field.
	 */
	static String getBrand(ActivationScreen screen) {
		return screen.brand;
	}

	/**
	 * Returns the campaign field under the name channel.
	 */
	static String getChannel(ActivationScreen screen) {
		return screen.campaign;
	}
}
