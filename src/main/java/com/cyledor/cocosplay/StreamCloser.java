package com.cyledor.cocosplay;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, readers and zip files quietly: a null is skipped and a failure to close is ignored.
 */
public final class StreamCloser {

	private StreamCloser() {
	}

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
