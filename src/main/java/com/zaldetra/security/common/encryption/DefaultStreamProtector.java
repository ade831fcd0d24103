/*
 * Protects a stream by writing a plain ASCII header and then the content encrypted with a cipher
 * from the inherited default builder. Reading looks for that header: if present it is consumed and
 * the rest is decrypted; otherwise the stream is rewound and its bytes pass through unchanged.
 * Both wrap methods build their ciphers from the same generator, which is what lets the read side
 * undo the write side.
 */
package com.zaldetra.security.common.encryption;

import com.garvatix.common.util.CheckParameter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Protects a stream by writing a marker and then the content encrypted with the default cipher
 * generator. Reading a stream that starts with the marker decrypts it; any other stream is passed
 * through unchanged.
 */
public class DefaultStreamProtector extends AbstractProtector implements StreamProtector
{
    private static final byte[] MARKER = "#PROTECTED#\n".getBytes(StandardCharsets.US_ASCII);

    private final CipherGenerator cipherGenerator = new CipherGenerator(defaultCipherGeneratorBuilder);

    public CipherGenerator getCipherGenerator()
    {
        return cipherGenerator;
    }

    @Override
    public InputStream wrap(InputStream in) throws IOException
    {
        CheckParameter.notNull(in, "in");
        // mark and reset are needed to put the header bytes back, and BufferedInputStream adds
        // mark support when the source lacks it.
        InputStream marked = in.markSupported() ? in : new BufferedInputStream(in);
        // The read limit equals the header length, which covers exactly the bytes read before
        // reset.
        marked.mark(MARKER.length);
        byte[] head = new byte[MARKER.length];
        // On a stream shorter than the header, head keeps trailing zeros, the comparison fails,
        // and the short content is returned as is.
        marked.readNBytes(head, 0, head.length);
        if (!Arrays.equals(head, MARKER)) {
            marked.reset();
            return marked;
        }
        try {
            // The header has been consumed at this point, so only the encrypted bytes reach the
            // decrypting cipher.
            return new CipherInputStream(marked, cipherGenerator.generate(false));
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex);
        }
    }

    @Override
    public OutputStream wrap(OutputStream out) throws IOException
    {
        CheckParameter.notNull(out, "out");
        try {
            // The cipher is built before anything is written, so a failure here leaves out
            // untouched.
            CipherOutputStream result = new CipherOutputStream(out, cipherGenerator.generate(true));
            // The header goes straight to out, unencrypted, ahead of any bytes written through
            // result.
            out.write(MARKER);
            return result;
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex);
        }
    }
}
