package com.garvatix.common.xml.xsl;

import com.garvatix.common.util.CheckParameter;

/**
 * Represents a *qualified name*, which is simply a name with a namespace prefix.
 *
 * A QName object is immutable.
 *
 */
class QName {
    
    /**
     * The character used to separate the namespace from the local name.
     */
    private static final char DELIMITER = ':';
    
    private final String prefix; // May be null
    private final String localPart; // Will never be null
    private final String stringRepresentation; // Will never be null
    
    /**
     * Parse the given string representation of the qualified name.
     * 
     * @param stringRepresentation  the name in the form "prefix:localpart"
     */
    public QName(String stringRepresentation) {
        CheckParameter.notNull(stringRepresentation, "stringRepresentation");
        // Only the first colon splits the name: "a:b:c" gives prefix "a" and local part "b:c".
        final int indexOfDelimiter = stringRepresentation.indexOf(DELIMITER);
        if (indexOfDelimiter==-1) {
            this.prefix = null;
            this.localPart = stringRepresentation;
        }
        else {
            // A leading colon gives an empty, not null, prefix: ":x" gives prefix "" and local
            // part "x".
            this.prefix = stringRepresentation.substring(0, indexOfDelimiter);
            this.localPart = stringRepresentation.substring(indexOfDelimiter+1);
        }
        // The input is kept as given, so toStringRepresentation returns exactly what was parsed.
        this.stringRepresentation = stringRepresentation;
    }
    
    /**
     * Construct a qualified name given the specified prefix and local name.
     * 
     * @param prefix The prefix part. Can be <code>null</code>, which indicates no prefix is part of the qualified name.
     * @param localPart The local name part. Cannot be <code>null</code>.
     */
    public QName(String prefix, String localPart) {
        // Neither argument is checked here.
        this.prefix = prefix;
        this.localPart = localPart;
        // Only a null prefix drops the colon; an empty prefix still adds one, so ("", "x") gives
        // ":x".
        if (prefix==null) {
            this.stringRepresentation = localPart;
        }
        else {
            this.stringRepresentation = new StringBuilder().append(prefix).append(DELIMITER).append(localPart).toString();
        }
    }
    
    /**
     * Returns the prefix of the qualified name.
     */
    public String getPrefix() {
        return this.prefix;
    }
    
    /**
     * Returns the local part of the qualified name.
     */
    public String getLocalPart() {
        return this.localPart;
    }
    
    /**
     * Returns the string representation of the qualified name.
     * If there is a prefix associated with the qualified name, then the result will be of the form "prefix:localpart".
     * Otherwise, it will be of the form "localpart".
     */
    public String toStringRepresentation() {
        return this.stringRepresentation;
    }
    
    @Override
    public int hashCode() {
        // Hashing and equality use only the string form, so new QName("p:x") equals new QName("p",
        // "x").
        return this.stringRepresentation.hashCode();
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this==obj) {
            return true;
        }
        if (obj==null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals a plain QName.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final QName other = (QName) obj;
        if (!this.stringRepresentation.equals(other.stringRepresentation)) {
            return false;
        }
        return true;

    }
}
