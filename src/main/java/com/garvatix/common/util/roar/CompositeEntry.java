package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds child entries in a sorted set, so children are ordered by RoarEntry's natural ordering and
 * an entry that compares equal to an existing child is not added twice.
 */
public abstract class CompositeEntry extends RoarEntry
{
   private TreeSet<RoarEntry> childEntries = null;

   protected CompositeEntry(String name)
   {
      super(name);
      childEntries = new TreeSet<>();
   }

   /**
    * Returns the live set, not a copy; changes made through it skip the parent and path
    * bookkeeping done by addEntry and removeEntry.
    */
   protected Set<RoarEntry> getChildEntries()
   {
      return childEntries;
   }

   @Override
   public int getEntryCount()
   {
      return childEntries.size();
   }

   /**
    * Rejects null, this entry itself and any ancestor. Returns false, changing nothing, when an
    * equal child already exists. An entry that belongs to another parent is detached from it
    * first.
    */
   @Override
   public boolean addEntry(RoarEntry entry)
   {
      CheckParameter.notNull(entry, "entry");

      if (entry == this) {
         throw new IllegalArgumentException("anEntry cannot be the current entry.");
      }

      // Check to make certain entry is not a parent of the current entry.
      RoarEntry parentTestEntry;
      // Walks from the parent up to the top of the tree; adding an ancestor as a child would turn
      // the tree into a cycle.
      for (parentTestEntry = getParent(); parentTestEntry != null; parentTestEntry = parentTestEntry.getParent()) {
         if (parentTestEntry == entry) {
            throw new IllegalArgumentException("anEntry cannot be a parent of the " + "current node.");
         }
      }

      // Add the entry to the current entry's list of entries.
      boolean result = false;

      // Variables for rollback purposes.
      boolean addedEntry = false;
      boolean removedEntryFromParent = false;
      boolean setParent = false;

      RoarEntry parentEntry = null;

      try {
         // False when a child that compares equal is already present; the entry then keeps its
         // current parent.
         result = childEntries.add(entry);
         if (result) {
            addedEntry = true;

            // See if we have to reset the parent's child entries.
            parentEntry = entry.getParent();
            // The entry is taken out of its old parent before its parent is switched to this
            // entry.
            if ((parentEntry != null) && parentEntry.removeEntry(entry)) {
               removedEntryFromParent = true;
            }

            // Try to add the current entry as the child's parent.
            entry.setParent(this);
            setParent = true;

            // If we get this far all is good...
            addedEntry = false;
            removedEntryFromParent = false;
            setParent = false;
         }
      } finally {
         if (addedEntry) {
            childEntries.remove(entry);
         }

         if (removedEntryFromParent) {
            parentEntry.addEntry(entry);
         }

         if (setParent) {
            entry.setParent(this);
         }
      }

      return result;
   }

   /**
    * Sets the entry's path to <code>entry</code> and updates the paths of all subentries accordingly.
    *
    * @param entry The {@link RoarPath} for this entry.
    */
   @Override
   protected void setPath(RoarPath entry)
   {
      // The new path is stored first because each child path below is built from getPath().
      super.setPath(entry);

      RoarEntry[] entries = getEntries();
      // Iterates a copy from getEntries(). A composite child runs this same override for its own
      // children, so the whole subtree is renamed.
      for (int index = 0; index < entries.length; index++) {
         // Rebuild each child path from the new path and the child's own name.
         entries[index].setPath(new RoarPath(getPath(), (new RoarPath(entries[index].getPath())).getSuffixName()));
      }
   }

   /**
    * Returns the specified entry. The current implementation of this method only searches entries of the
    * current entry for the specified name. It does not traverse through subentries to find a matching
    * name.
    *
    * @param name The name of the entry to retrieve.
    *
    * @return The entry, if found; <code>null</code>, otherwise.
    */
   @Override
   public RoarEntry getEntry(String name)
   {
      CheckParameter.notNull(name, "name");

      RoarEntry result = null;
      RoarEntry entry = null;

      // A linear scan by name; the sorted set is not used for the lookup. The first match is
      // returned.
      for (Iterator<RoarEntry> iter = childEntries.iterator(); iter.hasNext();) {
         entry = iter.next();
         if (entry.getName().equals(name)) {
            result = entry;
            break;
         }
      }

      return result;
   }

