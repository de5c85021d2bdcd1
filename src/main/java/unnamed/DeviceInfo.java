package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The one display: a full-screen canvas that paints the current screen. Its key, pointer, size
 * and hide events go to one event thread of the toolkit, which calls the current screen, so a
 * handler that blocks never stops the host from painting.
 */
public final class DeviceInfo
{
	/**
	 * Null until init runs; getInstance callers must come after it.
	 */
	private static DeviceInfo instance;
	private MIDlet midlet;
	private ScreenCanvas canvas;
	private BaseScreen current;
	private Vector events = new Vector();

	private DeviceInfo(MIDlet midlet)
	{
		this.midlet = midlet;
		this.canvas = new ScreenCanvas();
		canvas.setFullScreenMode(true);
		setDisplayed(null);
		// A daemon thread, so it never keeps the VM alive; queued events go to it alone.
		Thread thread = new Thread(canvas, "toolkit-events");
		thread.setDaemon(true);
		thread.start();
	}

	public static void init(MIDlet midlet)
	{
		instance = new DeviceInfo(midlet);
	}

	public static DeviceInfo getInstance()
	{
		return instance;
	}

	public final int getDisplayWidth()
	{
		return canvas.getWidth();
	}

	public final int getDisplayHeight()
	{
		return canvas.getHeight();
	}

	public final BaseScreen getCurrent()
	{
		return current;
	}

	final void setCurrent(BaseScreen screen)
	{
		current = screen;
		repaintCanvas();
	}

	/**
	 * Shows a host displayable (a text box) in place of the canvas; null brings the canvas back.
	 */
	final void setDisplayed(Displayable displayable)
	{
		Display.getDisplay(midlet).setCurrent(displayable == null ? canvas : displayable);
	}

	final void repaintCanvas()
	{
		canvas.repaint();
	}

	final int getGameAction(int keyCode)
	{
		try
		{
			return canvas.getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			// An unmapped key gives 0, which matches no game action.
			return 0;
		}
	}

	/**
	 * Runs the task on a new thread and returns when it has ended; the screen keeps painting.
	 */
	public final void invokeAndBlock(Runnable task)
	{
		Thread thread = new Thread(task);
		thread.start();
		// Interrupts are ignored; the caller waits until the task ends. Painting goes on because
		// it runs on the host's thread.
		while (thread.isAlive())
		{
			try
			{
				thread.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * The main screen's back key: the MIDlet ends.
	 */
	public final void onEscape()
	{
		midlet.notifyDestroyed();
	}

	/**
	 * Queues a task for the toolkit's event thread.
	 */
	final void post(Runnable task)
	{
		synchronized (events)
		{
			events.addElement(task);
			// Wakes the event thread waiting in run.
			events.notify();
		}
	}

	/**
	 * A handler for the current screen, run on the event thread.
	 */
	private abstract class ScreenEvent implements Runnable
	{
		public final void run()
		{
			// The current screen is read when the task runs, not when it was queued.
			if (current != null)
			{
				handle(current);
			}
		}

		abstract void handle(BaseScreen screen);
	}

	private final class ScreenCanvas extends Canvas implements Runnable
	{
		protected void paint(javax.microedition.lcdui.Graphics g)
		{
			// A local copy, so a setCurrent during painting doesn't switch screens mid-paint.
			BaseScreen screen = current;
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (screen != null)
			{
				screen.paintScreen(new Graphics(g));
			}
		}

		protected void keyPressed(final int keyCode)
		{
			// Set at once on the host's thread, so the pressed style shows before the queued
			// handler runs.
			if (current != null && getGameAction(keyCode) == FIRE)
			{
				current.fireHeld = true;
				repaint();
			}
			post(new ScreenEvent()
			{
				void handle(BaseScreen screen)
				{
					screen.onKeyPress(keyCode);
				}
			});
		}

		protected void keyReleased(int keyCode)
		{
			// Any key release clears the held FIRE.
			if (current != null)
			{
				current.fireHeld = false;
				repaint();
			}
		}

		protected void pointerPressed(final int x, final int y)
		{
			post(new ScreenEvent()
			{
				void handle(BaseScreen screen)
				{
					screen.pointerPressed(x, y);
				}
			});
		}

		protected void pointerDragged(final int x, final int y)
		{
			post(new ScreenEvent()
			{
				void handle(BaseScreen screen)
				{
					screen.pointerDragged(x, y);
				}
			});
		}

		protected void sizeChanged(int width, int height)
		{
			post(new ScreenEvent()
			{
				void handle(BaseScreen screen)
				{
					screen.checkSizeAndLayout();
				}
			});
		}

		protected void hideNotify()
		{
			post(new ScreenEvent()
			{
				void handle(BaseScreen screen)
				{
					screen.onPause();
				}
			});
		}

		/**
		 * The toolkit's event thread: runs the queued tasks one at a time. A task that fails does
		 * not end the thread.
		 */
		public void run()
		{
			while (true)
			{
				Runnable task;
				synchronized (events)
				{
					// The loop also covers interrupts and spurious wakeups.
					while (events.isEmpty())
					{
						try
						{
							events.wait();
						}
						catch (InterruptedException e)
						{
						}
					}
					// Tasks run first in, first out.
					task = (Runnable) events.elementAt(0);
					events.removeElementAt(0);
				}
				// Run outside the lock, so post never waits on a running handler.
				try
				{
					task.run();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
