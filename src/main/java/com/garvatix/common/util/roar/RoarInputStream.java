package com.garvatix.common.util.roar;

/**
 * A RoarInputStream is basically a RoarEntryInputStream with additional 
 * functionality, such as a method to get additional attributes related to the
 * Roar.
 *
 */
public interface RoarInputStream extends RoarEntryInputStream {
    
    /**
     * Answer an additional Roar attribute value.
     * @param name the attribute name to lookup a value for
     * @return  the requested value, or null
     */
    String getAttribute(String name);    

    /**
     * Answer a list of additional Roar attributes.
     * @return  a list of the set of additional attributes
     */
    RoarAttributes.RoarAttribute[] getAttributes();
    
}
