package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.util.Iterator;

/**
 *  Represents an entry in a Roar.
 *  
 *  <p>
 *  <code>RoarEntry</code> is the base class of the different 
 *  Roar entries (such as directory or file entries).  Note 
 *  that in this case a root entry is a special case that is 
 *  handled differently.
 *  </p>
 *  
 *
 */
public abstract class RoarEntry implements Cloneable, Comparable<RoarEntry> {

  /* Name of the entry. */
  private String name = ""; //$NON-NLS-1$
  /* Path of the entry relative to the Roar. */
  private RoarPath path = null;
  /*
   * Parent of this entry (null for either the Root entry or entries
   * not yet assigned to a parent)
   */
  private RoarEntry parent = null;
    
  /**
   *  Creates a new file entry with unspecified content.
   *  
   *  @param  name  the name for this entry.
   *
   *  @return  File entry.
   *  
   * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
   * @throws InvalidRoarPathFormatException if the name does not begin with a '/' character.
   */
  public static RoarEntry newFileEntry(String name) {

    return new FileEntry (name);
  } // public static RoarEntry newFileEntry(String name)
    
  /**
   *  Creates a new instance with the specified content.
   *  
   *  @param  name  the name for this entry.
   *  @param  content  the new content.
   *
   *  @return  File entry.
   *  
   * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
   * @throws InvalidRoarPathFormatException if the name does not begin with a '/' character.
   * @throws NullPointerException if the content is <tt>null</tt>.
   */
  public static RoarEntry newFileEntry(String name, byte[] content) {

    return new FileEntry (name, content);
  } // public static RoarEntry newFileEntry(String name, byte[] content)
    
  /**
   *  Creates a new instance with the content represented by 
   *  a <code>Roar</code> object.
   *  
   *  @param  name  the name for this entry.
   *  @param  roar  the new content.
   *
   *  @return  File entry.
   *  
   * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
   * @throws InvalidRoarPathFormatException if the name does not begin with a '/' character.
   * @throws NullPointerException if the roar is <tt>null</tt>.
   * @throws RoarException if the content cannot be added to the newly construction entry.
   */
  public static RoarEntry newFileEntry(String name, Roar roar)
          throws RoarException {

    return new FileEntry (name, roar);
  } // public static RoarEntry newFileEntry(String name, Roar roar)
    
  /**
   *  Creates a new instance with unspecified children.
   *  
   *  @param  name  the name for this entry (<em>never<code>null</code></em>).
   *
   *  @return  Directory entry.
   *  
   * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
   * @throws InvalidRoarPathFormatException if the name does not begin with a '/' character.
   */
  public static RoarEntry newDirectoryEntry(String name) {

    return new DirectoryEntry (name);
  } // public static RoarEntry newDirectoryEntry(String name)
    
  /**
   *  Creates a new instance that serves as the root entry 
   *  for a <code>Roar</code> object.
   *  
   *  @return  a new instance that serves as the root entry for a 
   *           <code>Roar</code> object.
   */
  static RoarEntry newRootEntry() {
    return new RootEntry ();
  } // static RoarEntry newRootEntry()

  /* Only subclasses may instantiate entries. */
  protected RoarEntry(String name) {
    CheckParameter.nonEmptyString(name, "name"); 
    
    /* set the name by using the name passed into the default
       constructor. This makes sure that the name starts with a '/'
       character. */
    RoarPath path = new RoarPath(name);
    this.name = path.getSuffixName();
    this.path = path;
  } // protected RoarEntry (String name)
    
  /**
   *  Returns the name for this entry.
   *  
   *  @return  the name for this entry.
   */
  public String getName() {
    return name;
  } // getName()
    
  /**
   *  Returns the parent entry (if there is one), <code>null</code>
   *  otherwise.
   *  <p>
   *  Note the root entry is a special case that does not have a
   *  parent.  Entries not yet added to a parent do not have a 
   *  parent.
   *  
   *  @return  the parent entry (or <code>null</code>).
   */
  public RoarEntry getParent() {
    return parent;
  } // getParent()

