/*
 * Reads the "status" object of an activation response into three results for ActivationScreen: a
 * proceed flag, the numbered user messages (the first also kept on its own), and a flag asking for
 * the stored activation record to be removed. Callers run parseStatus first, then read isProceed
 * and firstMessage, and then call clearCacheIfFlagged, which works through the owner screen's
 * record store.
 */
package unnamed;

import java.util.Vector;

final class ActivationResponseParser {

	/**
	 * Starts true, so a response with no "status" object counts as proceed.
	 */
	private boolean proceed;
	private ActivationScreen owner;
	private boolean clearCache;
	TextHolder firstMessage;
	private Vector messages;

	public ActivationResponseParser(ActivationScreen obj) {
		this.owner = obj;
		this.clearCache = false;
		this.proceed = true;
		this.firstMessage = new TextHolder();
		this.messages = new Vector();
	}

	public final void parseStatus(JsonObject jsonObject) {
		try {
			JsonObject jsonObject1;
			if (((jsonObject1 = (JsonObject) jsonObject.getObject("status")) != null)) {
				String userMessage = readField(jsonObject1, "userMessage");
				String proceedStr;
				// proceed becomes false only when the "proceed" field reads FALSE in any letter
				// case and a userMessage is present; FALSE with no message still proceeds.
				if (((proceedStr = readField(jsonObject1, "proceed")
						.toUpperCase()))
						.equals("FALSE") && (!(userMessage.equals("")))) {
					this.proceed = false;
				} else {
					this.proceed = true;
				}

				// Messages are numbered userMessage, userMessage2, userMessage3, ...
				int messageIndex = 1;
				String nxDigit = "";

				// Stops at the first missing or empty message, so with userMessage and
				// userMessage3 but no userMessage2 only the first is collected.
				while (true) {
					TextHolder textHolder = new TextHolder();
					String userMessageString = readField(jsonObject1, "userMessage" + nxDigit);
					boolean doProceed = this.proceed;
					if (userMessageString.equals("")) {
						break;
					}

					textHolder.setValue(userMessageString);
					String urlString = readField(jsonObject1, "msgURL" + nxDigit);
					String buttonStringCode = readField(jsonObject1, "msgBtn" + nxDigit);
					String urlTypeStringCode = readField(jsonObject1, "msgURLType" + nxDigit);
					String contentType = readField(jsonObject1, "msgContent" + nxDigit);
					if ((messageIndex == 1)) {
						this.firstMessage = textHolder;
					}

					++messageIndex;
					if ((messageIndex > 1)) {
						nxDigit = String.valueOf(messageIndex);
					}

					this.messages.addElement(textHolder);
				}

				if (((proceedStr = readField(jsonObject1, "clearac"))
						.equalsIgnoreCase("true"))) {
					this.clearCache = true;
					return;
				}

				this.clearCache = false;
			}

		} catch (JsonException ignore) {
		}
	}

	/**
	 * Turns an absent key, a null value or a JsonException into an empty string, which is why
	 * callers compare with "" rather than null.
	 */
	private String readField(JsonObject jsonObject, String key) {
		try {
			String result;
			return ((result = jsonObject.getString(key)) != null) ? result
					: "";
		} catch (JsonException e) {
			return "";
		}
	}

	public final boolean isProceed() {
		return this.proceed;
	}

	/**
	 * Removes the "hm_ac" record store only when the last parse found clearac set to true; the
	 * owner's store is created first if the owner was built without one.
	 */
	public final void clearCacheIfFlagged() {
		if (this.clearCache) {
			if (this.owner.store == null) {
				this.owner.store = new RecordStoreHelper(this.owner);
			}

			RecordStoreHelper.deleteStore("hm_ac");
		}

	}
}
