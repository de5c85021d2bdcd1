/*
 * Checks the helpers the app's jobs depend on, calling them directly rather than through the
 * screens. The checks cover form encoding, decoding of the scores answer, the stored auto mode,
 * the address lookup's fallback and caching, and GIF frame decoding. The checks share one booted
 * app and the local server's log.
 */
package in.norrelio.cricmeter;

import static in.norrelio.cricmeter.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ActivationScreen;

/**
 * The rules the jobs rest on in the app: form encoding, the scores answer's decoding, the stored
 * auto mode, the address service's fallback and the banner's GIF frames.
 */
public class RulesTest
{
	/**
	 * Boots the app and the local server first, since record stores and address lookups run
	 * against them.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		boot();
	}

	@Test
	public void urlEncodeKeepsSafeCharactersAndEncodesTheRest()
	{
		// A space becomes '+', and '&', '=' and '%' become %26, %3D and %25. The characters ".-_*"
		// are kept, and é becomes its two UTF-8 bytes, %C3%A9.
		assertEquals("Great+app+%26+scores%3D10%25.-_*%C3%A9", CricMeter.urlEncode("Great app & scores=10%.-_*\u00e9"));
	}

	private static byte[] decode(byte[] raw) throws Exception
	{
		// decodeBytes is private and static, so it is invoked by reflection with a null receiver.
		Method decode = ScoreScreen.class.getDeclaredMethod("decodeBytes", byte[].class);
		decode.setAccessible(true);
		try
		{
			return (byte[]) decode.invoke(null, (Object) raw);
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping lets callers catch the decoder's own exception, such as the IOException
			// expected below.
			throw (Exception) e.getCause();
		}
	}

	@Test
	public void scoresAnswerIsGunzippedThenUnmaskedWithEleven() throws Exception
	{
		byte[] text = "{\"matches\": []}".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(zipped))
		{
			for (byte b : text)
			{
				// Each byte is XORed with 11 before zipping: '{' is 0x7B, and 0x7B ^ 0x0B = 0x70.
				// Decoding must gunzip first and then XOR again.
				zip.write(b ^ 11);
			}
		}
		assertEquals("{\"matches\": []}", new String(decode(zipped.toByteArray()), StandardCharsets.UTF_8));
		try
		{
			// Plain bytes have no gzip header, so the test requires an IOException here.
			decode(text);
			fail("plain text is not an answer");
		}
		catch (IOException expected)
		{
		}
	}

	@Test
	public void autoModeDefaultsToFourAndIsOverwrittenInPlace() throws Exception
	{
		try
		{
			// Deletes the store so the default is read; a missing store throws and is ignored.
			RecordStore.deleteRecordStore("cricmeter_auto");
		}
		catch (RecordStoreNotFoundException e)
		{
		}
		SettingsStore store = new SettingsStore();
		assertEquals(4, store.loadAutoMode());
		store.saveAutoMode(1);
		store.saveAutoMode(0);
		assertEquals(0, store.loadAutoMode());
		RecordStore records = RecordStore.openRecordStore("cricmeter_auto", false);
		// Two saves leave one record, so a save overwrites rather than appends.
		assertEquals(1, records.getNumRecords());
		records.closeRecordStore();
	}

	@Test
	public void resolveUrlFallsBackToTheGivenAddressAndKeepsOnlyRealAnswers() throws Exception
	{
		String url = "http://rules.example/api/x.php";
		stopServer();
		try
		{
			// With the server down the lookup fails and hands back the given address.
			assertEquals(url, ActivationScreen.resolveUrl(url));
		}
		finally
		{
			startServer();
		}
		String asked = "u.php: address of " + url + "\n";
		// The failed attempt never reached the server, so nothing was logged.
		assertEquals(0, count(serverOutput(), asked));
		assertEquals(url, ActivationScreen.resolveUrl(url));
		assertEquals(url, ActivationScreen.resolveUrl(url));
		// Two lookups log a single request, so the answer is kept after the first one. The two
		// "-1" lookups below are both logged, so that answer is not kept.
		assertEquals(1, count(serverOutput(), asked));
		assertEquals("-1", ActivationScreen.resolveUrl("-1"));
		assertEquals("-1", ActivationScreen.resolveUrl("-1"));
		assertEquals(2, count(serverOutput(), "u.php: address of -1\n"));
	}

	@Test
	public void gifDecoderReadsEveryFrameWithItsDelay() throws Exception
	{
		GifDecoder decoder = new GifDecoder();
		try (FileInputStream gif = new FileInputStream("stubs/banner.gif"))
		{
			// read answers 0 on success.
			assertEquals(0, decoder.read(gif));
		}
		assertEquals(3, decoder.getFrameCount());
		int[] colours = {0xC03030, 0x30A040, 0x3050C0};
		for (int i = 0; i < 3; i++)
		{
			assertEquals(500, decoder.getDelay(i));
			assertEquals(220, decoder.getFrame(i).getWidth());
			assertEquals(colours[i], decoder.getFrame(i).getRgb()[0] & 0xFFFFFF);
		}
		// An index past the last frame answers -1.
		assertEquals(-1, decoder.getDelay(3));
		// The same decoder then reads a wider banner: nothing of the last frame's disposal reaches it.
		BufferedImage wide = new BufferedImage(240, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D paint = wide.createGraphics();
		paint.setColor(new Color(0xFF0000));
		paint.fillRect(0, 0, 240, 40);
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(wide, "gif", gif);
		assertEquals(0, decoder.read(new ByteArrayInputStream(gif.toByteArray())));
		assertEquals(1, decoder.getFrameCount());
		// Index 9599 is the bottom-right pixel, beyond the width of the earlier 220-pixel frames.
		assertEquals(0xFF0000, decoder.getFrame(0).getRgb()[240 * 40 - 1] & 0xFFFFFF);
	}
}