  /**
   * Replaces the parent for this entry.
   *  
   * @param  parent the new parent (perhaps <code>null</code>).  
   */
  protected void setParent(RoarEntry parent) {
    this.parent = parent;
    if (parent != null) {
      setPath (new RoarPath (parent.getPath (), name));
    } else {
      setPath (new RoarPath (name));
    }
  } // setParent(RoarEntry parent)

  /**
   *  Returns the full pathname for this entry.  A <code>RoarEntry</code> 
   *  that is not assigned to a parent and that is not the root entry is 
   *  said to be <em>flying</em>, and such an entries full pathname is its 
   *  name which is its relative path.
   *  
   *  @return  the full pathname for this entry.  
   */
  public RoarPath getPath() {
    return path;
  } // public RoarPath getPath()
  
  /**
   *  Sets the path for this entry.
   *  
   *  @param  path the new path (<em>never<code>null</code></em>).
   */
  protected void setPath(RoarPath path) {
    CheckParameter.notNull(path, "path");
    this.path = path;
  } // protected void setPath(RoarPath)
  
  /**
   * Returns the type for this roar-entry.
   *
   * @return the type for this entry (<em>never <code>null</code></em>).
   */
  public abstract RoarEntryType getType();
    
  /**
   *  Returns the number of entries underneath this entry; 
   *  the number of entries contained by this entry is always 
   *  <code>0</code> for file entries.
   *  
   *  @return  the number of entries underneath this entry.
   */
  public abstract int getEntryCount();
    
  /**
   * Adds a new roar-entry to this entry; note the
   * only entries that may be added to a file entry
   * is the root entry (for update purposes).
   * 
   * @param entry
   *            the entry to be added.
   *            
   * @return <code>true</code> if the entry was added successfully,
   *         <code>false</code> otherwise.
   */
  public abstract boolean addEntry(RoarEntry entry);
  
  /**
   * Removes the given roar-entry from the entries contained in this entry.
   * 
   * @param entry
   *            the entry to be removed.
   *            
   * @return <code>true</code> if the entry was found and removed successfully,
   *         <code>false</code> otherwise.
   */
  public abstract boolean removeEntry(RoarEntry entry);

  /**
   *  Removes all entries underneath this entry (leaving it empty).
   *  
   *  @return  number of entries removed.
   */
  public abstract int removeEntries();
    
  /**
   *  Returns the iterator for the entries underneath this entry; this 
   *  method returns an empty iterator for file entries.
   *  
   *  @return  an iterator for the directory contents 
   *           (<em>never<code>null</code></em>).
   */
  public abstract Iterator<?> getEntryIterator();
    
  /**
   *  Returns the entries underneath this entry; this method returns 
   *  an empty array for file entries.
   *  
   *  @return  the entries underneath this entry.
   */
  public abstract RoarEntry[] getEntries();
    
  /**
   *  Returns the entry underneath this entry with the corresponding name.
   *  
   *  @param  name  the name for the entry to be retrieved.
   *  
   *  @return  the entry underneath this entry with the corresponding name.
   *  
   * @throws NullPointerException if name is <tt>null</tt>.
   * @throws IllegalArgumentException if name is empty.
   */
  public abstract RoarEntry getEntry(String name);
    
  /**
   *  Returns the byte array that this roar entry contains; 
   *  the return value for directory entries is always 
   *  <code>null</code>.
   *  
   *  @return  the byte array that this roar entry contains.
   *  
   *  @see  #getContentAsRoar()
   */
  public abstract byte[] getContent();
    
  /**
   *  Returns the length of the byte array that this roar entry contains; 
   *  the return value for directory entries is always 
   *  <code>0</code>.
   *  
   *  @return  the length of the byte array that this roar entry contains.
   *  
   *  @see  #getContentAsRoar()
   */
  public abstract int getContentLength();
    
