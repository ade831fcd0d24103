package com.garvatix.common.xml;

import com.zaldetra.rba.common.util.SpringSupport;
import com.zaldetra.security.common.encryption.AbstractProtector;
import com.zaldetra.security.common.encryption.CipherGenerator;
import com.zaldetra.security.common.encryption.DefaultStreamProtector;
import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.Base64Utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

/////////////////////////////////////////////////////////////////////////////
// DefaultXmlEncryptDecrypter
/**
 * Default encrypter/decrypter of XML.
 * <p>
 * Encrypts either a whole XML element or the text content of an element into
 * an <i>EncryptedData</i> structure, and decrypts such structures within an
 * XML document.
 * </p>
 * 
 * 
 */
public class DefaultXmlEncryptDecrypter extends AbstractProtector implements XmlEncryptDecrypter {
	// ////////////////////////////////////////////////////////////////////
	// constants
	// ////////////////////////////////////////////////////////////////////

	private static final Logger LOGGER = Logger.getLogger(DefaultXmlEncryptDecrypter.class);
	/** The name of the XML element for the top-level EncryptedData element. */
	public static final String ENCRYPTED_ELEMENT_NAME = "EncryptedData";
	/** The namespace of the EncryptedData element. */
	public static final String ENCRYPTED_ELEMENT_NAME_SPACE = "http://www.w3.org/2001/04/xmlenc#";
	/**
	 * Encrypted form: EncryptedData with a Type attribute, holding CipherData, holding CipherValue
	 * whose text is the Base64 cipher text. All of them are in ENCRYPTED_ELEMENT_NAME_SPACE.
	 */
	private static final String CIPHER_DATA = "CipherData";
	private static final String CIPHER_VALUE = "CipherValue";
	private static final String TYPE_ATTRIBUTE = "Type";

	private final CipherGenerator cipherGenerator;

	// ////////////////////////////////////////////////////////////////////
	// constructors
	// ////////////////////////////////////////////////////////////////////

	public DefaultXmlEncryptDecrypter() {
		// Needs a Spring context at construction. A streamProtector bean's cipher generator is
		// preferred; otherwise a default generator is built from the inherited builder.
		final DefaultStreamProtector streamProtectorBean = (DefaultStreamProtector) SpringSupport.getContext()
		.getBean("streamProtector");
		if (streamProtectorBean != null) {
			cipherGenerator = streamProtectorBean
			.getCipherGenerator();
		} else {
			cipherGenerator = new CipherGenerator(defaultCipherGeneratorBuilder);
		}
	}

	// ////////////////////////////////////////////////////////////////////
	// public package methods
	// ////////////////////////////////////////////////////////////////////

	/**
	 * Decrypts Base64-encoded cipher text into a UTF-8 string.
	 */
	String decrypt(String encryptedText) throws GeneralSecurityException, UnsupportedEncodingException,
	IOException {
		CheckParameter.notNull(encryptedText, "encryptedText");
		// A new Cipher per call, so no cipher state is shared between calls. false selects the
		// decrypting cipher, matching true in encrypt.
		final Cipher decryptionCipher = cipherGenerator.generate(false);

		// Reverses encrypt: Base64 decode, decrypt, then read the bytes as UTF-8. Both sides must
		// keep the same charset.
		return new String(decryptionCipher.doFinal(Base64Utils.decodeBase64ToBytes(encryptedText)), "UTF-8");
	}

	/**
	 * Encrypts a string and returns the cipher text Base64-encoded.
	 */
	String encrypt(String plainText) throws GeneralSecurityException, UnsupportedEncodingException, IOException {
		CheckParameter.notNull(plainText, "plainText");
		final Cipher encryptionCipher = cipherGenerator.generate(true);
		// Base64 keeps the cipher bytes storable as element text.
		return Base64Utils.encodeToBase64(encryptionCipher.doFinal(plainText.getBytes("UTF-8")));
	}

