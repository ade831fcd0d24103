package com.garvatix.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FilterInputStream that does not close the underlying stream when the wrapper is closed.
 */
public class NonClosingInputStream
    extends FilterInputStream
{
    /**
     * Lets the stream be passed to code that closes its input while the underlying stream stays
     * open; whoever supplied aIn must close it.
     */
    public NonClosingInputStream( InputStream aIn )
    {
        super( aIn );
    }

    /*
     * Does nothing. 
     */
    public void close() throws IOException
    {

    }
}
