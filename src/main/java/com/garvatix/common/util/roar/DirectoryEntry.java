package com.garvatix.common.util.roar;

/**
 * A composite entry of type DIRECTORY. Path lookup in CompositeEntry descends only through entries
 * of this type, and every content accessor here throws UnsupportedOperationException.
 */
public class DirectoryEntry extends CompositeEntry
{
   /**
    * Creates a new directory entry based on the provided name.
    * <p>
    * The directory is not stored on the filesystem.
    *
    * @param dirName the name of the directory
    */
   protected DirectoryEntry(String dirName)
   {
      super(dirName);
   }

   /**
    * Returns the {@link RoarEntryType#DIRECTORY} flag for this type of entry, signifying it is a directory.
    *
    * @return The directory flag.
    */
   @Override
   public RoarEntryType getType()
   {
      return RoarEntryType.DIRECTORY;
   }

   /**
    * This is not a supported feature of this type of entry. Therefore, this method will always throw an
    * {@link UnsupportedOperationException}.
    *
    * @return Nothing. An {@link UnsupportedOperationException} will be thrown.
    */
   @Override
   public byte[] getContent()
   {
      throw new UnsupportedOperationException("This entry does not support content.");
   }

   /**
    * This is not a supported feature of this type of entry. Therefore, this method will always throw an
    * {@link UnsupportedOperationException}.
    *
    * @return Nothing. An {@link UnsupportedOperationException} will be thrown.
    */
   @Override
   public int getContentLength()
   {
      throw new UnsupportedOperationException("This entry does not support content.");
   }

   /**
    * This is not a supported feature of this type of entry. Therefore, this method will always throw an
    * {@link UnsupportedOperationException}.
    *
    * @return Nothing. An {@link UnsupportedOperationException} will be thrown.
    */
   @Override
   public Roar getContentAsRoar()
   {
      throw new UnsupportedOperationException("This entry does not support content.");
   }

   /**
    * This is not a supported feature of this type of entry. Therefore, this method will always throw an
    * {@link UnsupportedOperationException}.
    *
    * @param content Unused.
    */
   @Override
   public void setContent(byte[] content)
   {
      throw new UnsupportedOperationException("This entry does not support content.");
   }

   /**
    * This is not a supported feature of this type of entry. Therefore, this method will always throw an
    * {@link UnsupportedOperationException}.
    *
    * @param archive Unused.
    */
   @Override
   public void setContent(Roar archive)
   {
      throw new UnsupportedOperationException("This entry does not support content.");
   }

   /**
    * Creates and returns a {@link String} representation of the directory entry.
    *
    * @return A quick {@link String} representation.
    */
   @Override
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      buffer.append("[DirectoryEntry (Name=\"");
      buffer.append(getName());
      buffer.append("\", ");
      // Counts direct children only, not the entries of nested directories.
      buffer.append(getChildEntries().size());
      buffer.append(" entries)]");

      return buffer.toString();
   }
}
