/*
 * Component.fireFocus calls these; when the focus moves, the old component's blur comes first.
 */
package unnamed;

public interface FocusListener
{
	void onItemFocus(Component component);

	void onItemBlur(Component component);
}
