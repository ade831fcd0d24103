package com.garvatix.common.util.roar;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class defines an EntryOutputStream the writes to a given Roar.
 *
 */
public class RoarRoarOutputStream implements RoarEntryOutputStream {

    /**
     * The Roar the entries are written to.
     */
    private final Roar roar;
    
    /**
     * Constructs a RoarRoarOutputStream with the given attributes.
     * 
     * @param attributes the attributes of the new Roar.
     */
    public RoarRoarOutputStream(RoarAttributes attributes) {
        // Each stream builds a new Roar; read it back through getRoar().
        roar = new Roar(attributes);
    }
    
    /**
     * Answers the Roar created for the output stream.
     * 
     * @return  the Roar created for the output stream.
     */
    public Roar getRoar() {
        return roar;
    }
    
    /**
     * Closes the current output stream and releases any system resources 
     * associated with the stream. Does nothing since there is nothing to
     * close.
     */
    public void close() throws IOException {
    }

    /**
     * Puts a new entry to the output stream.  
     * 
     * @param entry The entry to be added.
     * 
     * @throws IOException if there is a problem when reading the entry.
     */
    public void putNextEntry(RoarEntry entry) throws IOException {
        // Only the prefix is walked, so the entry lands under its parent: "a/b/f" goes into a,
        // then b. The path must have at least one element, since getPrefix fails on an empty one.
        addEntry(roar.getRootEntry(), entry, 
                entry.getPath().getPrefix().getIterator());
    }
    
    /**
     * Add the given entry to the correct path in the Roar.
     * 
     * @param roarEntry     the roar entry that will contain the added entry
     * @param newEntry      the entry to add to the Roar 
     * @param pathIterator  an iterator over the path names
     */
    private void addEntry(
            RoarEntry roarEntry, RoarEntry newEntry, Iterator<String> pathIterator) {
        // Each call consumes one name; when the names run out, roarEntry is the parent that
        // receives the entry.
        if(pathIterator.hasNext()) {
            final String currentName = pathIterator.next();
            // An existing child with that name is reused as is; its type is not checked here.
            RoarEntry childEntry = roarEntry.getEntry(currentName);
            if( null == childEntry) {
                // Missing intermediate directories are created on the fly, so a file may be put
                // before its directories.
                childEntry = RoarEntry.newDirectoryEntry(currentName);
                roarEntry.addEntry(childEntry);
            }            
            addEntry(childEntry, newEntry, pathIterator);
        } else {
            roarEntry.addEntry(newEntry);
        }
    }
}
