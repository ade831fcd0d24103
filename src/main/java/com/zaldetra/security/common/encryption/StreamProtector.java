package com.zaldetra.security.common.encryption;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores streams in a protected (encrypted) form and reads them back.
 */
public interface StreamProtector
{
    /**
     * Returns a stream giving the plain content of <code>in</code>, whether or not it was written
     * through {@link #wrap(OutputStream)}.
     */
    InputStream wrap(InputStream in) throws IOException;

    /**
     * Returns a stream that writes protected content to <code>out</code>; closing it finishes the
     * content.
     */
    OutputStream wrap(OutputStream out) throws IOException;
}
