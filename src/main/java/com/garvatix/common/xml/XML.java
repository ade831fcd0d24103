package com.garvatix.common.xml;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Message;
import com.garvatix.common.util.MessageCatalog;
import com.garvatix.common.util.NonClosingInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.jaxen.util.SingletonList;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.Parent;
import org.jdom.Text;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.SAXOutputter;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * The XML object is the representative object of an element from an XML file. It is a wrapper for the JDOM Element
 * (or a JDOM Comment or Text node). This object should be used for all XML manipulation, and be passed across all
 * interfaces.
 */
public class XML implements XMLable, Cloneable, Serializable {
	/**
	 * Serialization version identifier.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger log4j = Logger.getLogger(XML.class);

	private static final String FAST_INFOSET_SAX_DOCUMENT_PARSER = "com.sun.xml.fastinfoset.sax.SAXDocumentParser";

	/**
	 * The array has zero length, so one instance is shared. It also serves as the type argument to
	 * toArray.
	 */
	private static final XML[] NO_XML_OBJECTS = new XML[0];

	/** The actual XML content (element, comment or text) for which this object is delegating */
	private Content element = null;

	/**
	 * (Not serializable) The JDOM outputter used to transcribe XML from this object into a string or stream.
	 */
	private transient XMLOutputter outputter = null;

	/**
	 * PRESERVE writes text content exactly as stored while still indenting elements. Empty
	 * elements come out as <a/> rather than <a></a>.
	 */
	private static final Format PRETTY_FORMAT = Format.getPrettyFormat()
		.setTextMode(Format.TextMode.PRESERVE)
		.setExpandEmptyElements(false);

	/**
	 * These are the same text and empty-element rules as PRETTY_FORMAT, without the indentation.
	 */
	private static final Format COMPACT_FORMAT = Format.getCompactFormat()
		.setTextMode(Format.TextMode.PRESERVE)
		.setExpandEmptyElements(false);

	private static final Format RAW_FORMAT = Format.getRawFormat();

	private static ContentHandlerFactory fastInfosetContentHandlerFactory;

