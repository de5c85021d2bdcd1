/*
 * Receives the event that ActionEvent.send passes to each registered listener in turn.
 */
package unnamed;

public interface ActionListener
{
	void actionPerformed(ActionEvent event);
}
