package com.garvatix.common.util.roar;

import com.garvatix.common.encryption.CipherFactory;
import com.garvatix.common.encryption.CipherGenerationFailureException;
import com.garvatix.common.util.MessageCatalog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.apache.log4j.Logger;

/**
 *  Allows writing of a Roar object to a stream.
 *  
 *  <p>
 *  Writes Roar entries to a Jar stream.  ROAR attributes are stored in the
 *  Jar manifest with the prefix "Roar-".
 *  </p>
 *
 */
public class JarRoarOutputStream implements RoarEntryOutputStream {
    private static final Logger LOGGER
        = Logger.getLogger(JarRoarOutputStream.class);

    /*
     * Jar format constants.
     */
    private final static String JAR_PATH_SEPARATOR = "/";
   	private final static String JAR_MANIFESTVERSION_ATTR_NAME = "Manifest-Version";
  	private final static String JAR_MANIFESTVERSION = "1.0";

    /* Attribute name used to indicate if the ROAR is locked. */
  	private final static String JAR_LOCKED_ATTR_NAME = "Roar-Locked";
    /* Prefix used on all ROAR attribute names. */
  	private final static String JAR_ROAR_ATTR_PREFIX = "Roar-";
    /* Prefix used on all ROAR entry attribute names. */
  	private final static String JAR_ROAR_ENTRY_ATTR_PREFIX = "Roar-Entry-";
    /* Locked content name. */
    private final static String LOCKED_CONTENT_NAME = "locked_content";

    /* The output stream. */
    private final ZipOutputStream zipStream;
    
    /**
     *  Creates a new instance.
     *
     *  @param  out         the output stream to write the Jar to.
     *  @param  attributes  the attributes to store on the ROAR.
     *
     * @throws IOException
     */
    public JarRoarOutputStream (final OutputStream out, final RoarAttributes attributes) throws IOException {
        // Construct the manifest
        final Manifest manifest = new Manifest ();
        final Attributes attrs = manifest.getMainAttributes ();
        attrs.putValue (JarRoarOutputStream.JAR_MANIFESTVERSION_ATTR_NAME,
                        JarRoarOutputStream.JAR_MANIFESTVERSION);
        attrs.putValue (JarRoarOutputStream.JAR_LOCKED_ATTR_NAME,
                        Boolean.toString(false));

        if (null != attributes) {
            final RoarAttributes.RoarAttribute[] items = attributes.getAttributes();

            for (int index = 0; index < items.length; index++) {
                attrs.putValue (JAR_ROAR_ATTR_PREFIX
                                + items[index].getName (),
                                items[index].getValue ());
            }
        }

        final BufferedOutputStream bos = new BufferedOutputStream(out);
        this.zipStream = new JarOutputStream(bos, manifest);
    }

    /**
     *  Creates a new instance that writes a locked ROAR.
     *
     *  @param  out         the output stream to write the Jar to.
     *  @param  attributes  the attributes to store on the ROAR.
     *  @param  password    the password used to encrypt the content.
     *
     * @throws IOException
     * @throws RoarException
     */
    public JarRoarOutputStream (final OutputStream out, final RoarAttributes attributes, final String password) throws IOException, RoarException
    {
        // Construct the manifest
        final Manifest manifest = new Manifest ();
        final Attributes attrs = manifest.getMainAttributes ();
        attrs.putValue (JarRoarOutputStream.JAR_MANIFESTVERSION_ATTR_NAME,
                        JarRoarOutputStream.JAR_MANIFESTVERSION);
        attrs.putValue (JarRoarOutputStream.JAR_LOCKED_ATTR_NAME,
                        Boolean.toString(true));

        if (null != attributes)
        {
            final RoarAttributes.RoarAttribute[] items = attributes.getAttributes();

            for (int index = 0; index < items.length; index++)
            {
                attrs.putValue (JAR_ROAR_ATTR_PREFIX
                                + items[index].getName (),
                                items[index].getValue ());
            }
        }

        final BufferedOutputStream bos = new BufferedOutputStream(out);
        final JarOutputStream jos = new JarOutputStream(bos, manifest);
        final JarEntry jarEntry = new JarEntry(LOCKED_CONTENT_NAME);
        jos.putNextEntry (jarEntry);

        Cipher cipher = null; 
        try
        {
            cipher = CipherFactory.generateTripleDESCipher (password.getBytes(), true);
        }
        catch (CipherGenerationFailureException cgfExc)
        {
            throw new RoarException (MessageCatalog.getMessage("ROAR_LOCKED_CIPHER_GENERATION_FAILED"));
        }
        final CipherOutputStream cos = new CipherOutputStream(jos, cipher);
        this.zipStream = new ZipOutputStream(cos);
    }
    
    /* (non-Javadoc)
     * @see RoarEntryOutputStream#putNextEntry(RoarEntry)
     */
    @Override
    public void putNextEntry(final RoarEntry entry) throws IOException
    {
        /* Remove any leading slashes. */
        final String path =entry.getPath().getPathName();
        final String jarPath = path.startsWith("/")
            ? path.substring(1)
            : path;
        
        if (RoarEntryType.DIRECTORY == entry.getType())
        {
            final ZipEntry zipEntry
                = new ZipEntry(jarPath.endsWith("/")
                               ? jarPath
                               : jarPath + "/");
            zipStream.putNextEntry(zipEntry);
            zipStream.closeEntry();
        }
        else
        {
            final ZipEntry zipEntry = new ZipEntry(jarPath);

            final byte[] contents = entry.getContent();
            zipEntry.setSize(contents.length);

            zipStream.putNextEntry(zipEntry);
            zipStream.write(contents, 0, contents.length);
            zipStream.closeEntry();
        }
    }
    
    /* (non-Javadoc)
     * @see RoarEntryOutputStream#close()
     */
    @Override
    public void close() throws IOException
    {
        if (null != zipStream) zipStream.close();
    }
}
