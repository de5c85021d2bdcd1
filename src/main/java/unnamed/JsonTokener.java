package unnamed;

/**
 * Reads JSON text one character or one value at a time.
 */
public final class JsonTokener
{
	private String source;
	private int index;

	public JsonTokener(String source)
	{
		this.source = source;
	}

	/**
	 * Steps back one character, so the last one is read again.
	 */
	public final void back()
	{
		if (index > 0)
		{
			index--;
		}
	}

	/**
	 * The next character, or 0 at the end.
	 */
	public final char next()
	{
		if (index < source.length())
		{
			return source.charAt(index++);
		}
		// Parks one past the end, so a back() after the end lands on the end again and the next
		// read still answers 0.
		index = source.length() + 1;
		return 0;
	}

	/**
	 * The next character that is not white space, or 0 at the end.
	 */
	public final char nextClean()
	{
		while (true)
		{
			char c = next();
			if (c == 0 || c > ' ')
			{
				return c;
			}
		}
	}

	/**
	 * The next value: an object, an array, a string, true, false, null or a number.
	 */
	public final Object nextValue() throws JsonException
	{
		char c = nextClean();
		if (c == '"' || c == '\'')
		{
			return nextString(c);
		}
		if (c == '{')
		{
			// Steps back so the object reads its own opening brace.
			back();
			return new JsonObject(this);
		}
		if (c == '[')
		{
			back();
			return new JsonArray(this);
		}
		StringBuffer word = new StringBuffer();
		// A bare word ends at a control character (the 0 at the end too) or at a delimiter.
		while (c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0)
		{
			word.append(c);
			c = next();
		}
		// Leaves the delimiter for the caller to read.
		back();
		String s = word.toString().trim();
		if (s.length() == 0)
		{
			throw syntaxError("Missing value");
		}
		if (s.equals("true"))
		{
			return Boolean.TRUE;
		}
		if (s.equals("false"))
		{
			return Boolean.FALSE;
		}
		if (s.equals("null"))
		{
			return null;
		}
		try
		{
			// A number with no '.', 'e' or 'E' is a Long, so "12" is a Long and "1e3" a Double; a
			// value out of range fails as a bad value.
			if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0)
			{
				return new Long(Long.parseLong(s));
			}
			return new Double(Double.parseDouble(s));
		}
		catch (NumberFormatException e)
		{
			throw syntaxError("Bad value " + s);
		}
	}

	private String nextString(char quote) throws JsonException
	{
		StringBuffer text = new StringBuffer();
		while (true)
		{
			char c = next();
			// A string can't run across a line break.
			if (c == 0 || c == '\n' || c == '\r')
			{
				throw syntaxError("Unterminated string");
			}
			if (c == quote)
			{
				return text.toString();
			}
			if (c == '\\')
			{
				c = next();
				int at = "bfnrt".indexOf(c);
				if (at >= 0)
				{
					text.append("\b\f\n\r\t".charAt(at));
				}
				else if (c == 'u')
				{
					if (index + 4 > source.length())
					{
						throw syntaxError("Bad escape");
					}
					try
					{
						text.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
					}
					catch (NumberFormatException e)
					{
						throw syntaxError("Bad escape");
					}
					index += 4;
				}
				else
				{
					// Any other escaped character stands for itself, so \/ gives / and \' gives '.
					text.append(c);
				}
			}
			else
			{
				text.append(c);
			}
		}
	}

	public final JsonException syntaxError(String message)
	{
		// The index is just past the last character read.
		return new JsonException(message + " at character " + index);
	}
}