  /**
   *  Returns the byte array that this roar entry contains as a 
   *  <code>Roar</code> object; the return value for directory entries 
   *  is always <code>null</code>.
   *  
   *  @return  the byte array that this roar entry contains as a 
   *           <code>Roar</code> object.
   */
  public abstract Roar getContentAsRoar();

  /**
   *  Replaces the byte array that this roar entry contains with the 
   *  given array; the result is undefined if this method is called 
   *  on a directory entry.
   *  
   *  @param  content  the new content (<em>never<code>null</code></em>).
   * @throws NullPointerException if the content is <tt>null</tt>.
   */
  public abstract void setContent(byte[] content);
    
  /**
   *  Replaces the byte array that this roar entry contains with the 
   *  data in a <code>Roar</code>; the result is undefined if this method 
   *  is called on a directory entry.
   *  
   *  @param  roar  the new content (<em>never<code>null</code></em>).  
   *  
   * @throws NullPointerException if the roar is <tt>null</tt>.
   * @throws RoarException if the roar cannot be converted to a byte array.
   */
  public abstract void setContent(Roar roar) throws RoarException;

  /**
   * <p>
   *  Retrieves an entry at the specified pathname.  The pathname is 
   *  relative to this entry if its path is flying and is fully qualified 
   *  otherwise.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *  <p>
   *  Although this profile is <strong>not</strong> detected by this method, 
   *  the result is
   *  undefined when code invokes this method on a flying entry without
   *  providing a leading path character (ie. '/').  When in doubt the code 
   *  must surround a flying entry with a pathname so that it is clearly 
   *  indicated that the path is a fully qualified pathname, or alternatively 
   *  use the <a href="#getEntryAt(RoarPath)">getEntryAt</a> method that takes 
   *  a <code>RoarPath</code> as an argument.
   *  </p>
   *
   *  @param  pathname  the relative path for the entry
   *                    (<em>never<code>null</code></em>).
   *  
   *  @return  the entry at the specified path (may be <code>null</code>).
   *  
   * @throws IllegalArgumentException if the pathname is <tt>null</tt> or empty.
   * @throws InvalidRoarPathFormatException if the pathname does not begin with a '/' character
   *                                        or contains multiple '/' characters next to each other.
   */
  public abstract RoarEntry getEntryAt(String pathname);
    
  /**
   * <p>
   *  Retrieves an entry at the specified path.  The path is relative
   *  to this entry if its path is flying and is fully qualified otherwise.
   *  </p>
   *  <p>
   *  Note that if the path is empty, this entry is returned.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *
   *  @param  path  the relative path for the entry
   *                (<em>never<code>null</code></em>).
   *  
   *  @return  the entry at the specified path (may be <code>null</code>).
   *  
   * @throws NullPointerException if the path is <tt>null</tt>.
   * @throws IllegalArgumentException if the pathname is empty.
   */
  public abstract RoarEntry getEntryAt(RoarPath path);
    
  /**
   * <p>
   *  Adds a new entry at a relative path from this entry.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *  
   *  @param  pathname  the relative path for the new entry 
   *                    (<em>never<code>null</code></em>).
   *  @param  newEntry  the new entry (<em>never<code>null</code></em>).  
   *  
   *  @return  <code>true</code> if the entry was added, <code>false</code>
   *           otherwise.
   *           
   * @throws IllegalArgumentException if the pathname is <tt>null</tt> or empty.
   * @throws NullPointerException if pathname or newEntry is <tt>null</tt>.   
   * @throws InvalidRoarPathFormatException if the pathname does not begin with a '/' character
   *                                        or contains multiple '/' characters next to each other.
   */
  public abstract boolean addEntryAt(String pathname,
                                     RoarEntry newEntry);
    