   /**
    * Removes the specified entry from this directory entry.
    *
    * @param entry The entry to remove.
    *
    * @return <code>true</code>, if the entry was removed successfully; <code>false</code>, otherwise.
    */
   @Override
   public boolean removeEntry(RoarEntry entry)
   {
      CheckParameter.notNull(entry, "entry");

      boolean result = childEntries.remove(entry);
      // A removed entry has no parent, and its path is reduced to its bare name.
      if (result) {
         entry.setParent(null);
         entry.setPath(new RoarPath(entry.getName()));
      }

      return result;
   }

   /**
    * Removes all subentries from the current directory.
    *
    * @return The number of entries removed.
    */
   @Override
   public int removeEntries()
   {
      int result = childEntries.size();

      RoarEntry entry = null;
      // Children have their parent cleared but keep their current paths, unlike removeEntry.
      for (Iterator<RoarEntry> iter = childEntries.iterator(); iter.hasNext();) {
         entry = iter.next();
         entry.setParent(null);
      }

      childEntries.clear();

      return result;
   }

   /**
    * Returns an iterator through the subentries of the current entry.
    *
    * @return A iterator for traversing through an entry's subentries; <code>null</code>, if it could not be
    *         created.
    */
   @Override
   public Iterator<?> getEntryIterator()
   {
      try {
         return new RoarEntryIterator(this);
      } catch (RoarException ex) {
         // The iterator could not be created; no iterator is returned.
         return null;
      }
   }

   /**
    * Returns a copy of the subentries.
    *
    * @return The array of subentries.
    */
   @Override
   public RoarEntry[] getEntries()
   {
      // A new array each call, so callers such as setPath and clone can iterate it while the set
      // changes.
      return childEntries.toArray(new RoarEntry[0]);
   }

   /**
    * Returns the child entry specified by <code>pathname</code>.
    *
    * @param pathname The path of the entry.
    *
    * @return The found child entry, if any; <code>null</code>, otherwise.
    */
   @Override
   public RoarEntry getEntryAt(String pathname)
   {
      return getEntryAt(new RoarPath(pathname));
   }

   /**
    * Returns the child entry specified by <code>path</code>.
    *
    * @param path The path of the entry.
    *
    * @return The found child entry, if any; <code>null</code>, otherwise.
    */
   @Override
   public RoarEntry getEntryAt(RoarPath path)
   {
      return findEntryAt(path);
   }

   /**
    * Adds a new entry to the child entry specified by <code>pathname</code>. A previous entry with the same
    * name is not removed by this method; you must do that manually.<br>
    * <br>
    * The entry being added is <b>not</b> cloned. To insulate an entry against modification, pass in a
    * {@link #clone clone}d entry, e.g.
    * <pre>addEntryAt( somePathname, (RoarEntry) anEntry.clone() );</pre>
    *
    * @param pathname The path of the entry to receive the new entry.
    * @param entry The new entry.
    *
    * @return <code>true</code>, if the receiving entry was found; <code>false</code>, otherwise.
    */
   @Override
   public boolean addEntryAt(String pathname, RoarEntry entry)
   {
      return addEntryAt(new RoarPath(pathname), entry);
   }

   /**
    * Adds a new entry to the child entry specified by <code>path</code>.
    *
    * @param path The path of the entry to receive the new entry.
    * @param entry The new entry.
    *
    * @return <code>true</code>, if the receiving entry was found; <code>false</code>, otherwise.
    *
    * @see #addEntryAt( String, RoarEntry )
    */
   @Override
   public boolean addEntryAt(RoarPath path, RoarEntry entry)
   {
      // Returns true whenever the target is found, even if its addEntry returned false for a
      // duplicate.
      RoarEntry foundEntry = findEntryAt(path);

      if (foundEntry != null) {
         foundEntry.addEntry(entry);
      }

      return foundEntry != null;
   }