	/**
	 * Decrypts the CipherData/CipherValue text of an EncryptedData element.
	 */
	private String decryptEncryptedDataElement(XML encryptedDataElement) throws InvalidXMLFormatException,
	GeneralSecurityException, UnsupportedEncodingException, IOException {
		CheckParameter.notNull(encryptedDataElement, "encryptedDataElement");
		// Walks EncryptedData, then CipherData, then CipherValue, each looked up in the encryption
		// namespace.
		final XML cipherData = XMLParseUtils.getRequiredChildElementWithNamespace(encryptedDataElement, CIPHER_DATA,
				ENCRYPTED_ELEMENT_NAME_SPACE);
		final XML cipherValue = XMLParseUtils.getRequiredChildElementWithNamespace(cipherData, CIPHER_VALUE,
				ENCRYPTED_ELEMENT_NAME_SPACE);
		return decrypt(cipherValue.getText());
	}

	/**
	 * Given an encrypted "Element" XML structure, return a decrypted version.
	 * 
	 * @param encryptedDataElement
	 *            the "Element" XML structure to decrypt.
	 * @return the decrypted XML
	 * @throws GeneralSecurityException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidXMLFormatException
	 * @throws IOException
	 */
	private XML decryptEncryptedDataElementToXml(XML encryptedDataElement) throws UnsupportedEncodingException,
	InvalidXMLFormatException, GeneralSecurityException, IOException {
		final String decryptedText = decryptEncryptedDataElement(encryptedDataElement);

		try {
			// The decrypted text must be a complete XML document, as produced by the ELEMENT
			// branch of encrypt. A parse failure becomes the unchecked IllegalArgumentException.
			return XML.read(new StringReader(decryptedText));
		}
		catch (final InvalidXMLFormatException e) {
			throw new IllegalArgumentException("Error creating new XML element for element " + encryptedDataElement.toPrettyString());
		}
	}

	/**
	 * Decrypt, in place, the encrypted data elements contained in an XML
	 * object.
	 * 
	 * @param dataXML
	 *            the XML containing encrypted data (WILL be changed)
	 * @return the same XML object, with any encrypted data elements decrypted
	 * @throws IllegalArgumentException
	 *             if decrypted element text cannot be read as XML
	 * @throws UnsupportedOperationException
	 *             if the given xml uses a structure this method doesn't support
	 * @throws GeneralSecurityException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidXMLFormatException
	 * @throws IOException
	 */
	private XML decryptXMLBlock(XML dataXML) throws UnsupportedEncodingException, InvalidXMLFormatException,
	GeneralSecurityException, IOException {
		// The loop runs over this array taken up front. A decrypted ELEMENT replacement is not
		// searched again for nested EncryptedData.
		final XML[] childrenXML = dataXML.getChildrenRef();

		// Is this child an encrypted data XML structure?
		for (final XML childXml : childrenXML) {
			// Name and namespace must both match. A same-named element in another namespace is
			// searched as ordinary content.
			if (childXml.getName().equals(ENCRYPTED_ELEMENT_NAME) && childXml.getNamespace().equals(ENCRYPTED_ELEMENT_NAME_SPACE)) {

				final XmlEncryptedDataType dataType = XmlEncryptedDataType.fromValue(childXml.getAttribute(TYPE_ATTRIBUTE));
				// A Type that is neither ELEMENT nor CONTENT leaves the element unchanged.
				if (dataType == XmlEncryptedDataType.ELEMENT) {
					// If so, decrypt it and replace it.
					final XML decryptedXML = decryptEncryptedDataElementToXml(childXml);
					if (decryptedXML != null) {
						dataXML.replaceChild(childXml, decryptedXML);
					}
				} else if (dataType == XmlEncryptedDataType.CONTENT) {
					// CONTENT is allowed only when EncryptedData is the only child, because its
					// plain text becomes the parent's whole text.
					if (childrenXML.length != 1) {
						throw new UnsupportedOperationException("Given XML " + dataXML.toPrettyString() + " cannot be decrypted because its format is unsupported.");
					}
					// If so, decrypt it and set it as text.
					dataXML.removeChild(childXml);
					dataXML.setText(decryptEncryptedDataElement(childXml));
				}
			} else { // Could be a part of something larger
				// Depth first, so encrypted data at any depth is decrypted.
				decryptXMLBlock(childXml);
			}
		}
		return dataXML;
	}

