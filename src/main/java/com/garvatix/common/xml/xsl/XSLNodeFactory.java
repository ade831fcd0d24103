package com.garvatix.common.xml.xsl;

import com.garvatix.common.exception.ROException;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.xml.XML;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Text;

/**
 * XSLNodeFactory is the class used for finding and assigning the next class of an XSLNode. It will take a content object
 * and convert that into an instance of an XSLNode based upon the name of the Content element.
 * 
 */
public class XSLNodeFactory
{

    private static Logger logger = Logger.getLogger(XSLNodeFactory.class);

    /**
     * Takes an XML and will attempt to make the appropriate class for it. otherwise we defer to the XSLElement as the
     * default choice.
     * 
     * @param xml identifying the next XSLNode
     * @param xslNamespacePrefix the XSL namespace prefix to assign to the new node
     */
    public static final XSLNode manufacture(XML xml, String xslNamespacePrefix)
        throws Exception
    {
        Class<XSLNode> nodeClass = null;
        XSLNode xslNode = null;
        String className = xml.isComment() ? "com.garvatix.common.xml.xsl.XSLXMLComment" : getClassNameFor(xml.getName());

        // Attempt to locate the subclass or go with the default XSLElement if there is no
        // subclass.
        if (xml.getNamespace().equals(XSLNode.getDefaultNameSpace()))
        {
            try
            {
                // These casts are unchecked. The isAssignableFrom test below is what guards
                // against a class of the wrong type.
                nodeClass = (Class<XSLNode>)Thread.currentThread().getContextClassLoader().loadClass(className);
            }
            catch (ClassNotFoundException cnfe)
            {
                nodeClass = (Class<XSLNode>)Thread.currentThread().getContextClassLoader().loadClass("com.garvatix.common.xml.xsl.XSLElement");
            }

        }
        else
        {
            nodeClass = (Class<XSLNode>)Thread.currentThread().getContextClassLoader().loadClass("com.garvatix.common.xml.xsl.XSLElement");
        }

        try
        {
            if (!XSLNode.class.isAssignableFrom(nodeClass))
            {
                String message = "XSL class specified [" + className + "] is not valid.";
                throw new Exception(message);
            }
            // Every subclass reached here needs a public constructor taking a single XML.
            Constructor<XSLNode> constructor = nodeClass.getConstructor(new Class[] { XML.class });
            xslNode = constructor.newInstance(new Object[] { xml });
            // The prefix is set after construction, so constructors cannot rely on it.
            xslNode.setXslNamespacePrefix(xslNamespacePrefix);
        }
        catch (Exception ex)
        {
            // Any reflection or constructor failure is logged and rethrown as ROException with the
            // cause attached.
            Message message = MessageCatalog.getMessage("XSL load problem");
            logger.error(message, ex);
            throw new ROException(message, ex);
        }

        return xslNode;
    }

    /**
     * An overloaded version of the manufacturing function 'manufacture(XML xml)'. This method takes a Content Type as an
     * argument instead of an XML node type. If the Content object is a Token then this will attempt to create an instance
     * of a Token This can result in a return of a Token, Comment, of Element.
     * 
     * @param content defining the next XSLNode
     */
    public static final XSLNode manufacture(Content content)
        throws Exception
    {
        Class<XSLNode> nodeClass = null;
        XSLNode xslNode = null;

        String contentFullClassName = content.getClass().getName();
        // The simple class name selects the subclass. For example, org.jdom.Text becomes "Text"
        // and resolves to XSLText.
        String contentClassName = contentFullClassName.substring(contentFullClassName.lastIndexOf('.') + 1,
            contentFullClassName.length());

        // In certain cases we need to translate the name found
        if (contentClassName.equalsIgnoreCase("comment"))
        {
            contentClassName = "XMLComment";
        }
        else if (content.getValue().trim().startsWith("${") || content.getValue().trim().startsWith("$["))
        {
            contentClassName = "Token";
        }

        String className = getClassNameFor(contentClassName);

        nodeClass = (Class<XSLNode>)Thread.currentThread().getContextClassLoader().loadClass(className);

        // In certain cases we need to translate since JDOM might not always
        // be consistent with type and class
        String text = content instanceof Text ? ((Text)content).getText() : ((Comment)content).getText();

        try
        {
            if (!XSLNode.class.isAssignableFrom(nodeClass))
            {
                String message = "XSL class specified [" + className + "] is not valid.";
                throw new Exception(message);
            }
            // Subclasses reached here need a public constructor taking the node text as a single
            // String.
            Constructor<XSLNode> constructor = nodeClass.getConstructor(new Class[] { String.class });
            xslNode = constructor.newInstance(new Object[] { text });
        }
        catch (Exception ex)
        {
            Message message = MessageCatalog.getMessage("XSL load problem");
            logger.error(message, ex);
            throw new ROException(message, ex);
        }

        return xslNode;
    }

    /**
     * Capitalizes the name, drops the dashes and adds the result to the fully qualified classname
     * 
     * @param aName identifying the class name
     * @return the full class name of the subclass of an XSLNode
     */
    private static String getClassNameFor(String aName)
    {
        StringBuffer className = new StringBuffer("com.garvatix.common.xml.xsl.XSL");
        char nextChar;
        // Example: "apply-templates" becomes "Apply-Templates", which becomes
        // com.garvatix.common.xml.xsl.XSLApplyTemplates.
        String initCapName = initCap(aName);
        for (int i = 0; i < initCapName.length(); i++)
        {
            nextChar = initCapName.charAt(i);
            if (nextChar != '-')
            {
                className.append(nextChar);
            }
        }
        return className.toString();
    }

    /**
     * Takes a given string and always ensures the first letter following a non-letter (or at the start) is capitalized.
     */
    static String initCap(String str)
    {
        char ch;
        // Starting from a non-letter capitalizes the first letter. Digits and dashes count as
        // breaks, so "a1b" gives "A1B" and "with-param" gives "With-Param".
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

}
