package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  Store and manage Roar attributes.
 *  
 *  <p>
 *  Roar attributes are string name/value pairs.
 *  </p>
 *  
 *
 */
public class RoarAttributes implements Cloneable
{
    /* Hash of attributes. */
    private HashMap attributes = new HashMap();

    /**
     *  Creates an empty instance.
     */
    public RoarAttributes()
    {
    } // public RoarAttributes()

    /**
     *  Creates a new instance with pre-populated attributes.
     *  
     *  @param  attributes  the default attributes (<code>RoarAttribute</code> 
     *                      instances).
     */
    public RoarAttributes(final RoarAttribute[] attributes)
    {
        if (null != attributes)
        {
            for (final RoarAttribute element : attributes)
            {
                this.attributes.put(element.getName(), element.getValue());
            } // for (final RoarAttribute element : attributes)
        } // if (null != attributes)
    } // public RoarAttributes(final RoarAttribute[] attributes)

    /**
     *  Returns the value associated with this attribute.
     *  
     *  @param  name  the name for the attribute to be found 
     *                (<em>never<code>null</code></em>).
     *  
     *  @return  the value for this attribute (may be <code>null</code>).
     *  
     * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
     */
    public String getAttribute(final String name)
    {
        CheckParameter.nonEmptyString(name, "name");    
        return (String)attributes.get(name);
    } // public String getAttribute(final String name)
    
    /**
     *  Associates a name with a value for this set of ROAR attributes.
     *  
     *  @param  name   the name for the attribute 
     *                 (<em>never<code>null</code></em>).
     *  @param  value  the value for the attribute 
     *                 (<em>never<code>null</code></em>).  
     *  
     *  @return  the old value for this attribute (may be <code>null</code>).
     *  
     * @throws IllegalArgumentException if name is <tt>null</tt> or empty, or value is <tt>null</tt>.
     */
    public String putAttribute(final String name,
                               final String value)
    {
        CheckParameter.nonEmptyString(name, "name");
        CheckParameter.notNull(value, "value");
        return (String)attributes.put(name, value);    
    } // public String putAttribute(final String name,...)
    
    /**
     *  Removes the attribute associated with a name.
     *  
     *  @param  name  the name for the attribute to be removed 
     *                (<em>never<code>null</code></em>).
     *  
     *  @return  the old value for this attribute (may be <code>null</code>).
     *  
     * @throws IllegalArgumentException if name is <tt>null</tt> or empty.
     */
    public String removeAttribute(final String name)
    {
        CheckParameter.nonEmptyString(name, "name");    
        return (String)attributes.remove(name);
    } // public String removeAttribute(final String name)
    
    /**
     *  Removes all attributes associated with this instance.
     */
    public void clear()
    {
        attributes.clear();
    } // public void clear()
    
    /**
     *  Retrieves all name/value pairs in this instance.
     *  
     *  @return  the name/value pairs (as 
     *           <code>RoarAttribute</code> instances).
     */
    public RoarAttribute[] getAttributes()
    {
        /* Construct a new array (maintains closure). */
        final RoarAttribute[] result
            = new RoarAttribute[attributes.size()];
        int index = 0;
        final Iterator iterator = attributes.entrySet().iterator();

        while (iterator.hasNext())
        {
            final Map.Entry entry = (Map.Entry)iterator.next();
            result[index] = new RoarAttribute((String)entry.getKey(), (String)entry.getValue());
            ++index;
        } // while (iterator.hasNext())

        return result;
    } // public RoarAttributes.RoarAttribute[] getAttributes()

    /**
     *  Tests if another object is equal to this one.
     *  
     *  @param  object  The object with which to compare 
     *                  (<em>never<code>null</code></em>).
     *  
     *  @return  <code>true</code> if these objects are equal, 
     *           <code>false</code> otherwise.
     */
    @Override
    public boolean equals(final Object object)
    {
        /* Standard equality tests. */
        if (object == this)
        {
            return true;
        } // if (object == this)
        if (!(object instanceof RoarAttributes))
        {
            return false;
        } // if (!(object instanceof RoarAttributes))
        
        RoarAttributes attributes = (RoarAttributes)object;

        return this.attributes.equals(attributes.attributes);
    } // public boolean equals(final Object object)

