/*
 * Checks JSON parsing and the reading of a scores answer's status block directly on the toolkit
 * classes, with no key presses, after booting the app once. assertFails and parse wrap the two
 * entry points: a JsonObject built from text and then asked for its matches array, and an
 * ActivationResponseParser fed a scores object that carries the given status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import in.norrelio.cricmeter.App;

/**
 * The rules the jobs rest on in the toolkit: JSON parsing and the status of a scores answer.
 */
public class ToolkitRulesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		App.boot();
	}

	@Test
	public void jsonParsesObjectsArraysStringsAndLiterals() throws Exception
	{
		JsonObject json = new JsonObject("{\"matches\": [{\"desc\": \"a \\\"b\\\"\\n\\u0041\"}, 12, 2.5, true, null, [,1]], \"n\": 7}");
		JsonArray matches = json.getArray("matches");
		assertEquals(6, matches.size());
		assertEquals("a \"b\"\nA", ((JsonObject) matches.get(0)).getString("desc"));
		// A number asked for as a string comes back as its text.
		assertEquals("7", json.getString("n"));
		assertEquals("[{\"desc\":\"a \\\"b\\\"\\nA\"},12,2.5,true,null,[null,1]]", matches.toString());
		// Reading past the end of an array, or asking getObject for a missing key, gives null.
		// getString on a missing key throws instead (see below).
		assertNull(matches.get(6));
		assertNull(json.getObject("status"));
	}

	private static void assertFails(String json)
	{
		try
		{
			// A parse error may come from the constructor or from getArray, and must be a
			// JsonException either way. Reaching fail means the text was accepted.
			new JsonObject(json).getArray("matches");
			fail(json);
		}
		catch (JsonException expected)
		{
		}
	}

	@Test
	public void jsonRejectsBadTextMissingKeysAndWrongTypes() throws Exception
	{
		assertFails("[1]");
		assertFails("{\"matches\" [1]}");
		assertFails("{\"matches\": [1, 2}");
		assertFails("{\"matches\": \"open");
		assertFails("{\"matches\": 1 2}");
		// A missing matches key, or a matches value that is an object, also fails.
		assertFails("{\"other\": []}");
		assertFails("{\"matches\": {}}");
		try
		{
			new JsonObject("{}").getString("desc");
			fail();
		}
		catch (JsonException expected)
		{
		}
	}

	private static ActivationResponseParser parse(String status) throws Exception
	{
		ActivationResponseParser parser = new ActivationResponseParser(new ActivationScreen());
		parser.parseStatus(new JsonObject("{\"matches\": [], \"status\": " + status + "}"));
		return parser;
	}

	@Test
	public void statusStopsOnlyWithProceedFalseAndAMessage() throws Exception
	{
		// Only proceed "false" together with a non-empty message stops the app. An empty message
		// with "FALSE", proceed "true", or no status fields all let it go on.
		assertFalse(parse("{\"userMessage\": \"Stop\", \"proceed\": \"false\"}").isProceed());
		assertTrue(parse("{\"userMessage\": \"\", \"proceed\": \"FALSE\"}").isProceed());
		assertTrue(parse("{\"userMessage\": \"Go\", \"proceed\": \"true\"}").isProceed());
		assertTrue(parse("{}").isProceed());
	}

	@Test
	public void statusMessagesAreReadInNumberedOrder() throws Exception
	{
		// userMessage fills firstMessage. A userMessage2 on its own leaves it empty, so the
		// numbering starts at userMessage.
		assertEquals("First", parse("{\"userMessage\": \"First\", \"userMessage2\": \"Second\"}").firstMessage.getValue());
		assertEquals("", parse("{\"userMessage2\": \"Second\"}").firstMessage.getValue());
	}
}
