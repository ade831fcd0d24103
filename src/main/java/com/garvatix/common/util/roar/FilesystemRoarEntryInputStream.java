package com.garvatix.common.util.roar;

import com.zaldetra.rba.common.util.SpringSupport;
import com.zaldetra.security.common.encryption.StreamProtector;
import com.garvatix.common.util.CheckParameter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Reads the given roots from the file system as ROAR entries, one root after another, depth first,
 * with each directory returned before its contents.
 */
public class FilesystemRoarEntryInputStream implements RoarEntryInputStream
{
   /** Used to recover error information. */
   private static final Logger LOGGER = Logger.getLogger(FilesystemRoarEntryInputStream.class);

   /** Stream protector that wraps the streams read from the file system. */
   private static final StreamProtector streamProtector = (StreamProtector) SpringSupport.getContext()
      .getBean("streamProtector");

   /**
    * Cloned in the constructor, so changes to the caller's array do not change which roots are
    * read.
    */
   private final File[] files;
   private int fileIndex;

   private Iterator<?> fileIterator;

   private FileFilter filter;

   public FilesystemRoarEntryInputStream(String filename) throws RoarException
   {
      this(new File[] { new File(filename) }, null);
   }

   public FilesystemRoarEntryInputStream(String[] filenames, FileFilter filter)
      throws RoarException
   {
      this(convertToFileArray(filenames), filter);
   }

   /**
    * Takes a <code>String</code> array describing filesystem paths, and creates a corresponding
    * <code>File</code> array.
    *
    * @param filenames the filenames to convert.
    *
    * @return the <code>File</code> array.
    */
   private static File[] convertToFileArray(String[] filenames)
   {
      CheckParameter.notNull(filenames, "filenames");

      File[] result = new File[filenames.length];
      for (int index = 0; index < filenames.length; index++) {
         result[index] = new File(filenames[index]);
      }
      return result;
   }

   public FilesystemRoarEntryInputStream(File file) throws RoarException
   {
      this(new File[] { file }, null);
   }

   public FilesystemRoarEntryInputStream(File[] files, FileFilter filter)
      throws RoarException
   {
      CheckParameter.notNull(files, "files");

      this.files = files.clone();
      fileIndex = 0;
      // The first root is opened immediately; an empty array fails here at index 0.
      fileIterator = new FilesystemIterator(files[fileIndex]);

      this.filter = filter;
   }

   /**
    * Closes the input stream.
    *
    * @throws IOException when the input stream can not be closed.
    */
   @Override
   public void close() throws IOException
   {
   }

   /**
    * Returns the next available RoarEntry.
    *
    * @return the next entry. If there are no more entries, then <code>null</code> is returned.
    *
    * @throws IOException  if the entry fails to read a piece of data.
    * @throws RoarException if the entry can not be created.
    */
   @Override
   public RoarEntry getNextEntry() throws IOException, RoarException
   {
      File file = null;
      boolean done = false;

      // Skips entries the filter rejects and moves to the next root when the current one is
      // exhausted. The loop ends with file still null only after all roots are done.
      while (!done) {
         if (fileIterator.hasNext()) {
            File currentFile = (File)fileIterator.next();

            // A null filter accepts everything. A rejected directory is skipped, but its children
            // are still visited because the iterator queued them when returning it.
            if (null == filter || (null != filter && filter.accept(currentFile))) {
               file = currentFile;
               done = true;
            }
         } else {
            if (fileIndex + 1 >= files.length) {
               done = true;
            } else {
               fileIndex++;
               fileIterator = new FilesystemIterator(files[fileIndex]);
            }
         }
      }

      RoarEntry result = null;

      if (null != file) {
         // Names are relative to the root's parent, so the root's own name is kept: reading
         // /data/in gives "/in" and, for /data/in/a.txt, "/in/a.txt".
         String baseFilename = files[fileIndex].getAbsoluteFile().getParentFile().getAbsolutePath();
         String currentFilename = file.getAbsolutePath();
         String entryName =
            filesystemPathToRoarPath(currentFilename.substring(baseFilename.length()));

         if (file.isDirectory()) {
            result = RoarEntry.newDirectoryEntry(entryName);
         } else {
            byte[] content = readFileContent(file);

            result = RoarEntry.newFileEntry(entryName, content);
         }
      }

      return result;
   }