	/**
	 * @see com.garvatix.common.xml.XmlEncryptDecrypter#decrypt(com.garvatix.common.xml.XML)
	 */
	public XML decrypt(XML encryptedXML) throws UnsupportedEncodingException, InvalidXMLFormatException,
	GeneralSecurityException, IOException {
		CheckParameter.notNull(encryptedXML, "encryptedXML");
		// If the given XML is an encrypted data element
		if (encryptedXML.getName().equals(ENCRYPTED_ELEMENT_NAME) && encryptedXML.getNamespace().equals(ENCRYPTED_ELEMENT_NAME_SPACE)) {

			// At top level only ELEMENT is accepted, since CONTENT has no enclosing element to
			// receive the text.
			final XmlEncryptedDataType dataType = XmlEncryptedDataType.fromValue(encryptedXML.getAttribute(TYPE_ATTRIBUTE));
			if (dataType == XmlEncryptedDataType.ELEMENT) {
				return decryptEncryptedDataElementToXml(encryptedXML);
			} else {
				throw new UnsupportedOperationException("Given XML " + encryptedXML.toPrettyString() + " cannot be decrypted because its format is unsupported.");
			}
		}

		// Treat the given XML as an plaintext XML that contains encrypted data
		// elements.
		// However, modify a copy of it and not the original.
		final XML returnXML = new XML(encryptedXML);
		decryptXMLBlock(returnXML);
		return returnXML;
	}

	/**
	 * See {@link com.garvatix.common.xml.XmlEncryptDecrypter#encrypt(com.garvatix.common.xml.XML, com.garvatix.common.xml.XmlEncryptedDataType)}.
	 */
	public XML encrypt(XML xml, XmlEncryptedDataType dataType) throws UnsupportedEncodingException,
	GeneralSecurityException, IOException,
	UnsupportedOperationException {
		CheckParameter.notNull(xml, "xml");
		CheckParameter.notNull(dataType, "dataType");

		// Only the text is encrypted, so child elements would remain in plaintext beside
		// EncryptedData.
		if (dataType == XmlEncryptedDataType.CONTENT && xml.hasChildren()) {
			throw new UnsupportedOperationException("Given XML cannot have child elements.");
		}

		String encString = null;
		if (dataType == XmlEncryptedDataType.ELEMENT) {
			// The whole element is encrypted in raw serialized form, which decrypt parses back
			// with XML.read.
			encString = encrypt(xml.toRawString());
		} else if (dataType == XmlEncryptedDataType.CONTENT) {
			encString = encrypt(xml.getText());
		}

		// Reached only for a type other than ELEMENT or CONTENT.
		if (encString == null) {
			throw new IllegalArgumentException("Given XML isn't a valid encrypted data type.");
		}

		// Put it into an XML
		final XML encryptedDataXML = new XML(ENCRYPTED_ELEMENT_NAME, ENCRYPTED_ELEMENT_NAME_SPACE);
		// decrypt reads this Type to choose between replacing the element and restoring text.
		encryptedDataXML.setAttribute(TYPE_ATTRIBUTE, dataType.getTypeName());
		final XML cipherDataXML = new XML(CIPHER_DATA, ENCRYPTED_ELEMENT_NAME_SPACE);
		final XML cipherValueXML = new XML(CIPHER_VALUE, ENCRYPTED_ELEMENT_NAME_SPACE);
		cipherValueXML.setText(encString);
		cipherDataXML.addChild(cipherValueXML);
		encryptedDataXML.addChild(cipherDataXML);

		// If the encrypted data should replace the content of the whole xml
		// element
		if (dataType == XmlEncryptedDataType.CONTENT) {
			// then set the content to the encrypted data xml structure.
			// Create a copy of the xml and don't modify the original.
			final XML returnXML = new XML(xml);
			// Clears the plaintext so only the EncryptedData child carries the value.
			returnXML.setText("");
			returnXML.addChildRef(encryptedDataXML);
			return returnXML;
		} else {
			// For ELEMENT the result replaces the whole input; the caller must put it where the
			// original was.
			return encryptedDataXML;
		}
	}
}
