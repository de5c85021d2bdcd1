/*
 * Parses a bracketed JSON list from a JsonTokener into an ordered vector and returns elements by
 * index. Empty slots between separators become null elements, ';' is accepted like ',', and a
 * separator right before ']' is allowed. toString joins the elements with
 * JsonObject.valueToString, and returns null if that throws.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
	private Vector values = new Vector();


	public JsonArray()
	{}


	public JsonArray(JsonTokener tokener)
			throws JsonException
	{
		this();

		if (tokener.nextClean() != '[')
		{
			throw tokener.syntaxError("A JSONArray text must start with '['");
		}

		if (tokener.nextClean() == ']')
		{
			return;
		}

		tokener.back();

		while (true)
		{
			// A separator in a value position stores null: "[1,,2]" yields 1, null, 2, and "[,1]"
			// yields null, 1.
			if (tokener.nextClean() == ',')
			{
				tokener.back();
				values.addElement(null);
			}
			else
			{
				tokener.back();
				values.addElement(tokener.nextValue());
			}

			switch (tokener.nextClean())
			{
				case ',':
				case ';':
					// A trailing separator ends the array, so "[1,]" has one element.
					if (tokener.nextClean() == ']')
					{
						return;
					}

					tokener.back();
					break;
				case ']':
					return;
				default:
					throw tokener.syntaxError("Expected a ',' or ']'");
			}
		}
	}


	private String join(String separator)
			throws JsonException
	{
		int i = values.size();

		StringBuffer buffer = new StringBuffer();

		for (int j = 0; j < i; j++)
		{
			if (j > 0)
			{
				buffer.append(separator);
			}

			buffer.append(JsonObject.valueToString(values.elementAt(j)));
		}

		return buffer.toString();
	}


	public final int size()
	{
		return values.size();
	}


	/**
	 * An index out of range returns null, the same as a stored null slot.
	 */
	public final Object get(int index)
	{
		if ((index >= 0) && (index < size()))
		{
			return values.elementAt(index);
		}

		return null;
	}


	public final String toString()
	{
		try
		{
			return '[' + join(",") + ']';
		}
		catch (Exception e)
		{
		}

		return null;
	}
}
