/*
 * A mutable string holder that starts empty and accepts null.
 */
package unnamed;

final class TextHolder
{
	private String value = "";


	public TextHolder() {}


	public final String getValue()
	{
		return value;
	}


	public final void setValue(String data)
	{
		this.value = data;
	}
}
