package com.garvatix.common.util.roar;

import com.garvatix.common.encryption.CipherFactory;
import com.garvatix.common.encryption.CipherGenerationFailureException;
import com.garvatix.common.util.MessageCatalog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.apache.log4j.Logger;

/**
 *  Allows reading of Roar entries from a stream.
 * 
 *  <p>
 *  Reads entries from a compatible Jar stream.  ROAR attributes are
 *  returned from the ROAR manifest; entries are returned in the order
 *  they appear in the stream.
 *  </p>
 *
 */
public class JarRoarInputStream implements RoarInputStream
{
    private static final Logger LOGGER
        = Logger.getLogger(JarRoarInputStream.class);

    /* Attribute name used to indicate if the ROAR is locked. */
  	private final static String JAR_LOCKED_ATTR_NAME = "Roar-Locked";
    /* Prefix used on all ROAR attribute names. */
  	private final static String JAR_ROAR_ATTR_PREFIX = "Roar-";
    /* Locked content name. */
    private final static String LOCKED_CONTENT_NAME = "locked_content";

    /* The manifest. */
    private final RoarJarManifest manifest;
    private final BufferedInputStream bufferedStream;
    private final ZipInputStream zipStream;
    private final CipherInputStream cipherStream;
    private final JarInputStream jarStream;

    /**
     *  Creates a new instance.
     *
     *  @param  in  the input stream containing the Jar inputs.
     *
     * @throws IOException
     * @throws RoarException
     */
    public JarRoarInputStream (final InputStream in) throws IOException, RoarException
    {
        final BufferedInputStream bis = new BufferedInputStream(in);
        final JarInputStream jis = new JarInputStream (bis);

        // Process the manifest
        final RoarJarManifest roarManifest = new RoarJarManifest (jis);
        if (roarManifest.isLocked ())
        {
            throw new RoarException(MessageCatalog.getMessage("ROAR_LOCKED"));
        }
        manifest = roarManifest;
        bufferedStream = bis;
        zipStream = jis;
        jarStream = null;
        cipherStream = null;
    }

    /**
     *  Creates a new instance for a locked ROAR.
     *
     *  @param  in        the input stream containing the Jar inputs.
     *  @param  password  the password used to decrypt the locked content.
     *
     * @throws IOException
     * @throws RoarException
     */
    public JarRoarInputStream (final InputStream in, final String password) throws IOException, RoarException
    {
        final BufferedInputStream bis = new BufferedInputStream(in);
        final JarInputStream jis = new JarInputStream (bis);

        // Process the manifest
        final RoarJarManifest roarManifest = new RoarJarManifest (jis);
        JarEntry jarEntry = jis.getNextJarEntry();
        if (null != jarEntry  &&  LOCKED_CONTENT_NAME.equals(jarEntry.getName()))
        {
            Cipher cipher = null;
            try
            {
                cipher = CipherFactory.generateTripleDESCipher (password.getBytes(), false);
            }
            catch (CipherGenerationFailureException cgfExc)
            {
                throw new RoarException (MessageCatalog.getMessage("ROAR_LOCKED_CIPHER_GENERATION_FAILED"));
            }
            final CipherInputStream cis = new CipherInputStream (jis, cipher);
            final ZipInputStream zis = new ZipInputStream (cis);
            manifest = roarManifest;
            bufferedStream = bis;
            jarStream = jis;
            cipherStream = cis;
            zipStream = zis;
        }
        else
        {
            throw new RoarException(MessageCatalog.getMessage("ROAR_BAD_LOCKED_ROAR_FORMAT"));
        }
    }

  /**
   * @see RoarInputStream#getNextEntry()
   */
    @Override
    public RoarEntry getNextEntry() throws IOException, RoarException {
        RoarEntry result = null;

        ZipEntry zipEntry = zipStream.getNextEntry();
        if (null != zipEntry && "META-INF/MANIFEST.MF".equals(zipEntry.getName()))
        {
            zipEntry = zipStream.getNextEntry();
        }
        if (null != zipEntry)
        {
            /* Make sure it starts with a slash. */
            final String zipEntryName = zipEntry.getName();
            final String entryName = zipEntryName.startsWith("/")
                ? zipEntryName
                : "/" + zipEntryName;
            if (zipEntry.isDirectory())
            {
                result = RoarEntry.newDirectoryEntry(entryName);
            }
            else
            {
                final byte[] content = readContent(zipStream);
                result = RoarEntry.newFileEntry(entryName, content);
            }
        }

        return result;
    }

