package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;

/** A utility that represents an <code>XMLable</code> value whose element name can
 * be overwritten. This class allows the element name to be something other than
 * <em>value</em>.
 */
public final class ValueXMLable implements XMLable {

    /** The DEFAULT_ELEMENT_NAME is <code>value</code>.
     */
    public static final String DEFAULT_ELEMENT_NAME = "value"; //$NON-NLS-1$

    /** Constructs a <code>ValueXMLable</code>, permitting the element name
     * that wraps the actual value to be something other than <em>value</em>.
     *
     * @param anElementName An element name as a <code>String</code>.
     * @param aValue A value as a <code>String</code>.
     */
    public ValueXMLable(String anElementName, String aValue) {
        super();

        // Both must be non-null, because the getters treat a null value as "not yet set".
        CheckParameter.notNull(anElementName, "Element Name."); //$NON-NLS-1$
        CheckParameter.notNull(aValue, "Wrapped Value"); //$NON-NLS-1$

        setElementName(anElementName);
        setValue(aValue);
    }

    /** Constructs a <code>ValueXMLable</code> from an
     * <code>XML</code> representation.
     *
     * @param aXml An <code>XML</code> representation.
     * @exception InvalidXMLFormatException Thrown if the XML structure is not
     *            valid for this class.
     */
    public ValueXMLable(XML aXml) throws InvalidXMLFormatException {
        super();

        // Only the element's name and text are read; attributes and child elements are ignored.
        fromXML(aXml);
    }

    /** Returns the value as a <code>String</code>.
     *
     * @return The value.
     */
    public String getValue() {
        // A null value is the only marker that the object is not yet initialized.
        if (elementValue == null) {
            throw new IllegalStateException("Object has not been initialized yet.");  //$NON-NLS-1$
        }
        return elementValue;
    }

    /** Returns the element name as a <code>String</code>.
     *
     * @return The element name.
     */
    public String getElementName() {
        // This checks the value, not the name: both are always set together, so a null value
        // stands for both.
        if (elementValue == null) {
            throw new IllegalStateException("Object has not been initialized yet.");  //$NON-NLS-1$
        }
        return elementName;
    }

    /**
     * Returns <code>this</code> as an <code>XML</code> representation.
     *
     * @return An <code>XML</code> representation.
     */
    public XML toXML() {
        XML xml = new XML(getElementName());
        xml.setText(getValue());

        return xml;
    }

    /**
     * Sets <code>this</code> based on the passed in
     * <code>XML</code>'s content.
     *
     * @param xml The <code>XML</code> containing the content for this object.
     * @exception InvalidXMLFormatException Thrown if the XML structure is not
     *            valid for this class.
     */
     public void fromXML(XML xml) throws InvalidXMLFormatException {
        // This overwrites name and value on an existing instance. It does not require the name to
        // match the old one.
        CheckParameter.notNull(xml, "XML"); //$NON-NLS-1$

        setElementName(xml.getName());
        setValue(xml.getText());
    }

    /**
     * Compares this <code>ValueXMLable</code> with the passed in <code>object</code>
     * for equality, returning <code>true</code> if and only if the element name and
     * the value of the passed in <code>object</code> are equal to these attributes
     * of this <code>ValueXMLable</code>.  Returns <code>false</code> otherwise.
     */
    public boolean equals(Object object) {
        // equals goes through the getters, so comparing an uninitialized instance throws
        // IllegalStateException instead of returning false.
        if (object == this) {
            return true;
        }

        if (!(object instanceof ValueXMLable)) {
            return false;
        }

        ValueXMLable theXMLable = (ValueXMLable) object;

        return    theXMLable.getElementName().equals(getElementName())
               && theXMLable.getValue().equals(getValue());
    }

    /**
     * Returns an <code>int</code> representing the hash code of
     * this <code>ValueXMLable</code>.
     */
    public int hashCode() {
        // Combines name then value with 17 and 37. It uses the same fields as equals, so equal
        // instances hash alike. It also throws when the object is uninitialized.
        int result = 17;
        result = 37 * result + getElementName().hashCode();
        result = 37 * result + getValue().hashCode();        
        return result;
    }

    /** Returns a <code>String</code> representing this
     * <code>ValueXMLable</code>.
     */
    public String toString() {
        // Throws IllegalStateException if called before a value is set.
        return   getClass().getName()
               + " with Element Name [" + getElementName() + "]," //$NON-NLS-1$ //$NON-NLS-2$
               + " Value [" + getValue() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void setValue(String aValue) {
        elementValue = aValue;
    }

    private void setElementName(String anElementName) {
        elementName = anElementName;
    }

    private String elementName;
    private String elementValue;

}
