package unnamed;

/**
 * Signals JSON errors; the Throwable constructor keeps only the cause's message.
 */
public final class JsonException extends Exception
{
	public JsonException(String message)
	{
		super(message);
	}


	public JsonException(Throwable cause)
	{
		super(cause.getMessage());
	}
}
