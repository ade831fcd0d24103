package com.garvatix.common.util.roar;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class defines an input stream that reads from the given Roar.
 *
 */
public class RoarRoarInputStream implements RoarInputStream {

    /** Iterator over the entries of the root entry of the roar. */
    private final Iterator<?> iter;
    private final Roar roar;
    
    /**
     * Constructor of RoarRoarInputStream.
     * 
     * @param roar the roar to read from.
     * 
     * @pre [ roar != null ]
     */
    public RoarRoarInputStream(Roar roar) {
        this.roar = roar;
        // Every entry below the root is iterated, depth first, each directory before its contents.
        this.iter = roar.getRootEntry().getEntryIterator();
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
            // Entries are returned as shallow clones, and null means there are no more.
            result = ((RoarEntry) iter.next()).shallowClone();
        }
        
        return result;
    }

    /**
     * {@inheritDoc} 
     */
    public String getAttribute(String name) {
        // Attributes are read from the roar on each call, not captured when the stream was made.
        return roar.getAttribute(name);
    }

    /**
     * {@inheritDoc}
     */
    public RoarAttributes.RoarAttribute[] getAttributes() {
        return roar.getAttributes();
    }
}
