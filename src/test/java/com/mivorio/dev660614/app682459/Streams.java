/*
 * Reads an input stream to its end into a byte array, 4096 bytes at a time, and closes the stream
 * whether the read finishes or throws.
 */
package com.mivorio.dev660614.app682459;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helper: reads a stream whole and closes it. */
final class Streams {
    private Streams() {
    }

    static byte[] read(final InputStream in) throws IOException {
        // The stream passed in is closed here, so callers hand over a fresh stream, such as a new
        // asset or file stream, and must not use it afterwards.
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
