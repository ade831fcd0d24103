package com.garvatix.common.xml.xsl;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class stores the element name to be used in the creation or testing of subclasses of an XSLnode. We are using a
 * class here instead of a String because it allows for an implied vocabulary that maps back to the commandname. It has
 * an effective lifecycle of:
 * <ul>
 * <li>Creation depending upon the string/name of the element</li>
 * <li>Testing to see if the element can be added to a parent XSLnode</li>
 * <li>Creation of a XSLNode subtype based upon the type.</li>
 * </ul>
 */

public class XSLNodeType
{

    // The element name of this type
    private String name;

    /**
     * the elements that are found as well as the names to their respective classes
     */
    private static final HashMap<String,XSLNodeType> xslNodeTypeMap = new HashMap<String,XSLNodeType>();

    /** The values are defined staticly for the 'magic numbers' to be set as public static final */

    /** The virtual definition */
    public static final XSLNodeType ELEMENT = new XSLNodeType("element");

    /** The generic commandname for comments */
    public static final XSLNodeType COMMENT = new XSLNodeType("comment");

    /** This indicates this is an implicit XML comment. */
    public static final XSLNodeType XML_COMMENT = new XSLNodeType("XML-comment");

    /** The value representing text content. */
    public static final XSLNodeType TEXT = new XSLNodeType("text");

    /** The value representing the &lt;xsl:template&gt; element. */
    public static final XSLNodeType TEMPLATE = new XSLNodeType("template");

    /** The value representing the &lt;xsl:apply-templates&gt; element */
    public static final XSLNodeType APPLY_TEMPLATES = new XSLNodeType("apply-templates");

    /** The value representing the &lt;xsl:call-template&gt; element. */
    public static final XSLNodeType CALL_TEMPLATE = new XSLNodeType("call-template");

    /** The value representing the &lt;xsl:param&gt; element. */
    public static final XSLNodeType PARAM = new XSLNodeType("param");

    /** The value representing the &lt;xsl:variable&gt; element */
    public static final XSLNodeType VARIABLE = new XSLNodeType("variable");

    /** The value representing the &lt;xsl:if&gt; element. */
    public static final XSLNodeType IF = new XSLNodeType("if");

    /** The value representing the &lt;xsl:choose&gt; element */
    public static final XSLNodeType CHOOSE = new XSLNodeType("choose");

    /**
     * The value representing the &lt;xsl:sort&gt; element.
     */
    public static final XSLNodeType SORT = new XSLNodeType("sort");

    /** The value representing the &lt;xsl:for-each&gt; element */
    public static final XSLNodeType FOR_EACH = new XSLNodeType("for-each");

    /** The value representing the &lt;xsl:value-of&gt; element */
    public static final XSLNodeType VALUE_OF = new XSLNodeType("value-of");

    /** The value representing the &lt;xsl:copy-of&gt; element */
    public static final XSLNodeType COPY_OF = new XSLNodeType("copy-of");

    /** The value representing the &lt;xsl:copy&gt; element */
    public static final XSLNodeType COPY = new XSLNodeType("copy");

    /** The value representing the &lt;xsl:decimal-format&gt; element */
    public static final XSLNodeType DECIMAL_FORMAT = new XSLNodeType("decimal-format");

    /** The value representing the &lt;xsl:number&gt; element */
    public static final XSLNodeType NUMBER = new XSLNodeType("number");

    /** The value representing a custom element */
    public static final XSLNodeType CUSTOM = new XSLNodeType("custom");

    /**
     * The value representing the &lt;xsl:with-param&gt; elements.
     */
    public static final XSLNodeType WITH_PARAM = new XSLNodeType("with-param");

    /**
     * The value representing the &lt;xsl:when&gt; elements.
     */
    public static final XSLNodeType WHEN = new XSLNodeType("when");

    /**
     * The value representing the &lt;xsl:otherwise&gt; elements.
     */
    public static final XSLNodeType OTHERWISE = new XSLNodeType("otherwise");

    public static final XSLNodeType ATTRIBUTE = new XSLNodeType("attribute");

    public static final XSLNodeType STYLESHEET = new XSLNodeType("stylesheet");

    /** The value representing the &lt;xsl:output&gt; elements. */
    public static final XSLNodeType OUTPUT = new XSLNodeType("output");

    /** The value representing the &lt;xsl:strip-space&gt; elements. */
    public static final XSLNodeType STRIP_SPACE = new XSLNodeType("strip-space");

    /** The value representing the &lt;xsl:preserve-space&gt; elements. */
    public static final XSLNodeType PRESERVE_SPACE = new XSLNodeType("preserve-space");

    public static final XSLNodeType TOKEN = new XSLNodeType("token");

