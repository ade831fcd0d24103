/*
 * FileEntry is a leaf entry of a ROAR tree that holds a file's bytes and has no child entries, so
 * every child and path operation throws UnsupportedOperationException. Content is copied on the
 * way in and on the way out, so neither a caller's array nor a returned array shares storage with
 * the entry. An archive can be stored as content: setContent(Roar) streams each of its entries
 * through a JarRoarOutputStream into bytes, and getContentAsRoar reverses this by reading those
 * bytes with a JarRoarInputStream into a RoarRoarOutputStream.
 */
package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;
import com.garvatix.common.util.MessageCatalog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This class represents the file entries in a ROAR file.
 */
public class FileEntry extends RoarEntry
{
   private static final Logger LOGGER = Logger.getLogger(FileEntry.class);
   /**
    * Starts as an empty array rather than null, so getContentLength returns 0 and getContent
    * returns an empty copy for an entry built with only a name.
    */
   private byte[] content = new byte[0];

   protected FileEntry(String fileName)
   {
      super(fileName);
   }

   protected FileEntry(String fileName, byte[] content)
   {
      super(fileName);

      // The null check runs after the superclass constructor, so a null array still fails before
      // any copy is made.
      CheckParameter.notNull(content, "content");

      this.content = new byte[content.length];
      System.arraycopy(content, 0, this.content, 0, content.length);
   }

   /**
    * The archive is serialised to jar-format bytes right away, and a RoarException from that
    * conversion makes construction fail.
    */
   protected FileEntry(String fileName, Roar archive) throws RoarException
   {
      super(fileName);

      setContent(archive);
   }

   @Override
   public RoarEntryType getType()
   {
      return RoarEntryType.FILE;
   }

   /**
    * A file cannot contain entries, so counting, adding, removing, listing and looking up children
    * all throw rather than return an empty result.
    */
   @Override
   public int getEntryCount()
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public boolean addEntry(RoarEntry entry)
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public boolean removeEntry(RoarEntry entry)
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public int removeEntries()
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public Iterator<?> getEntryIterator()
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public RoarEntry[] getEntries()
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public RoarEntry getEntry(String name)
   {
      throw new UnsupportedOperationException("Entry does not support child entries.");
   }

   @Override
   public byte[] getContent()
   {
      // Returns a copy, so a caller that changes the result does not change the stored content.
      byte[] result = new byte[content.length];
      System.arraycopy(content, 0, result, 0, content.length);
      return result;
   }

   @Override
   public int getContentLength()
   {
      return content.length;
   }

   @Override
   public Roar getContentAsRoar()
   {
      ByteArrayInputStream bais = null;
      JarRoarInputStream jris = null;
      RoarRoarOutputStream rros = null;
      RoarEntry entry = null;

      try {
         // Parses the stored bytes as a jar-format archive and copies each entry into an in-memory
         // Roar. Runtime exceptions propagate; other exceptions are logged and thrown as an
         // IllegalStateException.
         bais = new ByteArrayInputStream(getContent());
         jris = new JarRoarInputStream(bais);
         rros = new RoarRoarOutputStream(new RoarAttributes(jris.getAttributes()));

         // Each entry read from the jar bytes is handed straight to the in-memory writer until
         // getNextEntry returns null.
         while (null != (entry = jris.getNextEntry())) {
            rros.putNextEntry(entry);
         }
      } catch (RuntimeException ex) {
         throw ex;
      } catch (Exception ex) {
         LOGGER.warn("", ex);
         throw new IllegalStateException("The content could not be read as an archive.", ex);
      } finally {
         // Each close has its own try block, so a failure to close one stream is only logged and
         // the remaining streams are still closed.
         if (null != jris) {
            try {
               jris.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
         if (null != bais) {
            try {
               bais.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
         if (null != rros) {
            try {
               rros.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
      }

      return null == rros ? null : rros.getRoar();
   }

   @Override
   public void setContent(byte[] content)
   {
      CheckParameter.notNull(content, "content");

      // The old array is replaced rather than overwritten, and the caller's array is copied so its
      // later changes do not reach this entry.
      this.content = new byte[content.length];
      System.arraycopy(content, 0, this.content, 0, content.length);
   }

   @Override
   public RoarEntry getEntryAt(String pathname)
   {
      throw new UnsupportedOperationException("The getEntryAt() method is not "
                                             + "supported by File entries.");
   }

   @Override
   public RoarEntry getEntryAt(RoarPath path)
   {
      throw new UnsupportedOperationException("The getEntryAt() method is not "
                                             + "supported by File entries.");
   }

   @Override
   public boolean addEntryAt(String pathName, RoarEntry entry)
   {
      throw new UnsupportedOperationException("The addEntryAt() method is not "
                                              + "supported by File entries.");
   }

   @Override
   public boolean addEntryAt(RoarPath path, RoarEntry entry)
   {
      throw new UnsupportedOperationException("The addEntryAt() method is not "
                                              + "supported by File entries.");
   }

   @Override
   public boolean removeEntryAt(String pathname)
   {
      throw new UnsupportedOperationException("The removeEntryAt() method is not "
                                              + "supported by File entries.");
   }

   @Override
   public boolean removeEntryAt(RoarPath path)
   {
      throw new UnsupportedOperationException("The removeEntryAt() method is not "
                                              + "supported by File entries.");
   }

   @Override
   public void setContent(Roar archive) throws RoarException
   {
      RoarRoarInputStream rris = null;
      ByteArrayOutputStream baos = null;
      JarRoarOutputStream jros = null;
      RoarEntry entry = null;

      try {
         rris = new RoarRoarInputStream(archive);
         baos = new ByteArrayOutputStream();
         // The jar writer receives a copy of the archive's attributes and writes into baos.
         jros = new JarRoarOutputStream(baos, new RoarAttributes(archive.getAttributes()));

         while (null != (entry = rris.getNextEntry())) {
            jros.putNextEntry(entry);
         }
      } catch (RuntimeException ex) {
         // Runtime exceptions and RoarException pass through unchanged; any other exception is
         // wrapped in a RoarException.
         throw ex;
      } catch (RoarException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new RoarException(MessageCatalog.getMessage(""), ex);
      } finally {
         if (null != rris) {
            try {
               rris.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
         if (null != jros) {
            try {
               jros.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
         if (null != baos) {
            try {
               baos.close();
            } catch (IOException ex) {
               LOGGER.warn("", ex);
            }
         }
      }

      // Reached only on success, after the finally block has closed the jar writer; the collected
      // bytes are copied again by setContent.
      setContent(baos.toByteArray());
   }

   @Override
   public Object clone()
   {
      FileEntry result = (FileEntry) super.clone();
      // Gives the clone its own copy of the byte array.
      result.setContent(content);

      return result;
   }

   @Override
   public RoarEntry shallowClone()
   {
      // Unlike clone, this skips the extra copy of the content array.
      return (FileEntry) super.clone();
   }

   @Override
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append("[FileEntry (Name=\"");
      buffer.append(getName());
      buffer.append("\", Content length=");
      // Only the length is shown, so large content does not end up in log output.
      buffer.append(content.length);
      buffer.append(" bytes)]");

      return buffer.toString();
   }
}
