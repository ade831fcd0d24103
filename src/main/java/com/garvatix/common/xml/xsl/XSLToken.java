package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

/**
 * This class represents a &lt;xsl:token&gt; element
 * 
 *
 */
public class                          XSLToken
    extends                           XSLNodeWithText

    {
    //================================================================================
    // constructors
    //================================================================================

    /**
     * Default constructor, just names the element
     */

    public 
                                      XSLToken
        ()

        {
        super ("token");
        }

    /**
     * Constructs an instance from an XML element.
     * @param xml XML element in the format of an &lt;xsl:token&gt; element
     */
	
    public 
                                      XSLToken
        (XML                          xml)
    
        {
        // This constructor reads nothing from the element itself.
        super (xml);
        }

    /**
     * Named "token" like the default constructor, then given the text.
     */
    public 
                                      XSLToken
        (String                       text)
    
        {
        super ("token");
        setText (text);
        }

    //================================================================================
    // instance methods
    //================================================================================

    /**
     * Returns the node in string format
     * @return String representation of this node
     */

    public String
                                      toString
        ()

        {
        // Surrounding whitespace is trimmed only for display, and the stored text keeps it.
        return "Token(s): " + getText ().trim ();
        }

    /**
     * Returns the node indicator for this instance
     * @return Node type indicator
     */

    public XSLNodeType
                                      getNodeType
        ()
		
        {
		return XSLNodeType.TOKEN;
		}

    /**
     * Sets the valid child node types for this node; a token allows none
     */

    public void
                                      initializeValidTypes
        ()

        {
        // This is an empty array, not null, so a token accepts no child nodes at all.
        setValidChildren (new XSLNodeType[0]);
        }

    }
