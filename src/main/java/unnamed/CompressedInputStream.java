package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Takes off the compression of the services' answers: gzip.
 */
public final class CompressedInputStream extends GZIPInputStream
{
	public CompressedInputStream(InputStream in) throws IOException
	{
		// The gzip header is read here, so a stream that isn't gzip fails in the constructor with
		// an IOException.
		super(in);
	}
}
