package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: reads what a screen shows through the toolkit's own tree.
 */
public final class Probe
{
	/** Every text on the screen, in tree order, joined with '|'. */
	public static String texts(Component component)
	{
		StringBuffer all = new StringBuffer();
		collect(component, all);
		return all.toString();
	}

	private static void collect(Component component, StringBuffer all)
	{
		// Only FieldLabel, LabelItem and PanelContainer add to the text. Other components give
		// nothing and are not searched further.
		if (component instanceof FieldLabel)
		{
			all.append(((FieldLabel) component).text).append('|');
		}
		else if (component instanceof LabelItem)
		{
			all.append(((LabelItem) component).getText()).append('|');
		}
		else if (component instanceof PanelContainer)
		{
			Component[] children = ((PanelContainer) component).getChildren();
			for (int i = 0; i < children.length; i++)
			{
				collect(children[i], all);
			}
		}
	}

	public static Component focused(BaseScreen screen)
	{
		return screen.focused;
	}

	/** The colour of the icon's top-left pixel: each placeholder has one colour. */
	public static int iconColor(FieldLabel label)
	{
		// The mask drops alpha, so colours compare as 0xRRGGBB.
		return label.icon.getRgb()[0] & 0xFFFFFF;
	}

	/** Returns when the toolkit's event thread has run every task queued before the call. */
	public static void idle() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		DeviceInfo.getInstance().post(done::countDown);
		// After 30 s this throws rather than waiting for ever.
		if (!done.await(30, TimeUnit.SECONDS))
		{
			throw new IllegalStateException("the event thread is still busy");
		}
	}

	public static boolean canFocus(Component component)
	{
		return component.canFocus(component.getScreen());
	}
}
