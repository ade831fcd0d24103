package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class defines an input stream that reads from the given RoarEntry.
 *
 */
public class RoarEntryRoarEntryInputStream implements RoarEntryInputStream {

    /** Iterator over the entries of the given entry. */
    private final Iterator<?> iter;
    
    /**
     * Constructor of RoarEntryRoarEntryInputStream.
     * 
     * @param directory the directory entry to use.
     * 
     * @pre [ directory != null ]
     */
    public RoarEntryRoarEntryInputStream(RoarEntry directory) {
        // The message names the parameter "entry", though the parameter is called directory.
        CheckParameter.notNull(directory, "entry");
        this.iter = directory.getEntryIterator();
    }
    
    /**
     * {@inheritDoc}
     * Does nothing.
     */
    public void close() throws IOException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    public RoarEntry getNextEntry() throws IOException, RoarException {
        RoarEntry result = null;
        if(iter.hasNext()) {
            // Callers get shallow clones, not the directory's own child objects.
            result = ((RoarEntry) iter.next()).shallowClone();
        }
        
        // Null marks the end of the entries; an empty directory gives null on the first call.
        return result;
    }

}