    /**
     * The display names are initialized based upon the node type name (ie. xslNodeTypeMap), capitalized for display.
     */
    private static String[] displayNameMap = null;

    /**
     * Those elements that carry text.
     */
    public static final XSLNodeType[] TEXT_GROUP = { ELEMENT, ATTRIBUTE, COMMENT, XML_COMMENT, TEXT, COPY_OF, VALUE_OF,
        COPY, TOKEN, NUMBER, DECIMAL_FORMAT };

    /**
     * The parameter and variable elements
     */
    public static final XSLNodeType[] PARAMETER_GROUP = { PARAM, VARIABLE, WITH_PARAM };

    /**
     * The processing and flow control elements
     */
    public static final XSLNodeType[] PROCESS_GROUP = { FOR_EACH, SORT, IF, CHOOSE, WHEN, OTHERWISE };

    /**
     * The template related elements
     */
    public static final XSLNodeType[] TEMPLATE_GROUP = { TEMPLATE, APPLY_TEMPLATES, CALL_TEMPLATE, OUTPUT, STRIP_SPACE,
        PRESERVE_SPACE };

    /**
     * Lazily builds the display names from the names of all declared types
     */
    protected static String[] getDisplayNameMap()
    {
        // Built once. All types are static constants created during class initialization, so the
        // map is already complete when this runs.
        if (displayNameMap == null)
        {
            int counter = 0;
            String[] tmpDisplayNameMap = new String[getNodeTypeMap().size()];
            Iterator<String> iter = getNodeTypeMap().keySet().iterator();
            while (iter.hasNext())
            {
                // Keys are capitalized with their dashes kept, so "with-param" appears here as
                // "With-Param", unlike getDisplayName. The order follows HashMap key order.
                tmpDisplayNameMap[counter++] = initCap(iter.next());
            }
            displayNameMap = tmpDisplayNameMap;
        }
        return displayNameMap;
    }

    /**
     * The type map is declared above every constant, so it exists before the first constructor
     * call. Declaring it later would make class initialization fail with NullPointerException. A
     * repeated name would replace the earlier entry.
     */
    private XSLNodeType(String aName)
    {
        setName(aName);
        getNodeTypeMap().put(aName, this);
    }

    public static HashMap<String,XSLNodeType> getNodeTypeMap()
    {
        return xslNodeTypeMap;
    }

    /**
     * Returns the XSLNodeType that has the 'aDisplayName' value. This method is primarily used for converting a
     * string value directly from the view into an object.
     * 
     * @param aDisplayName value intended to use for the lookup.
     */
    public static XSLNodeType fromString(String aDisplayName)
    {
        // Example: "With Param" becomes "with param" and then "with-param". "XML Comment" becomes
        // "xml-comment" and then "XML-comment". Only the first "xml" is restored to upper case.
        // Names not in the map give null.
        String elementName = aDisplayName.toLowerCase().replace(' ', '-').replaceFirst("xml", "XML");
        return XSLNodeType.fromName(elementName);
    }

    /**
     * Returns the XSLNodeType which corresponds to the string 'anElementName', this version uses the name of the
     * element not the string that is used for the menus interacting with the view.
     * 
     * @param anElementName value intended to use for the lookup.
     */
    static public XSLNodeType fromName(String anElementName)
    {
        // The lookup is case-sensitive and returns null for unknown names.
        return getNodeTypeMap().get(anElementName);
    }

    /**
     * This is used to define the name for the type of XSLNode we are, so that it may work with the View for this object.
     * The name is parsed to convert from the format: e.g. with-param to With Param.
     * 
     * @return a displayable names.
     */
    public String getDisplayName()
    {
        // Example: "with-param" gives "With Param" and "XML-comment" gives "XML Comment".
        // fromString turns these back into the original names.
        return initCap(getName().replace('-', ' '));
    }

    /**
     * Convert every letter at the start or after a non-letter to uppercase
     */
    static String initCap(String str)
    {
        char ch;
        char prevCh = '.';

        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < str.length(); i++)
        {
            ch = str.charAt(i);
            if (Character.isLetter(ch) && !Character.isLetter(prevCh))
            {
                sb.append(Character.toUpperCase(ch));
            }
            else
            {
                sb.append(ch);
            }
            prevCh = ch;
        }
        return sb.toString();
    }

    /**
     * Test the XSLNodeType aType by name to see if we have the same type as the current XSLNodeType
     * 
     * @param aType to compare against
     * @return a flag for comparitive result.
     */
    public boolean equals(XSLNodeType aType)
    {
        // This overloads equals rather than overriding equals(Object), so collections do not use
        // it. A null aType throws NullPointerException.
        return this.getName().equals(aType.getName());
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aName)
    {
        name = aName;
    }

}