   /**
    * Reads the content for the specified <code>File</code>.
    *
    * @param file the <code>File</code> for which to read content.
    *
    * @return the content of the file.
    *
    * @throws IOException when the content can not be read.
    */
   private byte[] readFileContent(File file) throws IOException
   {
      InputStream is = null;
      ByteArrayOutputStream baos = null;
      byte[] buffer = null;
      int chunkSize = 0;

      try {
         is = streamProtector.wrap(new BufferedInputStream(new FileInputStream(file)));
         baos = new ByteArrayOutputStream();

         buffer = new byte[4096];
         chunkSize = 0;
         while ((chunkSize = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, chunkSize);
         }
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException ex) {
               LOGGER.warn("Unable to close stream.", ex);
            }
         }
      }

      return baos.toByteArray();
   }

   /**
    * Takes a filesystem (i.e. OS dependent) path and converts it into a ROAR path.
    *
    * @param path path on the filesystem.
    *
    * @return a ROAR path string.
    */
   private String filesystemPathToRoarPath(String path)
   {
      // The separator is escaped for the regex. On Windows this gives a pattern matching one
      // backslash; on Unix "\/" matches a plain slash.
      return path.replaceAll("\\" + File.separator, "/");
   }

   /**
    * Iterator-like utility class used to recursively enumerate the contents of a directory branch,
    * such that each directory is returned first, followed by its children, depth first.
    * <p>
    * The children of a directory are enumerated after sorting their pathnames.
    */
   private static final class FilesystemIterator implements Iterator<File>
   {
      /**
       * iterator walks the current level. nextIterator holds the children of the directory just
       * returned and is entered on the following next(). The stack keeps the suspended parent
       * levels.
       */
      private Iterator<File> iterator;
      private Iterator<File> nextIterator;

      private List<Iterator<File>> stack;

      FilesystemIterator(File parent) throws RoarException
      {
         CheckParameter.notNull(parent, "parent");

         stack = new ArrayList<Iterator<File>>();
         // Starts with the root alone, so the root itself is the first element returned.
         iterator = Arrays.asList(new File[] { parent }).listIterator();
      }

      public boolean hasNext()
      {
         if (iterator != null && iterator.hasNext()) {
            return true;
         } else if (nextIterator != null && nextIterator.hasNext()) {
            return true;
         } else if (stackHasAnyNext()) {
            return true;
         } else {
            return false;
         }
      }

      public File next()
      {
         if (!hasNext()) {
            throw new NoSuchElementException();
         }

         // The parent level is suspended on the stack, so its remaining siblings come after this
         // directory's whole subtree.
         if (nextIterator != null) {
            push(iterator);
            iterator = nextIterator;
            nextIterator = null;
         }

         // Exhausted levels are popped until one still has an element; hasNext has already shown
         // that one exists.
         while (!iterator.hasNext()) {
            if (stack.size() > 0) {
               iterator = pop();
            } else {
               throw new NoSuchElementException("Somehow we lost our iterator");
            }
         }

         File child = iterator.next();
         if (child.isDirectory()) {
            File[] files = child.listFiles();
            // Sorting File objects compares pathnames, so siblings come in a fixed order whatever
            // order the file system lists them in. A directory that cannot be listed counts as
            // empty, so the rest of the tree is still read.
            if (files != null) {
               Arrays.sort(files);

               nextIterator = Arrays.asList(files).listIterator();
            }
         }

         return child;
      }

      public void remove()
      {
         throw new UnsupportedOperationException("Modification is not supported through the iterator.");
      }

      private Iterator<File> pop()
      {
         int stackSize = stack.size();

         if (stackSize == 0) {
            throw new NoSuchElementException("empty stack");
         } else {
            return stack.remove(stackSize - 1);
         }
      }

      private void push(Iterator<File> itr)
      {
         stack.add(itr);
      }

      /**
       * Checks every level, not just the top, because an exhausted level may sit above one that
       * still has elements.
       */
      private boolean stackHasAnyNext()
      {
         int size = stack.size();

         for (int i = 0; i < size; i++) {
            Iterator<?> itr = stack.get(i);

            if (itr.hasNext()) {
               return true;
            }
         }
         return false;
      }
   }
}