    private byte[] readContent(final ZipInputStream zis)
        throws IOException
    {
        ByteArrayOutputStream baos = null;
        BufferedOutputStream bos = null;

        try
        {
            baos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(baos);

            final byte[] buffer = new byte[4096];
            int chunkSize = 0;
            while ((chunkSize = zis.read(buffer, 0, buffer.length)) != -1)
            {
                bos.write(buffer, 0, chunkSize);
            }
        }
        finally
        {
            if (null != bos)
            {
                try
                {
                    bos.flush();
                    bos.close();
                }
                catch (IOException exc)
                {
                    LOGGER.warn("Got error while closing buffered output stream", exc);
                }
            }
            
            if(null != baos)
            {
                try
                {
                    baos.flush();
                    baos.close();
                }
                catch (IOException exc)
                {
                    LOGGER.warn("Got error while closing byte array output stream", exc);
                }
            }
        }

        return baos.toByteArray();
    }

  /**
   * @see RoarInputStream#getAttribute(java.lang.String)
   */
    @Override
    public String getAttribute(final String name) {
        return manifest.getAttributes().getAttribute(name);
    }

  /**
   * @see RoarInputStream#getAttributes()
   */
    @Override
    public RoarAttributes.RoarAttribute[] getAttributes() {
        return manifest.getAttributes().getAttributes();
    }

  /**
   * @see RoarInputStream#close()
   */
    @Override
  	public void close() throws IOException {
        if (zipStream != null) zipStream.close();
        if (cipherStream != null) cipherStream.close();
        if (jarStream != null) jarStream.close();
        if (bufferedStream != null) bufferedStream.close();
    }

    /**
     *  Serves as the manifest for a Roar file.
     *
     */
  	private final static class RoarJarManifest {
      /** Indicates if the ROAR is locked (requires a password). */
      private final boolean locked;
      /* Holds the ROAR attributes. */
      private final RoarAttributes attributes;

      /* Holds entry sizes by entry name. */
      private final HashMap entrySizeMap;

      /**
       * Creates a new instance.
       *
       * @param stream     the Jar stream to use.
       *
       * @throws IOException     if an I/O error occurs.
       * @throws RoarException   if the manifest is missing.
       */
      public RoarJarManifest (final JarInputStream stream)
          throws IOException, RoarException
      {
          final Manifest jarManifest = stream.getManifest ();
          if (jarManifest == null)
          {
              throw new RoarException (MessageCatalog.getMessage("ROAR_MISSING_MANIFEST"));
          }

          this.attributes = new RoarAttributes ();

          final Attributes attrs = jarManifest.getMainAttributes ();
          Iterator iter = attrs.entrySet ().iterator ();

          boolean roarLocked = false;
          Map.Entry entry = null;
          this.entrySizeMap = new HashMap ();
          while (iter.hasNext ())
          {
              entry = (Map.Entry)iter.next ();
              final String attrName = entry.getKey ().toString ();

              // Store the attributes
              if (attrName.equals(JAR_LOCKED_ATTR_NAME)) {
                  final String locked = (String) entry.getValue();
                  roarLocked = (locked == null) ? false : Boolean.valueOf(locked).booleanValue();
              } else if (attrName.startsWith(JAR_ROAR_ATTR_PREFIX)) {
                  attributes.putAttribute(
                      attrName.substring(JAR_ROAR_ATTR_PREFIX.length ()),
                      (String) entry.getValue());
              }
          }

          this.locked = roarLocked;
      }

      /**
       *  Indicates if the ROAR entry is locked.
       *
       *  @return  <code>true</code> if the ROAR entry is encrypted,
       *           <code>false</code> otherwise.
       */
      public boolean isLocked () {
          return locked;
      }

      public RoarAttributes getAttributes()
      {
          return attributes;
      }

      public int getEntrySize(String entry)
      {
          // Try to get the size from the map
          final Integer size = (Integer)entrySizeMap.get(entry);
          if (size == null)
          {
              throw new IllegalArgumentException("Unknown ROAR entry " + entry);
          }

          return size.intValue();
      }
  	}
}