   /**
    * Removes the child entry specified by <code>pathname</code>.
    *
    * @param pathname The path of the entry to remove.
    *
    * @return <code>true</code>, if the entry was found; <code>false</code>, otherwise.
    *
    * @see #removeEntryAt( RoarPath )
    */
   @Override
   public boolean removeEntryAt(String pathname)
   {
      return removeEntryAt(new RoarPath(pathname));
   }

   /**
    * Removes the child entry specified by <code>path</code>.
    *
    * @param path The path of the entry to remove.
    *
    * @return <code>true</code>, if the entry was found; <code>false</code>, otherwise.
    *
    * @see #removeEntryAt( String )
    */
   @Override
   public boolean removeEntryAt(RoarPath path)
   {
      RoarEntry foundEntry = findEntryAt(path);
      RoarEntry parent = foundEntry != null ? foundEntry.getParent() : null;

      if (parent != null) {
         // Removes the entry from its own parent, which may lie deep in the tree rather than being
         // this entry. An entry without a parent, such as this one or the root, is not removed.
         parent.removeEntry(foundEntry);
      }

      return parent != null;
   }

   /**
    * Returns the entry specified by <code>path</code>, if it exists; <code>null</code>, otherwise.
    * <code>path</code> may be relative to this entry.
    *
    * @param path The path to the desired entry.
    *
    * @return The entry, if found; null, otherwise.
    */
   private RoarEntry findEntryAt(RoarPath path)
   {
      RoarEntry startingPoint;

      CheckParameter.notNull(path, "path");

      startingPoint = this;
      // Absolute paths start at the nearest ancestor of type ROOT; with none in the parent chain
      // the result is null.
      if (path.isAbsolute()) {
         RoarEntry parent;
         // Walk up to the root entry.
         for (parent = this; (parent != null) && (parent.getType() != RoarEntryType.ROOT); parent = parent.getParent())
            ;
         if (parent == null) {
            return null;
         }
         startingPoint = parent;
      }

      return findEntry(startingPoint, path.getIterator());
   }

   /**
    * Finds the entry specified by <code>pathIterator</code>. The algorithm works its way recursively through
    * each subentry. There are special cases handled for <code>.</code> and <code>..</code>.
    *
    * @param roarEntry The base entry; if <code>null</code>, <code>null</code> is returned.
    * @param pathIterator A description of the path to follow.
    *
    * @return The discovered entry.
    */
   private RoarEntry findEntry(RoarEntry roarEntry, Iterator<String> pathIterator)
   {
      RoarEntry result = null;

      if (roarEntry != null) {
         // An exhausted path resolves to the current entry, so an empty relative path returns the
         // starting entry.
         if (!pathIterator.hasNext()) {
            result = roarEntry;
         } else {
            String currentName = pathIterator.next();

            // "." stays on the current entry and ".." moves to its parent. A ".." above the top
            // yields a null entry, and so a null result.
            if (currentName.equals(".")) {
               result = findEntry(roarEntry, pathIterator);
            } else if (currentName.equals("..")) {
               result = findEntry(roarEntry.getParent(), pathIterator);
            } else // This is a normal name.
            {
               RoarEntry childEntry = roarEntry.getEntry(currentName);

               // A name that is not the last element must name a DIRECTORY child; any other type
               // ends the search with null.
               if (childEntry != null) {
                  // The pathIterator is not done.
                  if (pathIterator.hasNext()) {
                     // Only search for path elements in the current node if it is a directory.
                     if (childEntry.getType() == RoarEntryType.DIRECTORY) {
                        result = findEntry(childEntry, pathIterator);
                     }
                  } else {
                     result = childEntry;
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * Returns a deep clone of the current entry and all it subentries.
    *
    * @return The entry clone.
    */
   @Override
   public Object clone()
   {
      CompositeEntry result = (CompositeEntry) super.clone();
      result.childEntries = new TreeSet<>();

      RoarEntry[] entries = getEntries();
      for (int index = 0; index < entries.length; index++) {
         // Each child is cloned and added through addEntry, which makes the new copy the clone's
         // parent.
         result.addEntry((RoarEntry) entries[index].clone());
      }

      return result;
   }

   /** @see RoarEntry */
   @Override
   public RoarEntry shallowClone()
   {
      return super.shallowClone();
   }
}
