package in.norrelio.cricmeter;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.BaseScreen;
import unnamed.Component;
import unnamed.DeviceInfo;
import unnamed.Probe;

/**
 * Test helper: the MIDlet booted headless in MicroEmulator, pointed at the stand-in server, which
 * runs from a copy of stubs/ that a test may change.
 */
public final class App
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = 27;
	static final Path DATA;
	static final int PORT;
	private static Process server;

	static
	{
		try
		{
			// Tests change a copy, so stubs/ stays as checked in.
			DATA = Files.createTempDirectory("stand-in");
			for (String name : new String[] {"matches.json", "banner.json", "banner.gif"})
			{
				Files.copy(Paths.get("stubs", name), DATA.resolve(name));
			}
			// Port 0 asks the system for a free port; the probe closes before the server starts so
			// the server can bind it.
			try (ServerSocket probe = new ServerSocket(0))
			{
				PORT = probe.getLocalPort();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		// The app's HTTP goes through the local server as a proxy, so every host name it asks for
		// reaches that server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(PORT));
		// The server is ended with the JVM.
		Runtime.getRuntime().addShutdownHook(new Thread(App::stopServer));
	}

	static CricMeter midlet;

	/** Boots the MIDlet unless it runs; startApp returns once the score screen is built. */
	public static synchronized CricMeter boot() throws Exception
	{
		// One server serves every suite; it is started again only after stopServer.
		if (server == null)
		{
			startServer();
		}
		// Launched again only when no CricMeter runs, as after a test that ends the app.
		if (!(MIDletBridge.getCurrentMIDlet() instanceof CricMeter))
		{
			launch();
		}
		return midlet;
	}

	/** Starts the MIDlet in MicroEmulator, headless, at 240x320 with record stores in memory. */
	static void launch()
	{
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", CricMeter.class.getName()});
		// Headless.main returns after startApp, so the score screen exists here.
		midlet = (CricMeter) MIDletBridge.getCurrentMIDlet();
		// Auto refresh off in the running screen, so that every scores request is a test's own.
		midlet.getScoreScreen().autoMode = 0;
	}

	static void startServer() throws Exception
	{
		// Output is appended, so server.log keeps what came before a restart and the counts in
		// tests span restarts.
		server = new ProcessBuilder("java", "stubs/StandInServer.java", String.valueOf(PORT), DATA.toString())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(DATA.resolve("server.log").toFile())).start();
		// Ready once a connection to the port succeeds.
		await("the stand-in to listen", () -> {
			try (Socket s = new Socket("127.0.0.1", PORT))
			{
				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		});
	}

	static synchronized void stopServer()
	{
		if (server != null)
		{
			server.destroy();
			try
			{
				// Waits for the process to end, so the port is free for the next start; an
				// interrupt is ignored.
				server.waitFor();
			}
			catch (InterruptedException e)
			{
			}
			server = null;
		}
	}

	static String serverOutput() throws IOException
	{
		return new String(Files.readAllBytes(DATA.resolve("server.log")), StandardCharsets.UTF_8);
	}

	static int count(String text, String part)
	{
		int n = 0;
		// The search goes on from at + 1, so overlaps count: "aa" in "aaa" gives 2.
		for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1))
		{
			n++;
		}
		return n;
	}

	static void writeData(String name, String content) throws IOException
	{
		// Written under a temporary name and then moved over the old file, so the named file is
		// replaced only once the content is complete.
		Path temp = DATA.resolve(name + ".tmp");
		Files.write(temp, content.getBytes(StandardCharsets.UTF_8));
		Files.move(temp, DATA.resolve(name), StandardCopyOption.REPLACE_EXISTING);
	}

	static void restoreData(String name) throws IOException
	{
		Files.copy(Paths.get("stubs", name), DATA.resolve(name), StandardCopyOption.REPLACE_EXISTING);
	}

	static BaseScreen current()
	{
		return DeviceInfo.getInstance().getCurrent();
	}

	static String shown()
	{
		return Probe.texts(current());
	}

	/** A key pressed and released on the canvas, as the phone sends it. */
	static void press(int... keys)
	{
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		for (int key : keys)
		{
			// Each key is released before the next is pressed.
			display.keyPressed(key);
			display.keyReleased(key);
		}
	}

	/** Waits until the toolkit's event thread has handled every key pressed so far. */
	static void settle() throws Exception
	{
		// The pause lets the key events reach the event thread before it is checked for idle.
		Thread.sleep(300);
		Probe.idle();
	}

	static void await(String what, BooleanSupplier condition)
	{
		// Polls every 50 ms and fails the test after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the screen, then for the event thread to end the task that showed it. */
	static void awaitScreen(Class<?> type) throws Exception
	{
		// The screen named in the message is the one current at the call.
		await(type.getSimpleName() + " (current: " + current() + ")", () -> type.isInstance(current()));
		Probe.idle();
	}

	/** A private part of a screen, to find what the keys should reach. */
	static Object field(Object owner, String name) throws Exception
	{
		// getDeclaredField looks only in the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Presses the keys, then the focus must be on the target. */
	static void focus(Object target, int... keys) throws Exception
	{
		press(keys);
		settle();
		assertSame("focus after the keys", target, Probe.focused(current()));
	}

	/** Back to the score screen with the back key, the focus on Refresh as after a fetch. */
	static ScoreScreen home() throws Exception
	{
		boot();
		if (!(current() instanceof ScoreScreen))
		{
			press(BACK);
			awaitScreen(ScoreScreen.class);
		}
		((Component) field(current(), "refreshButton")).requestFocus();
		return (ScoreScreen) current();
	}

	/** The phone's text box now displayed: types the text and presses its command. */
	static void answerTextBox(String text, String command) throws Exception
	{
		Display display = Display.getDisplay(midlet);
		await("the text box", () -> display.getCurrent() instanceof javax.microedition.lcdui.TextBox);
		javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) display.getCurrent();
		box.setString(text);
		// getCommands isn't public, so it is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(box))
		{
			// Every command with that label is sent.
			if (((Command) c).getLabel().equals(command))
			{
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, box);
			}
		}
	}
}
