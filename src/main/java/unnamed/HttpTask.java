/*
 * Runs one form-encoded POST on its own thread and stores the outcome in result. That value stays
 * "-1" unless the server answers with status 200. run calls send, which writes the request fields
 * followed by buildQuery, unless the mode is FRESH_URLS. For a 200 response it stores either "200"
 * or the body read by readResponse. For modes other than FRESH_URLS, the body is first passed
 * through decodeResponse. When a listener is set, it is called on this thread after the connection
 * is closed. buildQuery reads its values from the owner screen and keeps an install identifier in
 * the owner's record store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

final class HttpTask extends Thread
{
	private ActivationScreen owner;
	private String url;
	private String pageValue;
	private String accountId;
	private String appId;
	private BaseScreen listener;
	private String result;
	private String sessionKey;
	private String requestMode;


	public HttpTask(ActivationScreen obj, String url, String pval, String acid, String appid, String sessionkey, BaseScreen listener, String requestMode)
	{
		HttpTask.this.pageValue = "";
		HttpTask.this.accountId = "";
		HttpTask.this.appId = "";
		HttpTask.this.result = "-1";
		HttpTask.this.sessionKey = "";

		HttpTask.this.owner = obj;
		HttpTask.this.url = url;
		HttpTask.this.pageValue = pval;
		HttpTask.this.accountId = acid;
		HttpTask.this.appId = appid;
		HttpTask.this.listener = listener;
		HttpTask.this.sessionKey = sessionkey;

		HttpTask.this.requestMode = requestMode;
	}


	/**
	 * This constructor leaves listener null, so no callback fires and the outcome is only
	 * available through getResult once run has finished.
	 */
	public HttpTask(ActivationScreen obj, String url, String requestMode)
	{
		HttpTask.this.pageValue = "";
		HttpTask.this.accountId = "";
		HttpTask.this.appId = "";
		HttpTask.this.result = "-1";
		HttpTask.this.sessionKey = "";

		HttpTask.this.owner = obj;
		HttpTask.this.url = url;
		this.requestMode = requestMode;
	}


	public final void run()
	{
		send();
	}


	/**
	 * This returns "-1" on failure or a non-200 status, "200" for CHECK_CONNECTION, or the trimmed
	 * body text.
	 */
	public final String getResult()
	{
		return result;
	}


	public final void send()
	{
		HttpConnection connection = null;
		OutputStream out = null;

		try
		{
			// Mode 3 is Connector.READ_WRITE, which is needed both to write the body and to read
			// the reply.
			connection = (HttpConnection)Connector.open(url, 3);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "close");

			try
			{
				// FRESH_URLS sends an empty POST body; every other mode posts the form fields plus
				// buildQuery.
				if(!requestMode.equals("FRESH_URLS"))
				{
					// The body reads "p=...&ac=...&a=...&sk=..." and buildQuery's text starts with
					// "&", so the two writes join into one form string.
					out = ((OutputConnection)connection).openOutputStream();

					StringBuffer parms = new StringBuffer();
					parms.append("p=");
					parms.append(pageValue);
					parms.append("&ac=");
					parms.append(accountId);
					parms.append("&a=");
					parms.append(appId);
					parms.append("&sk=");
					parms.append(sessionKey);
					byte[] byt = parms.toString().getBytes();
					out.write(byt, 0, byt.length);
					byt = buildQuery().getBytes();
					out.write(byt, 0, byt.length);
					out.close();
					out = null;
				}
			}
			catch(Exception exception) {}

			// Write failures were swallowed just above, so the status is still requested; any
			// exception from here on leaves result at "-1".
			int responseCode = connection.getResponseCode();

			if(responseCode == 200)
			{
				// CHECK_CONNECTION only records that the status was 200 and never reads the body.
				if(requestMode.equals("CHECK_CONNECTION"))
				{
					result = "200";
				}
				else
				{
					result = readResponse(connection);
				}
			}
			connection.close();
		}
		catch(IOException e) {}
		catch(Exception e) {}
		finally
		{
			try
			{
				if(connection != null)
				{
					connection.close();
				}

				if(out != null)
				{
					out.close();
				}
			}
			catch(IOException localIOException4) {}
		}

		// The callback runs on this worker thread with the result and the mode, so the listener
		// can tell which request finished.
		if(listener != null)
		{
			((ActivationScreen)listener).onRequestComplete(result, requestMode);
		}
	}


	/**
	 * Reads the whole body in 1024-byte chunks. It returns "-2" when the body or its decoded form
	 * is empty, and rethrows any error as IOException, which send swallows so result stays "-1".
	 */
	private String readResponse(HttpConnection connection) throws IOException
	{
		InputStream in = null;
		ByteArrayOutputStream out = null;
		String st = "-2";

		try
		{
			out = new ByteArrayOutputStream();
			in = ((InputConnection)connection).openInputStream();

			byte[] tempByte = new byte[1024];
			int count = 0;
			
			while((count = in.read(tempByte)) != -1)
			{
				out.write(tempByte, 0, count);
			}

			byte[] response = out.toByteArray();

			in.close();
			in = null;

			out.close();
			out = null;

			connection.close();

			// URL lists come back as plain text, everything else is encoded
			if(requestMode.equals("FRESH_URLS"))
			{
				if((response != null) && (response.length > 0))
				{
					st = new String(response);
				}
			}
			else if((response = decodeResponse(response)) != null && response.length > 0)
			{
				st = new String(response);
			}
		}
		
		catch(Exception e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception exception) {}
			}

			if(out != null)
			{
				try
				{
					out.close();
				}
				catch(Exception exception2) {}
			}
		}

		return st.trim();
	}


	/**
	 * Decodes the body through CompressedInputStream, then XORs every byte with 7; the array is
	 * modified in place.
	 */
	private static byte[] decodeResponse(byte[] b) throws Exception
	{
		CompressedInputStream in = null;
		ByteArrayInputStream bin = null;
		ByteArrayOutputStream out = null;

		try
		{
			bin = new ByteArrayInputStream(b, 0, b.length);
			in = new CompressedInputStream(bin);
			out = new ByteArrayOutputStream();

			byte[] tempByte = new byte[1024];
			int count = 0;

			while((count = in.read(tempByte)) != -1)
			{
				out.write(tempByte, 0, count);
			}
			bin.close();
			// The XOR below runs over this new array from toByteArray, so the array passed in
			// keeps its bytes.
			b = out.toByteArray();

			out.close();
			out = null;

			// the decoded payload is additionally XOR-masked with 7
			for(int i = 0; i < b.length; i++)
			{
				// For example, byte 0x61 becomes 0x66.
				b[i] = ((byte)(b[i] ^ 0x7));
			}

		}
		catch(IOException e)
		{
			throw new IOException();
		}
		catch(OutOfMemoryError e)
		{
			throw new OutOfMemoryError();
		}
		catch(Exception e)
		{
			throw new Exception();
		}
		
		finally
		{
			if(in != null)
			{
				in.close();
			}

			if(bin != null)
			{
				bin.close();
			}

			if(out != null)
			{
				out.close();
			}

		}

		return b;
	}


	/**
	 * Builds "&l=..&v=..&pm=..&dw=..&dh=..", then cm, st and c only when present (cm also only
	 * when non-empty), then "&ts=..&im=..&i=<install id>".
	 */
	private String buildQuery()
	{
		StringBuffer dataBuilder = new StringBuffer();
		dataBuilder.append("&l=");
		dataBuilder.append(owner.referrer);
		dataBuilder.append("&v=");
		dataBuilder.append(owner.promoCode);

		try
		{
			dataBuilder.append(new StringBuffer().append("&pm=").append(System.getProperty("microedition.platform")).toString());
		}
		catch(Exception exception) {}

		dataBuilder.append(new StringBuffer().append("&dw=").append(DeviceInfo.getInstance().getDisplayWidth()).toString());
		dataBuilder.append(new StringBuffer().append("&dh=").append(DeviceInfo.getInstance().getDisplayHeight()).toString());

		if((owner.cachedSetting != null) && (!owner.cachedSetting.equals("")))
		{
			dataBuilder.append(new StringBuffer().append("&cm=").append(owner.cachedSetting).toString());
		}

		if(ActivationScreen.getBrand(owner) != null)
		{
			dataBuilder.append(new StringBuffer().append("&st=").append(ActivationScreen.getBrand(owner)).toString());
		}

		if(ActivationScreen.getChannel(owner) != null)
		{
			dataBuilder.append(new StringBuffer().append("&c=").append(ActivationScreen.getChannel(owner)).toString());
		}

		dataBuilder.append(new StringBuffer().append("&ts=").append(System.currentTimeMillis()).toString());
		dataBuilder.append("&im=");
		dataBuilder.append(ActivationScreen.getImei());
		dataBuilder.append("&i=");

		// install identifier, generated once and kept in the record store
		String ident = null;
		RecordStoreHelper rs = owner.store;
		byte[] b;
		
		// The identifier is read from the "hm_i" store; only when nothing is stored is a new one
		// made.
		if((b = rs.loadRecord("hm_i")) != null)

		{
			ident = new String(b);
		}
		else
		{
			Random r = new Random(System.currentTimeMillis());
			
			int n = Math.abs(r.nextInt());
			// A random value 0 gives "1" and -5 gives "6".
			ident = new StringBuffer().append(n + 1).toString();
			// Once saved, later requests read the same identifier back.
			rs.saveRecord(ident, "hm_i");
		}

		dataBuilder.append(ident);

		return dataBuilder.toString();
	}
}