    /**
     *  Retrieves the hash code value for this object.
     *  
     *  @return  the hash code value for this object.
     */
    @Override
    public int hashCode()
    {
        int result = 17;
        result = 37 * result + attributes.hashCode();

        return result;
    } // public int hashCode()
    
    /**
     * Generates a string representation of the <code>RoarAttributes</code>
     * object.
     * 
     * @return string representation of this <code>RoarAttributes</code> object.
     */
    @Override
    public String toString()
    {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("[RoarAttributes (");
        final Iterator iterator = attributes.entrySet().iterator();

        while (iterator.hasNext())
        {
            final Map.Entry entry = (Map.Entry)iterator.next();

            buffer.append("[name=");
            buffer.append(entry.getKey());
            buffer.append(",value=");
            buffer.append(entry.getValue());
            buffer.append("],");
        } // while (iterator.hasNext())

        /* Drop the trailing comma. */
        if (!attributes.isEmpty())
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append(")]");

        return buffer.toString();
    } // public String toString()

    /**
     * Creates a clone of this RoarAttributes object with its own attribute map.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        try
        {
            final RoarAttributes result = (RoarAttributes) super.clone();
            /* Copy the attribute map. */
            result.attributes = (HashMap)attributes.clone();

            return result;
        }
        catch (final CloneNotSupportedException exc)
        {
            return null;
        }
    } // public Object clone()

    /**
     *  Represents a name/value pair.
     * 
     */
    public static final class RoarAttribute
    {
        /*  Name of the attribute. */
        private final String name;
        /* Value of this attribute. */
        private final String value;

        /**
         *  Creates a new instance with a name and a value.
         *  
         *  @param  name   the name of the attribute 
         *                 (<em>never<code>null</code></em>).
         *  @param  value  the value for this attribute 
         *                 (<em>never<code>null</code></em>).
         */
        RoarAttribute(final String name,
                      final String value)
        {
            CheckParameter.nonEmptyString(name, "name");
            CheckParameter.notNull(value, "value");
            this.name = name;
            this.value = value;
        } // RoarAttribute(final String name, final String value)
        
        /**
         *  Returns the name for this attribute.
         *  
         *  @return  the name for this attribute 
         *           (<em>never<code>null</code></em>).
         */
        public String getName()
        {
            return name;    
        } // public String getName()

        /**
         *  Returns the value for this attribute.
         *  
         *  @return  the value for this attribute 
         *           (<em>never<code>null</code></em>).
         */
        public String getValue()
        {
            return value;    
        } // public String getValue()
        
        /**
         *  Tests if another object is equal to this one.
         *  
         *  @param  object  The object with which to compare 
         *                  (<em>never<code>null</code></em>).
         *  
         *  @return  <code>true</code> if these objects are equal, 
         *           <code>false</code> otherwise.
         */
        @Override
        public boolean equals(final Object object)
        {
            /* Standard equality tests. */
            if (object == this)
            {
                return true;
            } // if (object == this)
            if (!(object instanceof RoarAttribute))
            {
                return false;
            } // if (!(object instanceof RoarAttribute))
            
            RoarAttribute attribute = (RoarAttribute)object;

            return name.equals(attribute.name)
                   && value.equals(attribute.value);
        } // public boolean equals(final Object object)
    
        /**
         *  Retrieves the hash code value for this object.
         *  
         *  @return  the hash code value for this object.
         */
        @Override
        public int hashCode()
        {
            int result = 17;
            result = 37 * result + name.hashCode();
            result = 37 * result + value.hashCode();

            return result;    
        } // public int hashCode()
        
        /**
         * Generates a string representation of the <code>RoarAttribute</code>
         * object.
         * 
         * @return string representation of this <code>RoarAttribute</code>
         *         object.
         */
        @Override
        public String toString()
        {
            final StringBuffer buffer = new StringBuffer();
            buffer.append("[RoarAttribute (Name=\"");
            buffer.append(name);
            buffer.append("\",Value=\"");
            buffer.append(value);
            buffer.append("\")]");

            return buffer.toString();
        } // public String toString()
    } // public static final class RoarAttribute
} // public class RoarAttributes implements Cloneable
