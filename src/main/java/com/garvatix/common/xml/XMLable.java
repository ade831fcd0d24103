package com.garvatix.common.xml;

/** Objects whose value can be represented in an <code>XML</code>
 * representation.
 *
 * @see XML
 */
public interface XMLable {

    /**
     * Returns <code>this</code> as an <code>XML</code> representation.
     *
     * @return An <code>XML</code> representation.
     */
    XML toXML();

    /**
     * Sets <code>this</code> based on the passed in
     * <code>XML</code>'s content.
     *
     * @param xml The <code>XML</code> containing the content for this object.
     * @exception InvalidXMLFormatException Thrown if the XML structure is not
     *            valid for this class.
     * @exception UnsupportedOperationException Thrown if the implementation
     *            does not support this operation.
     */
    void fromXML(XML xml) throws InvalidXMLFormatException, UnsupportedOperationException;

}
