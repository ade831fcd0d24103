package com.garvatix.common.xml.xsl;

import com.garvatix.common.xml.XML;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.annotation.Nullable;

import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Text;

/**
 * (ROOT CLASS) A XSLNode is the parent class for all XSLNode classes.
 * 
 * It is responsible for managing the children of a given node and the overall state of the node.
 */
public class XSLNode
    extends XML
    implements Cloneable
{

    /**
     * Lazily initialized through initializeValidTypes() when first requested.
     */
    XSLNodeType[] validChildren = null;

    Vector<XSLNode> childNodes = new Vector<XSLNode>();

    /** Namespace prefix */
    protected static final String DEFAULT_PREFIX = "xsl";
    /** XSL Version number */
    protected static final String DEFAULT_VERSION = "1.0";
    /**
     * XSL Default namespace declaration.
     */
    protected static final String DEFAULT_NAMESPACE = "http://www.w3.org/1999/XSL/Transform";

    private String xslNamespacePrefix = null;

    /**
     * Constructor that assumes an default XSL namespace prefix and namespace
     */
    public XSLNode()
    {
        setNamespace(DEFAULT_PREFIX, DEFAULT_NAMESPACE);
    }

    /**
     * Constructor that assumes an default XSL namespace prefix and namespace
     * 
     * @param name the name of the node
     */
    public XSLNode(String name)
    {
        this(name, DEFAULT_PREFIX, DEFAULT_NAMESPACE);
    }

    public static String getDefaultNameSpace()
    {
        return DEFAULT_NAMESPACE;
    }

    /**
     * Constructor that assumes an default XSL namespace prefix and namespace from an XML object
     * 
     * @param xml to create XSLNode from
     */
    public XSLNode(XML xml)
    {
        super(xml);
    }

    public XSLNode(String name, String prefix, String uri)
    {

        super(name, prefix, uri);

    }

    /**
     * Returns the element's text as given by getText().
     * 
     * @return the value of the element's text
     **/
    public String getElementText()
    {
        return super.getText();
    }

    /**
     * This assigns the list of valid child elements to the current node. It is common for this to be modified by child
     * classes.
     */
    public void initializeValidTypes()
    {
        // The base node accepts only XML comments as children.
        setValidChildren(new XSLNodeType[] { XSLNodeType.XML_COMMENT });

    }

    /**
     * Because many of the child nodes of XSLNode are actual templates. All of those nodes can use this same definition of
     * allowable members in their respective templates.
     * 
     * @return an array of valid XSLNodeTypes in the templates
     */
    protected XSLNodeType[] validTypesForTemplates()
    {
        // A new array is built on every call, so one caller cannot alter another's list.
        return new XSLNodeType[] { XSLNodeType.ELEMENT, XSLNodeType.COMMENT, XSLNodeType.XML_COMMENT,
            XSLNodeType.TEXT, XSLNodeType.COPY_OF, XSLNodeType.COPY, XSLNodeType.VALUE_OF, XSLNodeType.CUSTOM,
            XSLNodeType.NUMBER, XSLNodeType.VARIABLE, XSLNodeType.WITH_PARAM, XSLNodeType.FOR_EACH, XSLNodeType.IF,
            XSLNodeType.CHOOSE, XSLNodeType.APPLY_TEMPLATES, XSLNodeType.CALL_TEMPLATE, XSLNodeType.TOKEN };

    }

    /**
     * This method does a deep copy of the XML file into the XSLNode structure.
     * 
     * @param xml we are setting these children for
     */
    @SuppressWarnings("unchecked")
    public void addChildrenFor(XML xml)
    {
        List<Content> children = xml.getContent();
        XSLNode node = null;
        Iterator<Content> iter = children.iterator();
        XML completeXMLNode = null;
        XML xmlNode = null;
        // counter advances only on Element content, so it serves as the index of the current
        // element in xml.getChildren(). It must stay in step with the order of the content list.
        int counter = 0;

        while (iter.hasNext())
        {
            try
            {
                Content content = iter.next();
                // This handles the case where standalone text defines the actual node
                if (children.size() == 1 && content instanceof Text && this instanceof XSLNodeWithText)
                {
                    setText(((Text)children.get(0)).getText());
                }
                else if (content instanceof Comment)
                {
                    node = new XSLXMLComment(new XML(((Comment)content), false));
                }
                else if (content instanceof Element)
                {
                    // The full copy keeps the element's content for the recursive call below. The
                    // node itself is manufactured from the stripped copy.
                    completeXMLNode = new XML(xml.getChildren()[counter]);

                    // The second call removes the child automatically
                    xmlNode = new XML(xml.getChildren()[counter++]).removeChild();
                    node = XSLNodeFactory.manufacture(xmlNode, getXslNamespacePrefix());
                    // Since we are using Content to populate text as well as
                    // attributes the element could still retain these values even
                    // though the code specifically excludes the child XML node on
                    // which we are operating. If there is a problem
                    // involving text inside of another token where the text outside
                    // of the token isn't printing correctly look here first.
                    node.addChildrenFor(completeXMLNode);
                }
                else
                {
                    node = XSLNodeFactory.manufacture(content);
                    // Whitespace-only text, such as indentation between elements, is dropped
                    // rather than kept as a child.
                    if (node.getText().trim().length() == 0)
                    {
                        node = null;
                    }
                }
                if (node != null)
                {
                    // Valid types are set before the child is attached, so later canAddNodeType
                    // calls on the child see its own list.
                    node.initializeValidTypes();
                    addChild(node);
                }
            }
            catch (Exception ex)
            {
                // A failure on one piece of content is printed and skipped, and the remaining
                // content is still loaded. The caller gets a partial tree rather than an
                // exception.
                System.out.println("Problem creating an XSLNode.");
                ex.printStackTrace();
            }

        }

    }

    protected boolean isStylesheet()
    {
        return false;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void fixForCarriageReturns()
    {
    }

    /**
     * Add the XSLNode aChild to this XSLNode.
     * 
     * @param aChild to be added
     * @return the child added
     */
    public XSLNode addChild(XML aChild)
    {

        // Only XSLNode children are accepted, so childNodes never holds plain XML.
        if (!(aChild instanceof XSLNode))
        {
            throw new IllegalArgumentException("This is an instance of XSLNode, therefore aChild must be an instance of XSLNode");
        }
        getChildNodes().add((XSLNode)aChild);
        return (XSLNode)aChild;
    }

    // Both should behave like XML
    public XSLNode addChildRef(XML aChild)
    {
        return addChild(aChild);
    }

    public XML toXML()
    {
        // Children are rebuilt from childNodes in order, recursively, onto a copy of this node.
        XML xml = new XML(this);
        Iterator<XSLNode> iter = getChildNodes().iterator();
        while (iter.hasNext())
        {
            xml.addChild(iter.next().toXML());
        }
        return xml;
    }

    public XML toVerboseXML()
    {
        XML xml = new XML(this);
        Iterator<XSLNode> iter = getChildNodes().iterator();
        while (iter.hasNext())
        {
            xml.addChild(iter.next().toVerboseXML());
        }
        return xml;
    }

    /**
     * Returns the type of XSLNode this is; null for this base class.
     */
    public XSLNodeType getNodeType()
    {
        return null;
    }

    /**
     * The checks shared by all XSLnodes further checks from the subclasses and from already gotOne() will have entried
     * that need to be filtered further
     * 
     * @param aType type of the node to be added
     * @return boolean flag if we can add the node
     */
    public boolean canAddNodeType(XSLNodeType aType)
    {
        // A type this node already holds, and may hold only once, cannot be added again.
        if (alreadyGotOne(aType))
        {
            return false;
        }
        // Otherwise the result is true only when aType is in the valid-children list. An empty
        // list gives false.
        boolean response = false;
        int counter = 0;
        // Goes through the getter so that the lazy initialization runs on first use.
        XSLNodeType[] nodes = getValidChildren();

        while ((counter < nodes.length) && !response)
        {

            response = nodes[counter++].equals(aType);
        }
        return response;

    }

    /**
     * Some types can only be valid once (or only be valid once in a given group). In this default version we don't check,
     * and will return false.
     * 
     * @param aType the possibly intended child
     * @return a false value allowing the additional addition.
     */
    protected boolean alreadyGotOne(XSLNodeType aType)
    {
        return false;
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        XSLNode node = (XSLNode)super.clone();
        node.setXslNamespacePrefix(getXslNamespacePrefix());
        // The copy gets its own valid-children list rather than sharing the original's array.
        node.initializeValidTypes();
        return node;
    }

    /**
     * Like XSD, XSL requires a specific order for some parts of that code. Checks whether the type of aNode is one of the
     * types that must come first.
     * 
     * @param aNode the node to be inserted
     * @return true if the first elemnt must be an aNode
     */
    protected boolean mustBeFirst(XSLNode aNode)
    {
        // List.contains calls equals(Object), which XSLNodeType does not override, so types are
        // matched by identity here. This holds because every type is one of the shared static
        // constants.
        return Arrays.asList(getMustBeFirstTypes()).contains(aNode.getNodeType());
    }

    /**
     * Identifies the first set of Nodes that must of that type (ordered by the type). So for example if the first element
     * must be an xsl:variable and multiple xsl:variables, then this function should return [{VARIABLE}]. If the first three
     * elements must be xsl:params then this would return [{PARAM,PARAM,PARAM}], but if the first three elements are either
     * xsl:params or xsl:variables then this would return [{PARAM,VARIABLE,VARIABLE}].
     * 
     * @return an ordered list of types that must be first and the order of the elements.
     */
    protected XSLNodeType[] getMustBeFirstTypes()
    {
        // Empty by default, so base nodes put no ordering constraint on insertion or moves.
        return new XSLNodeType[] {};
    }

    /**
     * This method inserts the node into an exact elementPosition within the child vector.
     * 
     * @param newNode to be inserted
     * @param position is the desired position
     * @return the actual position the element went into.
     */
    public int insertNodeIntoPosition(XSLNode newNode, int position)
    {
        // Comments keep the requested position. Any other node is pushed past the must-be-first
        // block. Example: children [PARAM, PARAM, TEXT] with must-be-first [PARAM], inserting TEXT
        // at 0, gives max(2, 0) = 2.
        int newPosition = position;
        if (!newNode.isComment())
        {
            newPosition = Math.max(alteredInsertionPosition(newNode), position);
        }
        // Vector.insertElementAt throws when the position is greater than the current child count.
        getChildNodes().insertElementAt(newNode, newPosition);
        return newPosition;
    }

    /**
     * Passes the namespace fix on to all children.
     * 
     * @param aNamespace namespace prefix to be fixed
     */
    protected void fixDuplicateNamespaces(String aNamespace)
    {
        // The base version only passes the call down to every child.
        Iterator<XSLNode> iter = childNodes.iterator();
        while (iter.hasNext())
        {
            XSLNode nextNode = iter.next();
            nextNode.fixDuplicateNamespaces(aNamespace);
        }
    }

    /**
     * This method deals with situations like when xsl:variable or xsl:with-param is supposed to be the first element of
     * that type in the list.
     * 
     * @param aNode is the new node to be inserted
     * @return the new position for inserting the node.
     */
    private int alteredInsertionPosition(XSLNode aNode)
    {
        // New Position is the position after those with elements that must
        // be first.
        int newPosition = 0;
        List<XSLNodeType> specialTypes = Arrays.asList(getMustBeFirstTypes());
        boolean hasSpecialTypes = specialTypes.size() > 0;
        boolean hasSpecialType = specialTypes.contains(aNode.getNodeType());
        // Any other node goes after the runs of all must-be-first types.
        int specialPosition = hasSpecialType ? specialTypes.indexOf(aNode.getNodeType()) : Math.max(specialTypes.size() - 1, 0);
        XSLNode elementToBeExamined = null;

        // Each pass skips the run of children whose type equals specialTypes[i], up to and
        // including the new node's own entry, or all of them for another type. With must-be-first
        // types [PARAM, VARIABLE], a VARIABLE lands after the leading PARAM run and then the
        // VARIABLE run. When there are no special types, only the leading run of the node's own
        // type is skipped.
        for (int i = 0; i <= specialPosition; i++)
        {
            boolean timeToMoveOn = false;
            for (int j = newPosition; j < getChildNodes().size() && !timeToMoveOn; j++)
            {
                // The element is read at newPosition rather than j. Both advance together until
                // the run ends, so j only bounds the loop.
                elementToBeExamined = getChildNodes().elementAt(newPosition);
                XSLNodeType nodeType = hasSpecialTypes && i <= specialPosition ? specialTypes.get(i) : aNode.getNodeType();
                if (elementToBeExamined.getNodeType().equals(nodeType))
                {
                    newPosition++;
                }
                else
                {
                    timeToMoveOn = true;
                }
            }
        }

        return newPosition;
    }

    /**
     * This method Moves the node to a new position the newPosition and the current position are the same this execution
     * has no effect.
     * 
     * @param aNode to be moved
     * @param newIndex the position to be moved to
     * @return the boolean describing whether the node was moved.
     */
    public boolean moveNodeTo(XSLNode aNode, int newIndex)
    {
        boolean result = true;

        int currentIndex = getChildNodes().indexOf(aNode);

        // The permission check looks only one step in the direction of travel. Equal indices take
        // the upward branch, and the node is reinserted where it was.
        result = currentIndex < newIndex ? canMoveDown(aNode) : canMoveUp(aNode);

        if (result)
        {
            // In both directions aNode is taken out and reinserted at newIndex. For [A, B, C],
            // moving A to 2 gives [B, C, A].
            getChildNodes().remove(aNode);
            getChildNodes().insertElementAt(aNode, newIndex);
        }
        return result;
    }

    /**
     * Test if the XSLNode aNode can be moved up by one position.
     * 
     * @param aNode to be moved
     * @return true if youn can move to that position
     */
    public boolean canMoveUp(XSLNode aNode)
    {
        boolean answer = false;
        boolean mustBeFirst = mustBeFirst(aNode);
        int positionOfNode = getChildNodes().indexOf(aNode);
        if (positionOfNode > 0)
        {
            XSLNode nodeAbove = getChildNodes().elementAt(positionOfNode - 1);
            // If it must be at the beginning we can only accept the
            // instance
            answer = mustBeFirst ? nodeAbove.getNodeType().equals(aNode.getNodeType()) : !mustBeFirst(nodeAbove);
        }
        return answer;
    }

    /**
     * Test if the XSLNode aNode can be moved down by one position.
     * 
     * @param aNode to bemoved
     * @return true if you can move below the added node
     */
    public boolean canMoveDown(XSLNode aNode)
    {
        boolean answer = false;
        boolean mustBeFirst = mustBeFirst(aNode);
        int positionOfNode = getChildNodes().indexOf(aNode);
        if (positionOfNode + 1 < getChildNodes().size())
        {
            XSLNode nodeBelow = getChildNodes().elementAt(positionOfNode + 1);
            if (positionOfNode < getChildNodes().size() - 1)
            {
                // If it must be at the beginning we can only accept the
                // instance
                answer = mustBeFirst ? nodeBelow.getNodeType().equals(aNode.getNodeType()) : true;
            }
        }
        return answer;
    }

    /**
     * Wrapper for adding a name Value Pairing and an the following separator
     * 
     * @param aBuffer is to builder being changed
     * @param aName field to be added first
     * @param aValue field to be added second if you are going to test if the object is null then use the string wrapper method
     *            rather than trusting the implicit cast done by java.
     * @param isLastItem boolean used to determine if we have a comma
     * @return a stringbuffer object
     */
    protected StringBuffer appendValue(StringBuffer aBuffer, String aName, String aValue, boolean isLastItem)
    {
        // A null or empty value writes nothing, not even the name or the separator. Writing ("a",
        // "1", false) then ("b", "", true) gives "a=1, ".
        if (aValue != null && aValue.length() > 0)
        {
            if (aName != null)
            {
                aBuffer.append(aName).append("=");
            }
            aBuffer.append(aValue);
            if (!isLastItem)
            {
                aBuffer.append(", ");
            }
        }
        return aBuffer;
    }

    protected StringBuffer appendValue(StringBuffer aBuffer, String aName, int aValue, boolean isLastItem)
    {
        // Every int, including 0, gives a non-empty string, so it is always written.
        return appendValue(aBuffer, aName, "" + aValue, isLastItem);
    }

    /**
     * boolean values provide a standard as a Yes/No value. A wrapper to convert the boolean value into a string value for
     * the appending method.
     * 
     * @param aBuffer is to builder being changed
     * @param aName field to be added first
     * @param aValue field to be added second
     * @param isLastItem boolean used to determine if we have a comma
     * @return a stringbuffer object
     */
    protected StringBuffer appendValue(StringBuffer aBuffer, String aName, boolean aValue, boolean isLastItem)
    {
        return appendValue(aBuffer, aName, aValue ? "Yes" : "No", isLastItem);
    }

    /**
     * This method can be used if the childNode isn't returned to a member variable of this Class and you still want it to be
     * deleted. If you do have it returned to a member variable then we shouldn't have to do this but if there are a lot of
     * places where it isn't returned to a variable then this and other methods can could be overridden.
     * 
     * @param nodeToDelete node that is to be removed from the XSLNode.
     * @return a reference to the node. This is for further use and possibly to free this up.
     */
    public XSLNode deleteNode(XSLNode nodeToDelete)
    {
        getChildNodes().remove(nodeToDelete);
        return nodeToDelete;
    }

    /**
     * This method can be used if the childNode isn't returned to a member variable of this Class and you still want it to be
     * deleted. If you do have it returned to a member variable then we shouldn't have to do this but if there are a lot of
     * places where it isn't returned to a variable then this and other methods can could be overridden.
     * 
     * @param position of the child in the vector
     * @return a reference to the node. This is for further use and possibly to free this up.
     */
    public XSLNode deleteNode(int position)
    {
        XSLNode nodeToDelete = getChildNodes().get(position);
        // Vector.remove(Object) removes the first child equal to it, not necessarily the one at
        // position. A bad position throws from get before anything is removed.
        getChildNodes().remove(nodeToDelete);
        return nodeToDelete;
    }

    /**
     * Returns the number of children code nodes.
     * 
     * @return number of code nodes.
     */
    public int getChildCount()
    {
        return getChildNodes().size();
    }

    /**
     * test to see if we are a terminal
     * 
     * @return true if we are a terminal
     */
    public boolean isLeaf()
    {
        return getChildCount() == 0;
    }

    /**
     * Override the XML setAttribute method and if we are setting an empty value we remove the attribute
     * 
     * @param aName of the attribute being modified
     * @param aValue of the attribute assigned
     * @return XML for method chaining
     * @see XML#setAttribute(String, String)
     */
    public XML setAttribute(String aName, String aValue)
    {
        // Null or empty values remove the attribute, so this setter never leaves an empty
        // attribute behind.
        if (aValue == null || aValue.equals(""))
        {
            removeAttribute(aName);
        }
        else
        {
            super.setAttribute(aName, aValue);
        }
        return this;
    }

    public XSLNodeType[] getValidChildren()
    {
        if (validChildren == null)
            initializeValidTypes();
        // Returns a copy, so changes made by the caller never reach the stored list.
        return makeDefensiveCopy(validChildren);
    }

    public void setValidChildren(final XSLNodeType[] someValidChildren)
    {
        validChildren = makeDefensiveCopy(someValidChildren);
    }

    public Vector<XSLNode> getChildNodes()
    {
        return childNodes;
    }

    public void setChildNodes(Vector<XSLNode> someChildNodes)
    {
        // Stores the given vector itself, so later changes by the caller alter this node's
        // children.
        childNodes = someChildNodes;
    }

    protected String getXslNamespacePrefix()
    {
        return xslNamespacePrefix;
    }

    protected void setXslNamespacePrefix(String aXslNamespacePrefix)
    {
        xslNamespacePrefix = aXslNamespacePrefix;
    }

    /** Performs a defensive copy if the argument is not {@code null}. */
    private static XSLNodeType[] makeDefensiveCopy(final @Nullable XSLNodeType[] array)
    {
        // The copy is shallow: the array is new but the XSLNodeType constants in it are shared.
        return array != null ? array.clone() : null;
    }

}
