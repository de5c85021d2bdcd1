package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object: its names and values, parsed from text.
 */
public final class JsonObject
{
	/** Stands for a JSON null, which a Hashtable can't hold. */
	private static final Object NULL = new Object();
	private Hashtable values = new Hashtable();

	public JsonObject(String source) throws JsonException
	{
		this(new JsonTokener(source));
	}

	public JsonObject(JsonTokener tokener) throws JsonException
	{
		if (tokener.nextClean() != '{')
		{
			throw tokener.syntaxError("A JSONObject text must begin with '{'");
		}
		if (tokener.nextClean() == '}')
		{
			return;
		}
		tokener.back();
		while (true)
		{
			Object key = tokener.nextValue();
			if (!(key instanceof String))
			{
				throw tokener.syntaxError("A JSONObject key must be a string");
			}
			if (tokener.nextClean() != ':')
			{
				throw tokener.syntaxError("Expected a ':' after a key");
			}
			Object value = tokener.nextValue();
			values.put(key, value == null ? NULL : value);
			switch (tokener.nextClean())
			{
				case ',':
					if (tokener.nextClean() == '}')
					{
						return;
					}
					tokener.back();
					break;
				case '}':
					return;
				default:
					throw tokener.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	private Object get(String key) throws JsonException
	{
		Object value = values.get(key);
		if (value == null)
		{
			throw new JsonException("JSONObject[" + valueToString(key) + "] not found.");
		}
		return value == NULL ? null : value;
	}

	/**
	 * The value as text; throws when the key is absent.
	 */
	public final String getString(String key) throws JsonException
	{
		return String.valueOf(get(key));
	}

	public final JsonArray getArray(String key) throws JsonException
	{
		Object value = get(key);
		if (value instanceof JsonArray)
		{
			return (JsonArray) value;
		}
		throw new JsonException("JSONObject[" + valueToString(key) + "] is not a JSONArray.");
	}

	/**
	 * The value, or null when the key is absent.
	 */
	public final Object getObject(String key) throws JsonException
	{
		Object value = values.get(key);
		return value == NULL ? null : value;
	}

	public static String valueToString(Object value)
	{
		if (value == null || value == NULL)
		{
			return "null";
		}
		if (!(value instanceof String))
		{
			return value.toString();
		}
		String text = (String) value;
		StringBuffer quoted = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			int at = "\b\f\n\r\t".indexOf(c);
			if (c == '"' || c == '\\')
			{
				quoted.append('\\').append(c);
			}
			else if (at >= 0)
			{
				quoted.append('\\').append("bfnrt".charAt(at));
			}
			else if (c < ' ')
			{
				String hex = Integer.toHexString(c);
				quoted.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
			}
			else
			{
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	public final String toString()
	{
		StringBuffer text = new StringBuffer("{");
		for (Enumeration keys = values.keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			if (text.length() > 1)
			{
				text.append(',');
			}
			text.append(valueToString(key)).append(':').append(valueToString(values.get(key)));
		}
		return text.append('}').toString();
	}
}