  /**
   * <p>
   *  Adds a new entry at a relative path from this entry. If the path is 
   *  empty, the new entry is returned.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *  
   *  @param  path      the relative path for the new entry
   *                    (<em>never<code>null</code></em>).
   *  @param  newEntry  the new entry (<em>never<code>null</code></em>).  
   *  
   *  @return  <code>true</code> if the entry was added, <code>false</code>
   *           otherwise.
   *           
   * @throws NullPointerException if the path or newEntry is <tt>null</tt>.
   * @throws IllegalArgumentException if the path is empty or does not begin with 
   *                                  a 'RoarPath.PATH_SEPARATOR'.   
   */
  public abstract boolean addEntryAt(RoarPath path, RoarEntry newEntry);
    
  /**
   * <p>
   *  Removes an entry at the specified pathname.  The pathname is 
   *  relative to this entry if its path is flying and is fully 
   *  qualified otherwise.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *
   *  @param  pathname  the relative path for the entry to be removed 
   *                    (<em>never<code>null</code></em>).
   *  
   *  @return  <code>true</code> if the entry was removed, 
   *           <code>false</code> otherwise.
   *           
   * @throws IllegalArgumentException if the pathname is <tt>null</tt> or empty.
   * 
   * @throws InvalidRoarPathFormatException if the pathname does not begin with a '/' character
   *                                        or contains multiple '/' characters next to each other.
   */
  public abstract boolean removeEntryAt(String pathname);
    
  /**
   * <p>
   *  Removes an entry at the specified path.  The path is relative to 
   *  this entry if its path is flying and is fully qualified otherwise.
   *  </p>
   *  <p>
   *  Note that if this entry is a file then this method is only valid for 
   *  the root entry; calling this method on any other file entry is 
   *  <em>not</em> valid.
   *  </p>
   *
   *  @param  path  the relative path for the entry to be removed 
   *                (<em>never<code>null</code></em>).
   *  
   *  @return  <code>true</code> if the entry was removed, 
   *           <code>false</code> otherwise.
   *           
   * @throws NullPointerException if the path is <tt>null</tt>.
   * @throws IllegalArgumentException if the path is empty.
   */
  public abstract boolean removeEntryAt(RoarPath path);

  /**
   * Creates a clone of this roar entry that is not attached to a parent.
   * 
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone () {
    try {
      final RoarEntry result = (RoarEntry) super.clone ();
      result.name = name;
      result.parent = null; // Clear because maintained by parent.

      return result;
    }
    catch (CloneNotSupportedException exc) {
      return null; // Should never happen.
    }
  } // public Object clone()

  /**
   * Indicates whether some other object is "equal to" this one.
   * The result is <code>true</code> if and only if the argument
   *        is a <code>RoarEntry</code> with the same name.
   *
   * @param   anObject   the object to compare this <code>RoarEntry</code>
   *                     with.
   *
   * @return Whether two objects are equal.
   */
  @Override
  public final boolean equals (Object anObject) {
    if (anObject == this) {
      return true;
    }

    if (!(anObject instanceof RoarEntry)) {
      return false;
    }

    RoarEntry roarEntry = (RoarEntry) anObject;

    return name.equals(roarEntry.name);
  } // public final boolean equals(Object anObject)

  /**
   * Generates a hash code for the roar entry.
   *
   * @return The hash code for the roar entry.
   */
  @Override
  public final int hashCode () {
    int result = 17;
    result = 37 * result + name.hashCode();

    return result;
  } // public final int hashCode()
    
  /**
   * Compares this object with the specified object for order.
   * The roar-entries are comparable based on their name.
   * 
   * @param anObject object to be compared.
   * 
   * @return  a negative integer, zero, or a positive integer as this object
   *          is less than, equal to, or greater than the specified object.
   *
   */
  @Override
  public int compareTo(RoarEntry anObject) {
    return name.compareTo(anObject.name);
  } // public int compareTo(RoarEntry anObject)

  /**
   *  Retrieves a shallow copy of this <code>RoarEntry</code>.
   *  
   *  @return a shallow <code>RoarEntry</code> instance.
   */
  public RoarEntry shallowClone () {
    return (RoarEntry) clone ();
  } // public RoarEntry shallowClone()

} // public abstract class RoarEntry