	private static synchronized ContentHandlerFactory getFastInfosetContentHandlerFactory() {
		try {
			if (fastInfosetContentHandlerFactory == null) {
				// The factory is loaded by class name and created on first use only. The method is
				// synchronized so concurrent first calls build a single instance.
				fastInfosetContentHandlerFactory = (ContentHandlerFactory) Class.forName(
					"com.garvatix.common.xml.FastInfosetContentHandlerFactory").newInstance();
			}
		} catch (InstantiationException e) {
			// Load or instantiation failures become an unchecked AssertionError, not the
			// IOException that writeFastInfoset declares.
			throw new AssertionError(e);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return fastInfosetContentHandlerFactory;
	}

	/**
	 * Turns off resolution of external entities on the given builder.
	 * 
	 * @param builder the builder to configure.
	 */
	private static void disableExternalEntities(SAXBuilder builder) {
		// Both SAX features are turned off so external general and parameter entities are not
		// fetched. Every builder in read and readWithTokens passes through here before parsing.
		// SAXBuilder sets external-general-entities again from its expand setting, so every
		// external entity is also resolved to empty content.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
	}

	/**
	 * Constructor.
	 * 
	 * @param anElement The element from which this XML object is being created. Requires non-null.
	 * @param copy If this is true, creates a copy of the Element.
	 */
	public XML(Element anElement, boolean copy) {
		if (copy) {
			setElement((Element) anElement.clone());
			// Giving the clone its own Document makes it a root. Root-relative XPath then resolves
			// against the copy, and getParent and getParentRef return null for it because its
			// parent is a Document, not an Element.
			new Document(this.getElement());
		} else {
			// No copy is made. This wrapper shares the node with its tree, so every change made
			// through it shows in the original document.
			element = anElement;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param aComment The comment from which this XML object is being created. Requires non-null.
	 * @param copy If this is true, creates a copy of the comment.
	 */
	public XML(Comment aComment, boolean copy) {
		if (copy) {
			setComment((Comment) aComment.clone());
		} else {
			setComment(aComment);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param someText The text from which this XML object is being created. Requires non-null.
	 * @param copy If this is true, creates a copy of the text object.
	 */
	public XML(Text someText, boolean copy) {
		if (copy) {
			setTextNode((Text) someText.clone());
		} else {
			setTextNode(someText);
		}
	}

	/**
	 * Constructor. Creates an XML object with no content.
	 */
	public XML() {
		// element stays null until a setter or fromXML assigns it. Until then isComment and
		// isTextNode report false and the element accessors return null.
		super();
	}

	/**
	 * Constructor. Clones the xml element.
	 * 
	 * @param anXml the element from which this XML object is being created.
	 */
	public XML(XML anXml) {
		fromXML(anXml);
	}

	/**
	 * Constructor. Creates an XML object from a tag name with empty body and attributes.
	 * 
	 * @param name the name of the tag.
	 */
	public XML(String name) {
		super();
		setElement(new Element(name));
		// The new element becomes the root of its own Document, so it has no element parent.
		new Document(this.getElement());
	}

	/**
	 * Constructor.
	 * 
	 * @param name the name of the tag.
	 * @param namespace the namespace of the tag.
	 */
	public XML(String name, String namespace) {
		super();
		setElement(new Element(name, namespace));
		new Document(this.getElement());
	}

	/**
	 * Constructor.
	 * 
	 * @param name the name of the tag.
	 * @param namespacePrefix the namespace prefix of the tag.
	 * @param namespace the namespace of the tag.
	 */
	public XML(String name, String namespacePrefix, String namespace) {
		super();
		setElement(new Element(name, namespacePrefix, namespace));
		new Document(this.getElement());
	}

	/**
	 * Converts the XML object into another XML object.
	 * 
	 * @return this, as it is already an XML object.
	 */
	@Override
	public XML toXML() {
		return this;
	}

	/**
	 * Converts the XML object into another XML object with verbose detail.
	 * 
	 * @return this, as it is already an XML object.
	 */
	public XML toVerboseXML() {
		// This delegates so that a subclass override of toXML also applies here.
		return this.toXML();
	}

	/**
	 * Converts the input XML into the current XML. This will clone the XML.
	 * 
	 * @param xml the element from which this XML object is being created..
	 */
	@Override
	public void fromXML(XML xml) {
		if (xml.isComment()) {
			// A copied comment gets no Document, so it has no parent.
			this.setComment((Comment) xml.getComment().clone());
		} else {
			this.setElement((Element) xml.getElement().clone());
			// This is the same Document attachment as the copying constructor, so the copy is a
			// root with no element parent.
			new Document(this.getElement());
		}
	}

	/**
	 * Creates a new XML object as a clone of the input XML.
	 * 
	 * @param xml the element from which the new XML object is being created.
	 * @return the new XML object.
	 */
	public XML cloneFromXML(XML xml) {
		// This ignores this instance and is equivalent to new XML(xml).
		return new XML(xml);
	}

	/**
	 * Clones the XML object, leaving the cloned XML object with no parent.
	 * 
	 * @return the new XML object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		XML xml = (XML) super.clone();
		if (xml.isComment()) {
			// super.clone copied the node reference, and replacing it with a cloned node keeps the
			// two objects independent. This clone gets no Document, so its node has no parent.
			xml.setComment((Comment) this.getComment().clone());
		} else {
			xml.setElement((Element) this.getElement().clone());
		}
		return xml;
	}

	/**
	 * Makes sure that all outputs are the same.
	 * 
	 * @return an XML outputter object
	 */
	protected XMLOutputter getOutPutter() {
		// The outputter is transient, so it is rebuilt lazily after deserialization. All output
		// calls on this instance share it, which is why each caller sets its format first.
		if (outputter == null) outputter = new XMLOutputter(PRETTY_FORMAT);
		return outputter;
	}

	/**
	 * Reads a file and creates an XML element from it.
	 * 
	 * @param fileName the name of the file to load the XML from. This may include the entire path, or it may be a file
	 *        that's in a relative location.
	 * @return the created XML object.
	 * @throws IOException if the file is not able to be read.
	 * @throws InvalidXMLFormatException if the file does not contain valid XML.
	 */
	public static XML read(String fileName) throws IOException, InvalidXMLFormatException {
		return read(new File(fileName), true);
	}

	/**
	 * Reads a file and creates an XML element from it.
	 * 
	 * @param fileName the name of the file to load the XML from. This may include the entire path, or it may be a file
	 *        that's in a relative location.
	 * @param stripWhitespace if true strips any whitespace surrounding the element's value or text.
	 * @return the created XML object.
	 * @throws IOException if the file is not able to be read.
	 * @throws InvalidXMLFormatException if the file does not contain valid XML.
	 */
	public static XML read(String fileName, boolean stripWhitespace) throws IOException, InvalidXMLFormatException {
		return read(new File(fileName), stripWhitespace);
	}

	/**
	 * Reads a file and creates an XML element from it, while stripping whitespace in the XML.
	 * 
	 * @param file the file object to load the XML from.
	 * @return the created XML object.
	 * @throws InvalidXMLFormatException if the file does not contain valid XML.
	 * @throws IOException if the file is not able to be read.
	 */
	public static XML read(File file) throws InvalidXMLFormatException, IOException {
		return read(file, true);
	}

	/**
	 * Reads a file and creates an XML element from it.
	 * 
	 * @param file the file object to load the XML from.
	 * @param stripWhitespace if true strips any whitespace surrounding the element's value or text.
	 * @return the created XML object.
	 * @throws InvalidXMLFormatException if the file does not contain valid XML.
	 * @throws IOException if the file is not able to be read.
	 */
	public static XML read(File file, boolean stripWhitespace) throws InvalidXMLFormatException, IOException {
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
			return read(stream, stripWhitespace);
		} finally {
			// The stream is closed here in every case, including a parse failure. It is null only
			// if opening the file threw.
			if (stream != null) stream.close();
		}
	}

	/**
	 * Reads a stream and creates an XML element from it, while stripping whitespace in the XML.
	 * 
	 * @param stream the input stream from which to parse.
	 * @return the created XML object.
	 * @throws InvalidXMLFormatException if the file does not contain valid XML.
	 */
	public static XML read(InputStream stream) throws InvalidXMLFormatException {
		return read(stream, true);
	}

	/**
	 * Creates an XML object from an input stream.
	 * <p>
	 * If JDOM fails to parse the stream, the implementation falls back to the SimpleDomParser to handle very large
	 * (many levels deep) XML documents.
	 * 
	 * @param stream the input stream from which to parse.
	 * @param stripWhitespace if true strips any whitespace surrounding the element's value or text.
	 * @return the created XML object.
	 * @throws InvalidXMLFormatException if the input stream does not contain valid XML.
	 */
	public static XML readWithTokens(InputStream stream, boolean stripWhitespace) throws InvalidXMLFormatException {
		XML rv = null;

		BufferedInputStream bufferedStream = new BufferedInputStream(stream);
		// The mark limit lets the whole input be replayed for the fallback parser, so the buffer
		// may grow to the full size of the stream while JDOM reads it.
		bufferedStream.mark(Integer.MAX_VALUE);
		try {
			SAXBuilder builder = stripWhitespace ? new StripIndentionSAXBuilder() : new SAXBuilder();
			disableExternalEntities(builder);
			try {
				// NonClosingInputStream keeps the builder from closing bufferedStream, because the
				// reset in the catch below needs it still open.
				rv = new XML((builder.build(new NonClosingInputStream(bufferedStream))).getRootElement(), false);
			} catch (Exception ex) {
				// Unable to use JDOM to parse stream assuming the deep XML stream is the reason for the
				// failure.
				bufferedStream.reset();
				// Any exception from the JDOM attempt lands here, not only one caused by nesting
				// depth. If this second parse also fails, the outer catch reports it as
				// InvalidXMLFormatException.
				rv = new SimpleDOMParser().parse(new NonClosingInputStream(bufferedStream)).toXML();
			}
		} catch (Exception e) {
			throw new InvalidXMLFormatException(new Message("Unable to parse XML", "Unable to parse XML"), e);
		}
		return rv;
	}

	/**
	 * Creates an XML object from an input stream.
	 * 
	 * @param stream the input stream from which to parse.
	 * @param stripWhitespace if true strips any whitespace surrounding the element's value or text.
	 * @return the created XML object.
	 * @throws InvalidXMLFormatException if the input stream does not contain valid XML.
	 */
	public static XML read(InputStream stream, boolean stripWhitespace) throws InvalidXMLFormatException {
		XML rv = null;
		try {
			SAXBuilder builder = stripWhitespace ? new StripIndentionSAXBuilder() : new SAXBuilder();
			disableExternalEntities(builder);
			// Any failure, I/O included, is reported as InvalidXMLFormatException with the cause
			// attached.
			rv = new XML((builder.build(stream)).getRootElement(), false);
		} catch (Exception e) {
			throw new InvalidXMLFormatException(new Message("Unable to parse XML", "Unable to parse XML"), e);
		}
		return rv;
	}

	/**
	 * Reads a Fast Infoset stream and creates an XML element from it.
	 * 
	 * @param stream the input stream from which to parse.
	 * @return an XML object.
	 * @throws InvalidXMLFormatException if the input stream does not contain valid XML.
	 */
	public static XML readFastInfoset(InputStream stream) throws InvalidXMLFormatException {
		XML rv = null;
		try {
			// The Fast Infoset parser is named as a string and resolved by SAXBuilder at build
			// time. If it cannot be loaded, the failure surfaces as InvalidXMLFormatException.
			SAXBuilder builder = new SAXBuilder(FAST_INFOSET_SAX_DOCUMENT_PARSER);
			rv = new XML((builder.build(stream)).getRootElement(), false);
		} catch (Exception e) {
			throw new InvalidXMLFormatException(new Message("Unable to parse XML class1", "Unable to parse XML"), e);
		}
		return rv;
	}

	/**
	 * Reads XML information from the input stream or file created by a character reader, while stripping whitespace
	 * in the XML.
	 * 
	 * @param reader the character reader that the XML will be read from.
	 * @return an XML object.
	 * @throws InvalidXMLFormatException if the XML information is not in a valid format.
	 */
	public static XML read(Reader reader) throws InvalidXMLFormatException {
		return read(reader, true);
	}

	/**
	 * Reads XML information from the input stream or file created by a character reader.
	 * 
	 * @param reader the character reader that the XML will be read from.
	 * @param stripWhitespace if true, strips character whitespace from an element's text or value. Otherwise, no white
	 *        space will be stripped.
	 * @return an XML object.
	 * @throws InvalidXMLFormatException if the XML information is not in a valid format.
	 */
	public static XML read(Reader reader, boolean stripWhitespace) throws InvalidXMLFormatException {
		XML rv = null;
		try {
			SAXBuilder builder = stripWhitespace ? new StripIndentionSAXBuilder() : new SAXBuilder();
			disableExternalEntities(builder);
			rv = new XML((builder.build(reader)).getRootElement(), false);
		} catch (Exception e) {
			throw new InvalidXMLFormatException(MessageCatalog.getMessage("XML_CANNOT_PARSE"), e);
		}
		return rv;
	}

	/**
	 * Writes the XML out to a text file in a compact format (text layout not human-readable)
	 * 
	 * @param fileName the name of the file to write to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writeCompactFormat(String fileName) throws IOException {
		write(new File(fileName), COMPACT_FORMAT);
	}

	/**
	 * Writes the XML out to a text file in a 'pretty' format (text layout human-readable)
	 * 
	 * @param fileName the name of the file to write to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writePrettyFormat(String fileName) throws IOException {
		write(new File(fileName), PRETTY_FORMAT);
	}

	/**
	 * Writes the XML out to a text file in a raw format (simply as tags)
	 * 
	 * @param fileName the name of the file to write to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writeRawFormat(String fileName) throws IOException {
		write(new File(fileName), RAW_FORMAT);
	}

	/**
	 * Writes the XML out to a file in a compact format (text layout not human-readable)
	 * 
	 * @param file that will be written to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writeCompactFormat(File file) throws IOException {
		write(file, COMPACT_FORMAT);
	}

	/**
	 * Writes the XML out to a file in a 'pretty' format (text layout human-readable)
	 * 
	 * @param file that will be written to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writePrettyFormat(File file) throws IOException {
		write(file, PRETTY_FORMAT);
	}

	/**
	 * Writes the XML out to a file in a raw format (simply as tags)
	 * 
	 * @param file that will be written to.
	 * @throws IOException If the file is not found or another IO problem occurs.
	 */
	public void writeRawFormat(File file) throws IOException {
		write(file, RAW_FORMAT);
	}

	/**
	 * Writes the XML out to a stream in a compact format (text layout will not be human-readable)
	 * 
	 * @param stream that will be written to.
	 * @throws IOException If an IO problem occurs.
	 */
	public void writeCompactFormat(OutputStream stream) throws IOException {
		write(stream, COMPACT_FORMAT);
	}

	/**
	 * Writes the XML out to a stream in a raw format (simply as tags)
	 * 
	 * @param stream that will be written to.
	 * @throws IOException If an IO problem occurs.
	 */
	public void writeRawFormat(OutputStream stream) throws IOException {
		write(stream, RAW_FORMAT);
	}

	/**
	 * Writes the XML out to a stream in a 'pretty' format (text layout will be human-readable)
	 * 
	 * @param stream that will be written to.
	 * @throws IOException If an IO problem occurs.
	 */
	public void writePrettyFormat(OutputStream stream) throws IOException {
		write(stream, PRETTY_FORMAT);
	}

	/**
	 * Writes the XML element out to a stream in Fast Infoset format.
	 * 
	 * @param stream that will be written to.
	 * @throws IOException If an IO or output problem occurs.
	 */
	public void writeFastInfoset(OutputStream stream) throws IOException {
		try {
			// Output starts from getElement, so the wrapped node must be an element.
			SAXOutputter outputter = new SAXOutputter(getFastInfosetContentHandlerFactory()
				.createContentHandler(stream));
			outputter.output(getElement());
		} catch (JDOMException cause) {
			// The signature only allows IOException, so the JDOM failure travels as its cause.
			IOException e = new IOException();
			e.initCause(cause);
			throw e;
		}
	}

	private Format convertToJDomFormat(XmlOutputFormat format) {
		Format result;
		switch (format) {
			case COMPACT:
				result = COMPACT_FORMAT;
				break;
			case PRETTY:
				result = PRETTY_FORMAT;
				break;
			case RAW:
				result = RAW_FORMAT;
				break;
			default:
				// This is reached only for an XmlOutputFormat constant not mapped above.
				throw new IllegalArgumentException("Unknown XmlOutputFormat type.");
		}
		return result;
	}

	/**
	 * Writes the XML in a file of the given format.
	 * 
	 * @param filename is the name of the file to write into.
	 * @param format is the format in which the XML must be written.
	 * @throws IOException if file problems occur.
	 */
	public void write(String filename, XmlOutputFormat format) throws IOException {
		write(new File(filename), convertToJDomFormat(format));
	}

	/**
	 * Writes the XML in a file of the given format.
	 * 
	 * @param file is the file to write into.
	 * @param format is the format in which the XML must be written.
	 * @throws IOException if file problems occur.
	 */
	public void write(File file, XmlOutputFormat format) throws IOException {
		write(file, convertToJDomFormat(format));
	}

	/**
	 * Writes the XML to a stream in the given format.
	 * 
	 * @param stream is the stream to write into.
	 * @param format is the format in which the XML must be written.
	 * @throws IOException if a stream problems occur.
	 */
	public void write(OutputStream stream, XmlOutputFormat format) throws IOException {
		write(stream, convertToJDomFormat(format));
	}

	private void write(File file, Format format) throws IOException {
		BufferedOutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file));
			write(stream, format);
			// The flush inside the try pushes buffered bytes to the file before close. close runs
			// even when writing fails, and is skipped when the file could not be opened.
			stream.flush();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private void write(OutputStream stream, Format format) throws IOException {
		XMLOutputter out = getOutPutter();
		// The format is set on every call because the outputter is shared, and the last format
		// used would otherwise stick.
		out.setFormat(format);
		if (isComment()) {
			// Output goes through toXML(), so a subclass that overrides it decides which node is
			// written.
			out.output(this.toXML().getComment(), stream);
		} else {
			out.output(this.toXML().getElement(), stream);
		}
	}

	/**
	 * Runs the xpath expression on the current XML and returns all matching nodes. All returned nodes will be copies.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML.
	 * @return all nodes that matched the xpath expression.
	 * @throws InvalidXPathExpressionException if the xpath expression is not well formed or invalid.
	 */
	public XML[] selectNodesByXPath(String xpath) throws InvalidXPathExpressionException {
		return selectNodesByXPath(xpath, true);
	}

	/**
	 * Runs the xpath expression on the current XML and returns all matching nodes. The nodes returned will be
	 * references to the found data, any changes to them will change the original XML.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML.
	 * @return all nodes that matched the xpath expression.
	 * @throws InvalidXPathExpressionException if the xpath expression is not well formed or invalid.
	 */
	public XML[] selectNodeRefsByXPath(String xpath) throws InvalidXPathExpressionException {
		return selectNodesByXPath(xpath, false);
	}

	/**
	 * Runs the xpath expression on the current XML and returns the single matching node. The returned XML will be a
	 * copy.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML.
	 * @return the XML object for the single node indicated by the xpath expression.
	 * @throws InvalidXPathExpressionException if the xpath expression is not well formed or invalid.
	 */
	public XML selectNodeByXPath(String xpath) throws InvalidXPathExpressionException {
		return selectNodeByXPath(xpath, true);
	}

	/**
	 * Runs the xpath expression on the current XML and returns the single matching node. The node returned will be a
	 * reference to the found data, any changes to it will change the original XML.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML.
	 * @return the XML object for the single node indicated by the xpath expression.
	 * @throws InvalidXPathExpressionException if the xpath expression is not well formed or invalid.
	 */
	public XML selectNodeRefByXPath(String xpath) throws InvalidXPathExpressionException {
		return selectNodeByXPath(xpath, false);
	}

	/**
	 * Retrieves the list of attributes.
	 * 
	 * @return the string array of attribute names
	 */
	public String[] getAttributeNames() {
		List<Attribute> attributes = getElement().getAttributes();
		Iterator<Attribute> iter = attributes.iterator();
		// Names are local names without prefix, one entry per attribute in the element's order.
		String[] rv = new String[attributes.size()];
		for (int ndx = 0; ndx < rv.length; ndx++) {
			rv[ndx] = iter.next().getName();
		}
		return rv;
	}

	/**
	 * Returns all the attributes of the current element. The rv is a 2D String[] array containing the attribute name,
	 * followed by the namespace prefix and then the namespace URI.
	 * 
	 * @return a String[] [] array containing the attribute name, followed by the namespace prefix and then the namespace
	 *         URI
	 */
	public String[][] getAttributesNamesWithNamespaces() {
		List<Attribute> attributes = getElement().getAttributes();
		Iterator<Attribute> iter = attributes.iterator();
		String[][] rv = new String[attributes.size()][];
		for (int ndx = 0; ndx < rv.length; ndx++) {
			// An attribute p:id bound to urn:a yields {"id", "p", "urn:a"}. An attribute in no
			// namespace yields empty strings for prefix and URI.
			rv[ndx] = new String[3];
			Attribute attribute = iter.next();
			rv[ndx][0] = attribute.getName();
			rv[ndx][1] = attribute.getNamespacePrefix();
			rv[ndx][2] = attribute.getNamespaceURI();
		}
		return rv;
	}

	/**
	 * Returns the value of the attribute as a String.
	 * 
	 * @param attributeName The name of the attribute to retrieve.
	 * @return The String value of the attribute, or null if no such attribute exists.
	 */
	public String getAttribute(String attributeName) {
		return getElement().getAttributeValue(attributeName);
	}

	/**
	 * Returns the value of the attribute with the indicated name and namespace, as a String.
	 * 
	 * @param attributeName The name of the attribute to retrieve.
	 * @param namespacePrefix the String namespace prefix
	 * @param namespace the String namespace
	 * @return The String value of the named attribute in the indicated namespace, or null if no matching attribute
	 *         exists.
	 */
	public String getAttribute(String attributeName, String namespacePrefix, String namespace) {
		return getElement().getAttributeValue(attributeName, Namespace.getNamespace(namespacePrefix, namespace));
	}

	/**
	 * Returns the boolean value of the named attribute.
	 * 
	 * @param attributeName The name of the attribute to retrieve.
	 * @return The boolean value of the named attribute. This is calculated by using the JDOM rules for matching true or
	 *         false values. <blockquote>
	 * 
	 * 
	 *         This will recognize t,T,true,1 as 'true', and f,F,false,0 as 'false'.
	 * </blockquote> If the attribute exists, but it's value cannot be converted to a boolean, false is returned.
	 */
	public boolean getBooleanAttribute(String attributeName) {
		boolean rv = false;
		Attribute attr = getElement().getAttribute(attributeName);
		// A missing attribute and an unconvertible value both return false, so the caller cannot
		// tell either from a real false.
		if (attr != null) {
			try {
				rv = attr.getBooleanValue();
			} catch (DataConversionException e) {
				log4j.error("Exception caught converting attribute [" + attributeName
					+ "] to boolean value, returning default value [false]", e);
			}
		}
		return rv;
	}

	/**
	 * Returns the int value of the attribute whose name is given.
	 * 
	 * @param attributeName the String name of the int attribute
	 * @param defaultValue the int value to use as a default if the attribute is not found or if it cannot be converted
	 *        to an int.
	 * @return the int value.
	 */
	public int getIntAttribute(String attributeName, int defaultValue) {
		int rv = defaultValue;
		Attribute attr = getElement().getAttribute(attributeName);
		if (attr != null) {
			try {
				// Values outside int range also fail conversion, so "2147483648" returns
				// defaultValue after an error log.
				rv = attr.getIntValue();
			} catch (DataConversionException e) {
				log4j.error("Exception caught converting attribute [" + attributeName
					+ "] to int value, returning default value", e);
			}
		}
		return rv;
	}

	/**
	 * Returns the long value of the attribute whose name is given.
	 * 
	 * @param attributeName the String name of the long attribute
	 * @param defaultValue the long value to use as a default if the attribute is not found or if it cannot be converted
	 *        to an long.
	 * @return the long value.
	 */
	public long getLongAttribute(String attributeName, long defaultValue) {
		long rv = defaultValue;
		Attribute attr = getElement().getAttribute(attributeName);
		if (attr != null) {
			try {
				// Values outside long range also fail conversion, so "9223372036854775808" returns
				// defaultValue after an error log.
				rv = attr.getLongValue();
			} catch (DataConversionException e) {
				log4j.error("Exception caught converting attribute [" + attributeName
					+ "] to long value, returning default value", e);
			}
		}
		return rv;
	}

	/**
	 * Retrieves the child of the current XML whose name matches the input String. This will clone the element, meaning
	 * that the result of this call is a unique object, and can be modified without changing the current XML.
	 * 
	 * @param name the name of the child child to retrieve.
	 * @return the child of the current XML whose name matches the input String. If there are multiple children with the
	 *         same name, then this will return the first one. If the XML does not have a child with the indicated
	 *         name, returns null.
	 */
	public XML getChild(String name) {
		XML xmlResult = null;
		Element child = getElement().getChild(name);
		// The copy gets its own Document, so its parent is not this XML and changes to it stay
		// local.
		if (child != null) xmlResult = new XML(child, true);
		return xmlResult;
	}

	/**
	 * Retrieves the child of the current XML whose name matches the input String. This will clone the element, meaning
	 * that the result of this call is a unique object, and can be modified without changing the current XML.
	 * 
	 * @param name the name of the child child to retrieve.
	 * @param namespace the namespace of the child child to retrieve.
	 * @return the child of the current XML whose name matches the input String. If there are multiple children with the
	 *         same name, then this will return the first one. If the XML does not have a child with the indicated
	 *         name in the indicated namespace, returns null.
	 */
	public XML getChild(String name, String namespace) {
		// The namespace is matched by URI only, and a prefix plays no part.
		Namespace aNameSpace = Namespace.getNamespace(namespace);
		Element child = getElement().getChild(name, aNameSpace);
		XML xmlResult = null;
		if (child != null) {
			xmlResult = new XML(child, true);
		}
		return xmlResult;
	}

	/**
	 * Retrieves the child of the current XML whose name matches the input String. This will not clone the element,
	 * meaning that changing the result of this call will change the current XML.
	 * 
	 * @param name the name of the child child to retrieve.
	 * @return the child of the current XML whose name matches the input String. If there are multiple children with the
	 *         same name, then this will return the first one. If the XML does not have a child with the indicated
	 *         name, returns null.
	 * 
	 */
	public XML getChildRef(String name) {
		XML xmlResult = null;
		Element child = getElement().getChild(name);
		if (child != null) xmlResult = new XML(child, false);
		return xmlResult;
	}

	/**
	 * Retrieves the child of the current XML whose name matches the input String. This will not clone the element,
	 * meaning that changing the result of this call will change the current XML.
	 * 
	 * @param name the name of the child child to retrieve.
	 * @param namespace the namespace of the child child to retrieve.
	 * @return the child of the current XML whose name matches the input String. If there are multiple children with the
	 *         same name, then this will return the first one. If the XML does not have a child with the indicated
	 *         name in the indicated namespace, returns null.
	 */
	public XML getChildRef(String name, String namespace) {
		XML xmlResult = null;
		Namespace aNameSpace = Namespace.getNamespace(namespace);
		Element child = getElement().getChild(name, aNameSpace);
		if (child != null) xmlResult = new XML(child, false);
		return xmlResult;
	}

	/**
	 * Retrieves all of the children of the current XML. Note that the resulting children will be unique copies, and
	 * modifying them will not change the current XML.
	 * 
	 * @return all of the children of the current XML.
	 */
	public XML[] getChildren() {
		List<?> childrenList = getElement().getChildren();
		XML[] children = null;
		if (childrenList != null) {
			// The array is a snapshot of the child list, so later changes to this element do not
			// alter its length. Only element children are included.
			Object[] ref = childrenList.toArray();
			children = new XML[ref.length];

			for (int i = 0; i < ref.length; i++) {
				if (ref[i] != null && ref[i] instanceof Element) {
					children[i] = new XML((Element) ref[i], true);
				}
			}
		} else {
			children = NO_XML_OBJECTS;
		}
		return children;
	}

	/**
	 * Retrieves copies of all of the children of the current xml with the element name given.
	 * 
	 * @param name the name of the elements to return as children
	 * @return all of the children of the current XML with the element name given.
	 */
	public XML[] getChildren(String name) {
		XML[] allChildren = getChildren();
		List<XML> children = new ArrayList<XML>();
		// getChildren copies every child before filtering. Names compare by local name only, so
		// namespace and prefix are ignored.
		for (XML aChild : allChildren) {
			if (aChild.getName().equals(name)) {
				children.add(aChild);
			}
		}
		return children.toArray(NO_XML_OBJECTS);
	}

	/**
	 * Retrieves references to all of the children of the current xml with the element name given.
	 * 
	 * @param name the name of the elements to return as children
	 * @return all of the children of the current XML with the element name given.
	 */
	public XML[] getChildrenRef(String name) {
		XML[] allChildren = getChildrenRef();
		List<XML> children = new ArrayList<XML>();
		// Matching is by local name only, and matches are references into this tree.
		for (XML child : allChildren) {
			if (child.getName().equals(name)) {
				children.add(child);
			}
		}
		return children.toArray(NO_XML_OBJECTS);
	}

	/**
	 * Retrieve all of the children. Note that these will be references directly to the children in this XML.
	 * 
	 * @return all of the children of the current XML.
	 */
	public XML[] getChildrenRef() {
		List<?> childrenList = getElement().getChildren();
		XML[] children = null;
		if (childrenList != null) {
			Object[] ref = childrenList.toArray();
			children = new XML[ref.length];

			for (int i = 0; i < ref.length; i++) {
				if (ref[i] != null && ref[i] instanceof Element) {
					children[i] = new XML((Element) ref[i], false);
				}
			}
		} else {
			children = NO_XML_OBJECTS;
		}
		return children;
	}

	/**
	 * Retrieve the first child. Note that this is a copy of the current instance.
	 * 
	 * @return the first child of the current XML.
	 */
	public XML getFirstChild() {
		return getFirstChild(true);
	}

	/**
	 * Retrieve a reference to the first child.
	 * 
	 * @return the first child of the current XML.
	 */
	public XML getFirstChildRef() {
		return getFirstChild(false);
	}

	/**
	 * Returns the text value of the element. Text values are defined as the body of an XML tag. For example: <br>
	 * <Foo>Bar</Foo><br>
	 * The text value of this tag is Bar. <br>
	 * <Foo/><br>
	 * This tag has no text value.
	 * 
	 * @return the String text value of the element.
	 * @see #setText
	 */
	public String getText() {
		return isComment() ? getComment().getText() : isTextNode() ? getTextNode().getText() : getElement().getText();
	}

	/**
	 * Retrieves the name of the current XML element.
	 * 
	 * @return the name of the current XML element.
	 */
	public String getName() {
		return getElement().getName();
	}

	/**
	 * Returns namespace of the current element.
	 * 
	 * @return the namespace of the current element.
	 */
	public String getNamespace() {
		// This is an empty string when the element has no namespace.
		return getElement().getNamespace().getURI();
	}

	/**
	 * Sets the name of the element.
	 * 
	 * @param aName the name of the element.
	 */
	public void setName(String aName) {
		getElement().setName(aName);
	}

	/**
	 * Sets the namespace of the element
	 * 
	 * @param aNamespace the namespace of the element.
	 */
	public void setNamespace(String aNamespace) {
		if (!isComment()) {
			// Comments carry no namespace, so the call does nothing for them.
			getElement().setNamespace(Namespace.getNamespace(aNamespace));
		}
	}

	/**
	 * Sets the namespace of the element
	 * 
	 * @param aPrefix the namespace prefix of the element
	 * @param aNamespace the new namespace of the element.
	 */
	public void setNamespace(String aPrefix, String aNamespace) {
		if (!isComment()) {
			getElement().setNamespace(Namespace.getNamespace(aPrefix, aNamespace));
		}
	}

	/**
	 * Returns the namespace prefix of the element.
	 * 
	 * @return namespacePrefix for the XML object, empty string if it is not set
	 */
	public String getNamespacePrefix() {
		// This is an empty string rather than null when there is no prefix, which lets isToken
		// compare without a null check.
		return getElement().getNamespace().getPrefix();
	}

	/**
	 * Determines if the current element has child elements.
	 * 
	 * @return true if the current XML has sub-children.
	 */
	public boolean hasChildren() {
		List<?> children = getElement().getChildren();
		// Only element children count, so an element holding just text reports false.
		return (children != null && children.iterator().hasNext());
	}

	/**
	 * Adds a child to the current XML. This will clone the child, meaning that the current XML will hold a copy of the
	 * passed-in child, rather than the child itself. A token child is added as a text node holding its text.
	 * 
	 * @param child the XML to add as a child.
	 * @return the new XML object added as a child.
	 */
	public XML addChild(XML child) {
		XML response = null;
		Content childToAdd = null;
		// The comment test must come first, because isToken reads the element name.
		if (child.isComment()) {
			childToAdd = (Comment) child.getComment().clone();
			response = new XML((Comment) childToAdd, false);
		} else if (child.isToken()) {
			// An xsl:token child is flattened to plain text. A token whose text is abc adds the
			// text node abc, not an element.
			childToAdd = new Text(child.getText());
			response = new XML((Text) childToAdd, false);
		} else {
			childToAdd = (Element) child.getElement().clone();
			response = new XML((Element) childToAdd, false);
		}
		getElement().addContent(childToAdd);
		// The returned XML wraps the node now inside this tree, so edits made through it change
		// this XML. The argument itself is left untouched.
		return response;
	}

	/**
	 * Adds the child provided in this XML.
	 * 
	 * @param child the XML to add as a child.
	 * @return the XML object of the child that has been added.
	 */
	public XML addChildRef(XML child) {
		XML response = null;
		Content childToAdd = null;
		if (child.isComment()) {
			childToAdd = child.getComment();
			// JDOM rejects content that already has a parent, so the child is detached first. It
			// is moved out of its old tree, not shared.
			childToAdd.detach();
			response = new XML((Comment) childToAdd, false);
		} else {
			childToAdd = child.getElement();
			childToAdd.detach();
			response = new XML((Element) childToAdd, false);
		}
		getElement().addContent(childToAdd);
		return response;
	}

	/**
	 * Adds a new namespace declaration.
	 * 
	 * @param namespacePrefix the String prefix to use
	 * @param namespace the String namespace to add
	 */
	public void addNamespaceDeclaration(String namespacePrefix, String namespace) {
		CheckParameter.nonEmptyString(namespacePrefix, "namespacePrefix");
		CheckParameter.nonEmptyString(namespace, "namespace");

		getElement().addNamespaceDeclaration(Namespace.getNamespace(namespacePrefix, namespace));
	}

	/**
	 * Returns the namespace with a given prefix in scope of this element.
	 * 
	 * @param namespacePrefix the String prefix to search for namespace
	 * @return namespace URI for provided namespacePrefix
	 */
	public String getNamespace(String namespacePrefix) {
		CheckParameter.notNull(namespacePrefix, "namespacePrefix");
		// The lookup covers every namespace in scope, including those inherited from ancestors. It
		// returns null when the prefix is not bound.
		Namespace ns = getElement().getNamespace(namespacePrefix);
		String rv = null;
		if (ns != null) {
			rv = ns.getURI();
		}
		return rv;
	}

	protected void removeNamespace(Namespace ns) {
		getElement().removeNamespaceDeclaration(ns);
	}

	/**
	 * Returns the additional namespaces for this element. No attempt is made to return the inherited namespaces.
	 * 
	 * @return List of namespaces all namespaces (non-inherited) for this element
	 */
	public List<?> getAdditionalNamespacesList() {
		return getElement().getAdditionalNamespaces();
	}

	/**
	 * Adds a new child to the XML with the indicated name, and returns the new element.
	 * 
	 * @param childName the name of the child to add
	 * @return the child XML element.
	 */
	public XML addChild(String childName) {
		Element newChild = new Element(childName);
		// The new child is appended last, and the returned XML is a reference to it.
		this.getElement().addContent(newChild);
		return new XML(newChild, false);
	}

	/**
	 * Returns the actual XML element for which this object is delegating.
	 * 
	 * @return the actual XML element for which this object is delegating.
	 */
	public Element getElement() {
		// This throws ClassCastException when this wraps a comment or text node. Check isComment
		// or isTextNode first wherever that can happen.
		return (Element) element;
	}

	/**
	 * Sets the element from which this is derived.
	 * 
	 * @param anElement the element from which this is derived
	 */
	private void setElement(Element anElement) {
		element = anElement;
	}

	public Comment getComment() {
		return (Comment) element;
	}

	protected void setComment(Comment aComment) {
		element = aComment;
	}

	protected void becomeComment() {
		// The previous node is dropped and replaced by an empty comment.
		element = new Comment("");
	}

	public boolean isComment() {
		return element instanceof Comment;
	}

	public Text getTextNode() {
		return (Text) element;
	}

	protected void setTextNode(Text aText) {
		element = aText;
	}

	public boolean isTextNode() {
		return element instanceof Text;
	}

	/**
	 * Determines whether this XML is an xsl:token element.
	 * 
	 * @return true if the element is named token and has the xsl prefix.
	 */
	public boolean isToken() {
		// For a comment or text node getName fails, so callers test isComment first, as addChild
		// does.
		return (this.getName().equals("token") && this.getNamespacePrefix().equals("xsl"));
	}

	/**
	 * Sets the value of the indicated String attribute. The attribute need not already exist; it will be created if
	 * necessary.
	 * 
	 * @param name the name of the attribute to set
	 * @param value the value to which to set the attribute
	 * @return the current XML
	 */
	public XML setAttribute(String name, String value) {
		getElement().setAttribute(name, value);
		return this;
	}

	/**
	 * Sets the value of the indicated String attribute. The attribute need not already exist; it will be created if
	 * necessary.
	 * 
	 * @param name the name of the attribute to set
	 * @param value the value to which to set the attribute
	 * @param namespacePrefix the namespace prefix
	 * @param namespace the namespace of the given name
	 * @return the current XML
	 */
	public XML setAttribute(String name, String value, String namespacePrefix, String namespace) {
		Namespace ns = Namespace.getNamespace(namespacePrefix, namespace);
		// The prefix is declared on this element before the attribute is set, so the output
		// carries the declaration here.
		getElement().addNamespaceDeclaration(ns);
		getElement().setAttribute(name, value, ns);
		return this;
	}

	/**
	 * Sets the value of the indicated integer attribute. The attribute need not already exist; it will be created if
	 * necessary.
	 * 
	 * @param name the name of the attribute to set
	 * @param value the value to which to set the attribute
	 * @return the current XML
	 */
	public XML setAttribute(String name, int value) {
		getElement().setAttribute(name, Integer.toString(value));
		return this;
	}

	/**
	 * Sets the value of the indicated long attribute. The attribute need not already exist; it will be created if
	 * necessary.
	 * 
	 * @param name the name of the attribute to set
	 * @param value the value to which to set the attribute
	 * @return the current XML
	 */
	public XML setAttribute(String name, long value) {
		getElement().setAttribute(name, Long.toString(value));
		return this;
	}

	/**
	 * Sets the value of the indicated boolean attribute. The attribute need not already exist; it will be created if
	 * necessary.
	 * 
	 * @param name the name of the attribute to set
	 * @param value the value to which to set the attribute
	 * @return the current XML
	 */
	public XML setAttribute(String name, boolean value) {
		// This writes "true" or "false", which getBooleanAttribute reads back.
		getElement().setAttribute(name, Boolean.toString(value));
		return this;
	}

	/**
	 * Removes the named attribute from the element. If the attribute does not exist, nothing happens.
	 * 
	 * @param name the name of the attribute to remove.
	 * @return the current XML.
	 */
	public XML removeAttribute(String name) {
		getElement().removeAttribute(name);
		return this;
	}

	/**
	 * Returns the current XML as a string transcription, in a human-readable format.
	 * 
	 * @return the current XML as a string transcription, in a human-readable format.
	 */
	public String toPrettyString() {
		XMLOutputter out = getOutPutter();
		out.setFormat(PRETTY_FORMAT);
		String output = null;
		if (isComment()) {
			output = out.outputString(this.toXML().getComment());
		} else {
			output = out.outputString(this.toXML().getElement());
		}
		return output;
	}

	/**
	 * Returns the current XML as a string transcription, in a compact format.
	 * 
	 * @return the current XML as a string transcription, in a compact, hard-to-read format.
	 */
	public String toCompactString() {
		XMLOutputter out = getOutPutter();
		out.setFormat(COMPACT_FORMAT);
		String output = null;
		if (isComment()) {
			output = out.outputString(this.toXML().getComment());
		} else {
			output = out.outputString(this.toXML().getElement());
		}
		return output;
	}

	/**
	 * Returns the current XML as a string transcription, in a raw format.
	 * 
	 * @return the current XML as a string transcription, in a raw format (tags and attributes only).
	 */
	public String toRawString() {
		XMLOutputter out = getOutPutter();
		out.setFormat(RAW_FORMAT);
		String output = null;
		if (isComment()) {
			output = out.outputString(this.toXML().getComment());
		} else {
			output = out.outputString(this.toXML().getElement());
		}
		return output;
	}

	/**
	 * Adds all of the XML objects in the array as child objects of this one.
	 * 
	 * @param children all the children to add.
	 */
	public void addChildren(XML[] children) {
		// A null array adds nothing, and each entry is copied by addChild.
		if (children != null) {
			for (XML child : children) {
				addChild(child);
			}
		}
	}

	/**
	 * Adds all of the XML objects in the collection as child objects of this one. Null entries are skipped.
	 * 
	 * @param children all the children to add.
	 */
	public void addChildren(Collection<? extends XML> children) {
		if (children != null) {
			for (XML child : children) {
				// Null entries are skipped with a warning rather than stopping the loop.
				if (child != null) {
					addChild(child);
				} else {
					log4j.warn("Attempted to add an child to this XML that was a null object");
				}
			}
		}
	}

	/**
	 * Makes the current XML contain the indicated text as its body value. The text provided will become the XML
	 * element's text value. Any text that was previously indicated on the text value will be removed.
	 * 
	 * E.g. Example: <br>
	 * &lt;foo&gt;[bar]&lt;/foo&gt;<br>
	 * where bar is the text value. <br>
	 * 
	 * @param text the text that the element will display as a value.
	 * @return the current XML.
	 * @see #getText
	 */
	public XML setText(String text) {
		if (isComment()) {
			getComment().setText(text);
		} else if (isTextNode()) {
			getTextNode().setText(text);
		} else {
			// On an element this replaces all content, child elements included, with a single text
			// node.
			getElement().setText(text);
		}
		return this;
	}

	/**
	 * Returns the Content List of this XML.
	 * 
	 * @return List - Contents of this XML.
	 */
	@SuppressWarnings("unchecked")
	public List<Content> getContent() {
		// The returned list is JDOM's live content list, so changes to it change this element.
		return getElement().getContent();
	}

	/**
	 * Adds CDATA content to this XML.
	 * 
	 * @param cdataText String - text to be added as CDATA
	 * @return this XML object - to support method chaining.
	 */
	public XML setCDATA(String cdataText) {
		// This appends a CDATA section after existing content, so earlier text or CDATA stays.
		getElement().addContent(new CDATA(cdataText));
		return this;
	}

	/**
	 * Returns the parent of this XML in a cloned object.
	 * 
	 * @return XML - parent XML of this object, or null if the parent is not an element.
	 */
	public XML getParent() {
		XML xmlResult = null;
		Parent parent = element.getParent();
		if (parent != null && parent instanceof Element) {
			// The parent is cloned with its whole subtree, including a copy of this node. The
			// result is null for a root element, whose parent is a Document, and for a detached
			// node.
			xmlResult = new XML((Element) parent, true);
		}
		return xmlResult;
	}

	/**
	 * Returns the parent of this XML in a reference object.
	 * 
	 * @return XML - parent XML of this object, or null if the parent is not an element.
	 */
	public XML getParentRef() {
		XML xmlResult = null;
		Parent parent = element.getParent();
		if (parent != null && parent instanceof Element) {
			// The result is null for a root element and for a detached node. Otherwise edits
			// through it change the live parent.
			xmlResult = new XML((Element) parent, false);
		}
		return xmlResult;
	}

	/**
	 * Removes all content of the current XML, unless it is a comment.
	 * 
	 * @return XML - xml object on which the call originated
	 */
	public XML removeChild() {
		if (!isComment()) {
			// Every content item is removed, text and comments as well as elements.
			getElement().removeContent();
		}
		return this;
	}

	/**
	 * Removes the given child (element or comment) from this XML object's content.
	 * 
	 * @param xmlChild the child to remove
	 * @return the current XML, to support method chaining
	 */
	public XML removeChild(XML xmlChild) {
		getElement().removeContent(xmlChild.isComment() ? xmlChild.getComment() : xmlChild.getElement());
		return this;
	}

	/**
	 * Removes the child identified by the given name from this XML's children.
	 * 
	 * @param aName the name of the child to remove.
	 * @return the current XML, to support method chaining
	 */
	public XML removeChild(String aName) {
		// Only the first child with this name in no namespace is removed.
		getElement().removeChild(aName);
		return this;
	}

	/**
	 * Detaches the child with the given name from this XML. This differs from removeChild in that it returns the
	 * actual, current child, instead of the current XML.
	 * 
	 * @param childName the name of the child to remove. Must not be null.
	 * @return the detached child, if it existed, and null if it does not.
	 */
	@Nullable
	public XML detachChild(@Nonnull String childName) {
		CheckParameter.notNull(childName, "childName");
		// getChildRef and removeChild both act on the first child with this name, so the returned
		// XML wraps exactly the node removed. That node is left with no parent.
		XML child = getChildRef(childName);
		if (child != null) {
			removeChild(childName);
		}
		return child;
	}

	/**
	 * Replaces an existent child with a copy of a different provided child.
	 * 
	 * @param oldChild XML the child to be replaced with newChild - null not permitted
	 * @param newChild XML the replacement child, null removes child
	 * @return current XML with replaced child - for method chaining
	 */
	public XML replaceChild(XML oldChild, XML newChild) {
		CheckParameter.notNull(oldChild, "oldChild");
		if (newChild == null) {
			// Remove the oldChild.
			getElement().removeContent(oldChild.getElement());
		} else {
			// indexOf searches all content, text and comments included, so the replacement keeps
			// the exact position. When oldChild is not a direct child the index is -1 and nothing
			// changes.
			int index = getElement().indexOf(oldChild.getElement());
			if (index != -1) {
				// A copy is inserted, and newChild stays unchanged and outside this tree.
				getElement().setContent(index, (Element) newChild.getElement().clone());
			}
		}
		return this;
	}

	/**
	 * Replaces an existing child with a different child provided.
	 * 
	 * @param oldChild XML The child to be replaced
	 * @param newChild XML The new child to be added, null will remove the old child
	 * @return current XML with the newChild replacing the oldChild
	 */
	public XML replaceChildRef(XML oldChild, XML newChild) {
		CheckParameter.notNull(oldChild, "oldChild");
		if (newChild == null) {
			// Remove the oldChild.
			getElement().removeContent(oldChild.getElement());
		} else {
			Element element = getElement();
			int index = element.indexOf(oldChild.getElement());
			if (index != -1) {
				Element newChildElement = newChild.getElement();
				// JDOM will not place content that still has a parent, so the new child is
				// detached first. It leaves whatever tree it was in.
				newChildElement.detach();
				element.setContent(index, newChildElement);
			}
		}
		return this;
	}

	/**
	 * Checks whether two XMLs differ in their elements, comparing the root and descendant elements pairwise.
	 * 
	 * @param anXml the element with which to compare.
	 * @return true if the XMLs differ (or anXml is null), false otherwise.
	 */
	public boolean diff(XML anXml) {
		if (anXml == null) return true;

		// Root elements are compared first, and any mismatch there ends the check.
		if (!compareElements(this.getElement(), anXml.getElement())) return true;

		// Descendant elements are walked in document order in both trees and compared pair by
		// pair.
		Iterator<?> iter = this.getElement().getDescendants(new ElementFilter());
		Iterator<?> otherIter = anXml.getElement().getDescendants(new ElementFilter());
		while ((iter.hasNext()) && (otherIter.hasNext())) {
			if (!compareElements((Element) iter.next(), (Element) otherIter.next())) return true;
		}

		// Elements left over in either tree are a difference too.
		return iter.hasNext() || otherIter.hasNext();
	}

	/**
	 * Compares two elements by namespace, name, text and attributes.
	 * 
	 * @param anElement1 the first element to compare.
	 * @param anElement2 the second element to compare.
	 * @return whether the two elements are the same.
	 */
	private boolean compareElements(Element anElement1, Element anElement2) {
		// Text is compared exactly, whitespace included, and only the element's direct text, not
		// its descendants'.
		if (!anElement1.getNamespace().equals(anElement2.getNamespace())) return false;

		if (!anElement1.getName().equals(anElement2.getName())) return false;

		if (!anElement1.getText().equals(anElement2.getText())) return false;

		List<?> attributes1 = anElement1.getAttributes();
		List<?> attributes2 = anElement2.getAttributes();

		// Attribute counts must match before attributes are paired by name.
		if (attributes1.size() != attributes2.size()) return false;

		Iterator<?> iter = attributes1.iterator();
		Attribute attr = null;
		Attribute attr2 = null;
		while (iter.hasNext()) {
			attr = (Attribute) iter.next();
			attr2 = anElement2.getAttribute(attr.getName(), attr.getNamespace());
			if (attr2 == null) return false;

			if (!compareAttributes(attr, attr2)) return false;
		}

		return true;
	}

	/**
	 * Compares two attributes by namespace and value.
	 * 
	 * @param anAttribute1 the first attribute to compare.
	 * @param anAttribute2 the second attribute to compare.
	 * @return whether the two attributes are the same.
	 */
	private boolean compareAttributes(Attribute anAttribute1, Attribute anAttribute2) {
		if (!anAttribute1.getNamespace().equals(anAttribute2.getNamespace())) {
			return false;
		}
		if (!anAttribute1.getValue().equals(anAttribute2.getValue())) {
			return false;
		}
		return true;
	}

	/**
	 * Tests to see if parameter xml is the same element as this.
	 * 
	 * @param obj xml to be tested
	 * @return true if xml is the same element as this, otherwise false
	 */
	@Override
	public boolean equals(Object obj) {
		boolean answer = false;
		if (obj instanceof XML) {
			// JDOM content equality is identity, so two wrappers of the same node are equal while
			// a copy is not.
			Object myPartToEvaluate = (isComment()) ? getComment() : getElement();

			XML other = (XML) obj;
			answer = (other.isComment()) ? other.getComment().equals(myPartToEvaluate) : other.getElement()
				.equals(myPartToEvaluate);
		}
		return answer;
	}

	/**
	 * In order to make sure that equals and hashCode are consistent.
	 */
	@Override
	public int hashCode() {
		// This picks the same node as equals, so the two agree.
		return isComment() ? getComment().hashCode() : getElement().hashCode();
	}

	/**
	 * Runs the xpath expression on the current XML and returns all matching nodes.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML
	 * @param copy if true, the returned nodes are copies, rather than references into the current XML.
	 * @return all of the nodes that satisfy the invocation of xpath on the current XML.
	 * @throws InvalidXPathExpressionException if the XPath expression is not valid
	 */
	@SuppressWarnings("unchecked")
	private XML[] selectNodesByXPath(String xpath, boolean copy) throws InvalidXPathExpressionException {
		// An expression with no matches yields this empty array, never null.
		XML[] xmlNodes = NO_XML_OBJECTS;
		try {
			List<Object> nodeList = org.jdom.xpath.XPath.selectNodes(getElement(), xpath);
			if (nodeList != null && nodeList.size() > 0) {
				List<XML> xmlObjects = new ArrayList<XML>(nodeList.size());
				for (Object aNode : nodeList) {
					if (aNode instanceof Element) {
						xmlObjects.add(new XML((Element) aNode, copy));
					} else if (aNode instanceof Document) {
						Document document = (Document) aNode;
						// A match on the document node, for example the expression "/", is
						// returned as its root element.
						xmlObjects.add(new XML(document.getRootElement(), copy));
					} else {
						// This throw is inside the try, so the catch below rethrows it as
						// XML_INVALID_XPATH. An expression that selects attributes or text, for
						// example @id, therefore fails even though it is valid XPath.
						throw new InvalidXPathExpressionException(MessageCatalog.getMessage("XML_XPATH_UNSUPP_OBJ",
							aNode.getClass().toString()));
					}
				}
				xmlNodes = xmlObjects.toArray(NO_XML_OBJECTS);
			}
		} catch (Exception e) {
			log4j.error("Exception caught selecting by xpath, expression: " + xpath, e);
			throw new InvalidXPathExpressionException(MessageCatalog.getMessage("XML_INVALID_XPATH", xpath), e);
		}
		return xmlNodes;
	}

	/**
	 * Runs the xpath expression on the current XML and returns the single matching node.
	 * 
	 * @param xpath the xpath expression used to invoke on this XML
	 * @param copy if true, the returned node is a copy, rather than a reference into the current XML.
	 * @return the XML object for the single node indicated by the xpath expression.
	 * @throws InvalidXPathExpressionException if the XPath expression is not valid
	 */
	private XML selectNodeByXPath(String xpath, boolean copy) throws InvalidXPathExpressionException {
		XML rv = null;
		try {
			Object aNode = org.jdom.xpath.XPath.selectSingleNode(getElement(), xpath);
			// Unlike the multi-node form, a match that is neither Element nor Document, such as an
			// attribute, yields null here rather than an exception. No match also yields null.
			if (aNode instanceof Element) {
				rv = new XML((Element) aNode, copy);
			} else if (aNode instanceof Document) {
				Document document = (Document) aNode;
				rv = new XML(document.getRootElement(), copy);
			}
		} catch (Exception e) {
			log4j.error("Exception caught selecting by xpath, expression: " + xpath, e);
			throw new InvalidXPathExpressionException(MessageCatalog.getMessage("XML_INVALID_XPATH", xpath), e);
		}
		return rv;
	}

	/**
	 * Returns the String result of running the given XPATH expression on this XML. The result is all of the nodes in the
	 * tree, concatenated together
	 * 
	 * @param xpath the xpath expression to run on the current XML
	 * @return the String result of running the given XPATH expression on this XML
	 * @throws InvalidXPathExpressionException if the XPath expression is not valid
	 */
	@SuppressWarnings("unchecked")
	public String selectAllByXPath(String xpath) throws InvalidXPathExpressionException {
		String rv = null;
		try {
			List<Object> nodeList = org.jdom.xpath.XPath.selectNodes(getElement(), xpath);

			// A result wrapped in jaxen's SingletonList is rendered with toString. Every other
			// list goes through the pretty outputter.
			if (nodeList instanceof SingletonList) {
				rv = nodeList.get(0).toString();
			} else {
				XMLOutputter out = getOutPutter();
				out.setFormat(PRETTY_FORMAT);
				rv = out.outputString(nodeList);
			}
		} catch (Exception e) {
			log4j.error("Exception caught selecting by xpath, expression: " + xpath, e);
			throw new InvalidXPathExpressionException(MessageCatalog.getMessage(
				"XML_INVALID_XPATH_WITH_ERROR_MESSAGE", xpath, e.getMessage()), e);
		}
		return rv;
	}

	/**
	 * Returns the String value of the xpath expression on the current XML.
	 * 
	 * @param xpath the xpath expression to run on the current XML.
	 * @return the string value of the expression on the current XML.
	 * @throws InvalidXPathExpressionException if the XPath expression is not valid
	 */
	public String selectByXPath(String xpath) throws InvalidXPathExpressionException {
		String rv = null;
		try {
			// No match gives null, as selectNodeByXPath does.
			rv = java.util.Objects.toString(org.jdom.xpath.XPath.selectSingleNode(getElement(), xpath), null);
		} catch (Exception e) {
			log4j.error("Exception caught selecting by xpath, expression: " + xpath, e);
			throw new InvalidXPathExpressionException(MessageCatalog.getMessage(
				"XML_INVALID_XPATH_WITH_ERROR_MESSAGE", xpath, e.getMessage()), e);
		}
		return rv;
	}

	/**
	 * Retrieves the first child if there is one. Helper method that does proper type and class checking
	 * 
	 * @param makeCopy boolean true if a copy should be made
	 * @return the first child if there is one. Will return null if no child exists.
	 */
	private XML getFirstChild(boolean makeCopy) {
		XML child = null;
		try {
			// On an element with no child elements get(0) throws. The catch turns that into a
			// logged warning and a null return. Only element children count, so text is skipped.
			Object anElement = (this.getElement().getChildren().get(0));
			if (anElement != null && anElement instanceof Element) {
				child = new XML((Element) anElement, makeCopy);
			}
		} catch (Exception ex) {
			log4j.warn("Exception caught while trying to find first child", ex);
		}
		return child;
	}
}
