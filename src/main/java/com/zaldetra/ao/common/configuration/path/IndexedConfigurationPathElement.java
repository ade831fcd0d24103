package com.zaldetra.ao.common.configuration.path;

import com.garvatix.common.util.CheckParameter;

import net.jcip.annotations.Immutable;

/**
 * Represents an element in a configuration path for an indexed element. 
 */
@Immutable
class IndexedConfigurationPathElement extends ConfigurationPathElement {
    private final int index;
    
    /**
     * Creates an instance of <code>IndexedConfigurationPathElement</code>.
     * @param value The value of the path element. This parameter cannot be <code>null</code>.
     * @param index The non-negative index of the element.
     */
    public IndexedConfigurationPathElement(String value, int index) {
	super(value);
	// Runs after super(value), which Java requires first. Parsed indices such as -1 reach this
	// check, since Integer.parseInt accepts a sign.
	CheckParameter.nonNegative(index, "index");
	this.index = index;
    }
    
    /**
     * Retrieves the index of the element in the path.
     * @return A non-negative integer value.
     */
    public int getIndex() {
	return index;
    }
    
    @Override
    public String toString() {
	return "[IndexedConfigurationPathElement (value=" + getValue() + ",index=" + Integer.toString(index) + ")]";
    }
}
