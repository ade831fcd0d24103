package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * XSL decimal format element wrapper.  This class does nothing but provide
 * getters and setters based on the attributes  
 * 
 */
public class XSLDecimalFormat extends XSLNodeWithName {

    /**
     * Constructs an instance of the XSL <code>decimal-format</code> element.
     */
    public XSLDecimalFormat() {
        super("decimal-format");
    }
    
    /**
     * Constructs an instance of the XSL <code>decimal-format</code> element
     * from the supplied XML fragment.
     * 
     * @param xml
     *            XML representation
     */
    public XSLDecimalFormat(final XML xml) {
        super(xml);
    }
    
    public XSLNodeType getNodeType() {
        return XSLNodeType.DECIMAL_FORMAT;
    }
    
    public String toString() {
        final StringBuffer buf = new StringBuffer("Decimal Format: ");
        // Only the name is summarized; the symbol attributes are left out of toString.
        appendValue(buf, "Name", getName(), true);
        return buf.toString();
    }

    /**
     * Returns the value of the <code>decimal-separator</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getDecimalSeparator() {
        // The attribute is returned as stored, with no default symbol applied here.
        return getAttribute("decimal-separator");
    }
    
    /**
     * Sets the value of the <code>decimal-separator</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aDecimalSeparator optional; can be <code>null</code>
     */
    public void setDecimalSeparator(String aDecimalSeparator) {
        // Values pass through unchecked. XSLT expects a single character for this and the other
        // symbol attributes, but nothing here enforces that.
        setAttribute("decimal-separator", aDecimalSeparator);
    }

    /**
     * Returns the value of the <code>digit</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getDigit() {
        // digit is the pattern character that stands for a digit, not a digit value.
        return getAttribute("digit");
    }
    
    /**
     * Sets the value of the <code>digit</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aDigit optional; can be <code>null</code>
     */
    public void setDigit(String aDigit) {
        setAttribute("digit", aDigit);
    }

    /**
     * Returns the value of the <code>grouping-separator</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getGroupingSeparator() {
        return getAttribute("grouping-separator");
    }
    
    /**
     * Sets the value of the <code>grouping-separator</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aGroupingSeparator optional; can be <code>null</code>
     */
    public void setGroupingSeparator(String aGroupingSeparator) {
        setAttribute("grouping-separator", aGroupingSeparator);
    }

    /**
     * Returns the value of the <code>infinity</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getInfinity() {
        // In XSLT, infinity takes a whole string, unlike the single-character symbols around it.
        return getAttribute("infinity");
    }
    
    /**
     * Sets the value of the <code>infinity</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param infinity optional; can be <code>null</code>
     */
    public void setInfinity(String infinity) {
        setAttribute("infinity", infinity);
    }

    /**
     * Returns the value of the <code>minus-sign</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getMinusSign() {
        return getAttribute("minus-sign");
    }
    
    /**
     * Sets the value of the <code>minus-sign</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aMinusSign optional; can be <code>null</code>
     */
    public void setMinusSign(String aMinusSign) {
        setAttribute("minus-sign", aMinusSign);
    }

    /**
     * Returns the value of the <code>NaN</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getNan() {
        // The attribute name is "NaN" with that exact casing; XML attribute names are
        // case-sensitive, so "nan" would not match.
        return getAttribute("NaN");
    }
    
    /**
     * Sets the value of the <code>NaN</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aNan optional; can be <code>null</code>
     */
    public void setNan(String aNan) {
        // Like infinity, NaN takes a whole string rather than one character.
        setAttribute("NaN", aNan);
    }

    /**
     * Returns the value of the <code>pattern-separator</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getPatternSeparator() {
        // In a format-number pattern, the pattern separator splits the positive sub-pattern from
        // the negative one.
        return getAttribute("pattern-separator");
    }
    
    /**
     * Sets the value of the <code>pattern-separator</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aPatternSeparator optional; can be <code>null</code>
     */
    public void setPatternSeparator(String aPatternSeparator) {
        setAttribute("pattern-separator", aPatternSeparator);
    }

    /**
     * Returns the value of the <code>percent</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getPercent() {
        return getAttribute("percent");
    }
    
    /**
     * Sets the value of the <code>percent</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aPercent optional; can be <code>null</code>
     */
    public void setPercent(String aPercent) {
        setAttribute("percent", aPercent);
    }

    /**
     * Returns the value of the <code>per-mille</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getPerMille() {
        // per-mille marks values scaled by 1000, just as percent scales by 100.
        return getAttribute("per-mille");
    }
    
    /**
     * Sets the value of the <code>per-mille</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aPerMille optional; can be <code>null</code>
     */
    public void setPerMille(String aPerMille) {
        setAttribute("per-mille", aPerMille);
    }

    /**
     * Returns the value of the <code>zero-digit</code> attribute of the XSL <code>decimal-format</code> element.
     */
    public String getZeroDigit() {
        // zero-digit names the character for zero; XSLT takes the other digits to follow it in
        // sequence.
        return getAttribute("zero-digit");
    }
    
    /**
     * Sets the value of the <code>zero-digit</code> attribute of the XSL <code>decimal-format</code> element.
     * 
     * @param aZeroDigit optional; can be <code>null</code>
     */
    public void setZeroDigit(String aZeroDigit) {
        setAttribute("zero-digit", aZeroDigit);
    }
}
