package com.garvatix.common.util.roar;

/**
 * This class defines an entry of the type ROOT.
 * <p>
 * This class should never be used outside of the Roar code.
 *
 */
public class RootEntry extends CompositeEntry {
    /**
     * Cannot be used outside of this package.
     */
    protected RootEntry() {
        // The path is "/", an absolute path with no elements, so getPrefix and getSuffixName throw
        // on it.
        super("ROOT");
        setPath(new RoarPath("/"));
    }

    /** {@inheritDoc} */
    protected void setParent(RoarEntry parent) {
        // The root never has a parent, and any attempt to attach it under another entry fails.
        throw new UnsupportedOperationException(
                "This entry does not support parent entries.");
    }

    /** {@inheritDoc} */
    public RoarEntryType getType() {
        return RoarEntryType.ROOT;
    }

    /** {@inheritDoc} */
    public byte[] getContent() {
        // A root holds only child entries. Every content getter and setter throws instead of
        // returning empty content.
        throw new UnsupportedOperationException(
                "This entry does not support content.");
    }

    /** {@inheritDoc} */
    public int getContentLength() {
        throw new UnsupportedOperationException(
                "This entry does not support content.");
    }

    /** {@inheritDoc} */
    public Roar getContentAsRoar() {
        throw new UnsupportedOperationException(
                "This entry does not support content.");
    }

    /** {@inheritDoc} */
    public void setContent(byte[] content) {
        throw new UnsupportedOperationException(
                "This entry does not support content.");
    }

    /** {@inheritDoc} */
    public void setContent(Roar archive) {
        throw new UnsupportedOperationException(
                "This entry does not support content.");
    }
    
    /** {@inheritDoc} */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[RootEntry (");
        // Counts only direct children, not nested entries.
        buffer.append(getChildEntries().size());
        buffer.append(" entries)]");
        return buffer.toString();
    }
}
