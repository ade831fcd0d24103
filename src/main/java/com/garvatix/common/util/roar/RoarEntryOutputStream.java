package com.garvatix.common.util.roar;

import java.io.IOException;

/**
 * This interface defines an output stream. This interface is similar to 
 * java.util.zip.ZipOutputStream.
 *
 */
public interface RoarEntryOutputStream {

    /**
     * Puts a new entry to the output stream.  This entry will be added to the 
     * roar file.
     * 
     * @param entry The entry to be added.
     * 
     * @throws IOException if there is a problem when reading the entry.
     * @throws RoarException if the entry contains a Roar whose version is not 
     *          supported by the current client.
     */
    void putNextEntry(RoarEntry entry) throws IOException, RoarException;
    
    /**
     * Closes the current output stream and releases any system resources 
     * associated with the stream.  This method must be called when the user is
     * done writing.
     *  
     * @throws IOException if the close operation failed. 
     */
    void close() throws IOException;
}
