package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

/**
 *  Serves as a Transfer Object for ROAR data, maintaining 
 *  the data as a collection of entries; each entry being either 
 *  a directory (which contains other entries) or a file entry 
 *  (which contains an array of bytes).
 *
 */
public class Roar implements Cloneable
{
    /* The root entry for the Roar. */
    private RoarEntry rootEntry = RoarEntry.newRootEntry();
    
    /* The attributes for this Roar. */
    private RoarAttributes attributes;

    /**
     * Creates an empty Roar.
     */
    public Roar()
    {
        attributes = new RoarAttributes();
    }

    /**
     * Creates an empty Roar.
     * 
     * @param attributes
     *            optional pre-populated attributes.
     */
    public Roar(final RoarAttributes attributes)
    {
        this.attributes = null == attributes
            ? new RoarAttributes()
            : (RoarAttributes) attributes.clone();
    } // public Roar(final RoarAttributes attributes)

    /**
     *  Returns the root entry for this roar.
     *  
     *  @return  the root entry for this roar.
     */
    public RoarEntry getRootEntry()
    {
        return rootEntry;
    } // public RoarEntry getRootEntry()
    
    /**
     *  Replaces the root entry in this roar.
     *
     *  @param  entry  the new root entry
     *                 (<em>never<code>null</code></em>).
     */
    protected void setRootEntry(final RoarEntry entry)
    {
        CheckParameter.notNull(entry, "entry");
        rootEntry = entry;
    } // protected void setRootEntry(final RoarEntry entry)
    
    /**
     *  Retrieves an entry at the specified pathname 
     *  (relative to the root directory for the Roar).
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
    public RoarEntry getEntryAt(final String pathname)
    {
        return rootEntry.getEntryAt(pathname);
    } // public RoarEntry getEntryAt(final String pathname)
    
    /**
     *  Retrieves an entry at the specified path 
     *  (relative to the root directory for the Roar).
     *
     *  @param  path  the relative path for the entry
     *                (<em>never<code>null</code></em>).
     *  
     *  @return  the entry at the specified path (may be <code>null</code>).
     *  
     * @throws NullPointerException if the path is <tt>null</tt>.
     * @throws IllegalArgumentException if the path is empty.
     */
    public RoarEntry getEntryAt(final RoarPath path)
    {
        return rootEntry.getEntryAt(path);
    } // public RoarEntry getEntryAt(final RoarPath path)
    
    /**
     *  Adds a new entry at the specified path (relative to the root directory).
     *
     *  @param  pathname  the relative path for the new entry
     *                    (<em>never<code>null</code></em>).
     *  @param  newEntry  the new entry (<em>never<code>null</code></em>).  
     *  
     *  @return  <code>true</code> if the entry was added, <code>false</code>
     *           otherwise.
     *           
     * @throws IllegalArgumentException if the pathname is <tt>null</tt> or empty.
     * @throws InvalidRoarPathFormatException if the pathname does not begin with a '/' character
     *                                        or contains multiple '/' characters next to each other.
     * @throws NullPointerException if newEntry is <tt>null</tt>.    
     */
    public boolean addEntryAt(final String pathname,
                              final RoarEntry newEntry)
    {
        return rootEntry.addEntryAt(pathname, newEntry);    
    } // public boolean addEntryAt(final String pathname,...)
    
    /**
     *  Adds a new entry at the specified path (relative to the root directory).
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
    public boolean addEntryAt(final RoarPath path,
                              final RoarEntry newEntry)
    {
        return rootEntry.addEntryAt(path, newEntry);
    } // public boolean addEntryAt(final RoarPath path,...)
    
    /**
     *  Removes the entry at the specified path (relative to the root directory).
     *  
     *  @param  pathname  the relative path for the entry
     *                    (<em>never<code>null</code></em>).
     *  
     *  @return  <code>true</code> if the entry was removed, <code>false</code>
     *           otherwise.
     *           
     * @throws IllegalArgumentException if the pathname is <tt>null</tt> or empty.
     * @throws InvalidRoarPathFormatException if the pathname does not begin with a '/' character
     *                                        or contains multiple '/' characters next to each other.
     */
    public boolean removeEntryAt(final String pathname)
    {
        return rootEntry.removeEntryAt(pathname);    
    } // public boolean removeEntryAt(final String pathname)
    
    /**
     *  Removes the entry at the specified path (relative to the root directory).
     *  
     *  @param  path      the relative path for the entry
     *                    (<em>never<code>null</code></em>).
     *  
     *  @return  <code>true</code> if the entry was removed, <code>false</code>
     *           otherwise.
     *           
     * @throws NullPointerException if the path is <tt>null</tt>.
     * @throws IllegalArgumentException if the path is empty or does not begin with 
     *                                  a 'RoarPath.PATH_SEPARATOR'.   
     */
    public boolean removeEntryAt(final RoarPath path)
    {
        return rootEntry.removeEntryAt(path);
    } // public boolean removeEntryAt(final RoarPath path)

    /**
     * @see com.garvatix.common.util.roar.RoarAttributes#getAttribute(String)
     */
    public String getAttribute(final String name)
    {
        return attributes.getAttribute(name);
    } // public String getAttribute(final String name)

    /**
     * @see com.garvatix.common.util.roar.RoarAttributes#putAttribute(String, String)
     */
    public String putAttribute(final String name, final String value)
    {
        return attributes.putAttribute(name, value);
    } // public String putAttribute(final String name, final String value)

    /**
     * @see com.garvatix.common.util.roar.RoarAttributes#removeAttribute(String)
     */
    public String removeAttribute(final String name)
    {
        return attributes.removeAttribute(name);
    } // public String removeAttribute(final String name)

    /**
     * @see com.garvatix.common.util.roar.RoarAttributes#clear()
     */
    public void clearAttributes()
    {
        attributes.clear();
    } // public void clearAttributes()

    /**
     * @see com.garvatix.common.util.roar.RoarAttributes#getAttributes()
     */
    public RoarAttributes.RoarAttribute[] getAttributes()
    {
        return attributes.getAttributes();
    } // public RoarAttributes.RoarAttribute[] getAttributes()

    /**
     * Return a clone of this Roar's attributes object.
     * 
     * @return A clone of this Roar's attributes object.
     */
    protected RoarAttributes getRoarAttributes()
    {
        return (RoarAttributes) attributes.clone();
    } // protected RoarAttributes getRoarAttributes()

    /**
     * Replace the attributes for the Roar.
     * 
     * @param attributes
     *            the new attributes to set on the Roar.
     */
    protected void setRoarAttributes(final RoarAttributes attributes)
    {
        CheckParameter.notNull(attributes, "attributes");
        this.attributes = attributes;
    } // protected void setRoarAttributes(final RoarAttributes attributes)

    /**
     * Creates a clone of this Roar, cloning its root entry and attributes.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        try
        {
            final Roar result = (Roar) super.clone();

            /* Clone the roars entries. */
            result.rootEntry = (RootEntry)rootEntry.clone();
            /* Clone the roars attributes. */
            result.attributes = (RoarAttributes)attributes.clone();

            return result;
        }
        catch (final CloneNotSupportedException exc)
        {
            return null; // Should never happen.
        }
    } // public Object clone()

    /**
     * Generates a string representation of the <code>Roar</code> object.
     * 
     * @return string representation of this <code>Roar</code> object.
     */
    @Override
    public String toString()
    {
        final StringBuffer result = new StringBuffer("[Roar (");

        result.append(")]");

        return result.toString();
    } // public String toString()

} // public class Roar implements Cloneable
