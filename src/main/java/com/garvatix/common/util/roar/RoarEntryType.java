package com.garvatix.common.util.roar;

/**
 * This class defines the possible types of entries in a Roar.
 * <p>
 * The types are
 * <dl>
 * <dt>File it represents the file content.</dt>
 * <dt>Directory represents the directory, and only have name and type in it.</dt>
 * <dt>Root represents the root of the Roar.</dt>
 * </dl>
 *
 */
public final class RoarEntryType {
    /** The ROOT type. */
    public static final RoarEntryType ROOT = new RoarEntryType("Root");

    /** The DIRECTORY type. */
    public static final RoarEntryType DIRECTORY = new RoarEntryType("Directory");

    /** The FILE type. */
    public static final RoarEntryType FILE = new RoarEntryType("File");

    /** 
     * The type value. */
    private final String type;

    /**
     * Constructs a RoarEntryType.
     * 
     * @param type 
     *            a string represents the actual type. 
     *
     */
    private RoarEntryType(String type) {
        // The constructor is private, so ROOT, DIRECTORY and FILE are the only instances and types
        // can be compared with ==.
        this.type = type;
    }
    
    /**
     * Returns the string representation of this roar entry type.
     * 
     * @return the string representation of this roar entry type.
     */
    public String getType() {
        return type;
    }

    /** {@inheritDoc} */
    public String toString() {
        // For FILE this yields [ RoarEntryType type="File" ]; use getType() for the bare value
        // "File".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[ RoarEntryType type=\"");
        buffer.append(type);
        buffer.append("\" ]");
        
        return buffer.toString();
    }
}
