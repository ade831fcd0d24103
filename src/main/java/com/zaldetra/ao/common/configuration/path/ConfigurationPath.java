package com.zaldetra.ao.common.configuration.path;

import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Represents a configuration path. A configuration path is essentially a list of configuration path elements, which in turn consist
 * of the names of configuration items/configurations making up a path (not including the root configuration).
 */
@Immutable
final class ConfigurationPath {
    /**
     * Never changes after construction; equality, hash code and all derived paths depend only on
     * this list and its order.
     */
    private final List<ConfigurationPathElement> elements;

    /**
     * Creates a new instance of <code>ConfgurationPath</code>.
     * 
     * @param elements
     *            A list containing the ordered elements making up the path. This parameter cannot be <code>null</code> nor can the
     *            list contain any <code>null</code> elements.
     */
    public ConfigurationPath(List<ConfigurationPathElement> elements) {
	CheckParameter.notNull(elements, "elements");
	CheckParameter.noNullElements(elements, "elements");

	// Copied so later changes to the caller's list cannot alter this path; this also detaches the
	// subList views passed in by getSubPath and getParent.
	this.elements = new ArrayList<ConfigurationPathElement>(elements);
    }

    /**
     * Returns the path elements making up the path. The contents may be empty.
     * 
     * @return A list containing the ordered elements making up the path. This list cannot be modified since it may be backed by the
     *         path's internal list.
     */
    public List<ConfigurationPathElement> getElements() {
	// The view blocks writes; since the list never changes, it always shows the same contents.
	return Collections.unmodifiableList(elements);
    }

    /**
     * Returns the size of the path (i.e. the number of elements in the path).
     * 
     * @return A non-negative integer defining the size of the configuration path.
     */
    public int getSize() {
	return elements.size();
    }

    /**
     * Returns the element at the given position in the path.
     * 
     * @param index
     *            The position of the element in the path.
     * @return The path element at the given position.
     */
    public ConfigurationPathElement getElement(int index) {
	return elements.get(index);
    }

    /**
     * Sub-path convenience accessor. The <code>fromIndex</code> parameter specifies the (inclusive) start index of the elements to
     * be included in the sub-path. The <code>toIndex</code> specifies the (exclusive) end index of the elements to be included in
     * the sub-path.
     * 
     * @param fromIndex
     *            Inclusive start index for sub-list elements.
     * @param toIndex
     *            Exclusive end index for sub-list elements.
     * @return A sub-path containing the elements found between the given indices.
     */
    public ConfigurationPath getSubPath(int fromIndex, int toIndex) {
	// Indices follow List.subList: out of range, or from greater than to, throws
	// IndexOutOfBoundsException; equal indices give an empty path.
	return new ConfigurationPath(elements.subList(fromIndex, toIndex));
    }

    /**
     * Parent path convenience method. Returns a path that represents the current path's parent. If the current path does not have
     * a parent this method returns <code>null</code>
     * 
     * @return The parent of this instance's path, or <code>null</code> if there is no parent.
     */
    public ConfigurationPath getParent() {
	ConfigurationPath result = null;
	int size = elements.size();
	// An empty path has no parent and yields null; a one-element path yields an empty path, not
	// null.
	if (size > 0) {
	    result = new ConfigurationPath(elements.subList(0, size - 1));
	}

	return result;
    }

    @Override
    public boolean equals(Object object) {
	if (this == object) {
	    return true;
	}

	if (object == null) {
	    return false;
	}

	if (getClass() != object.getClass()) {
	    return false;
	}

	ConfigurationPath other = (ConfigurationPath) object;
	return elements.equals(other.elements);
    }

    @Override
    public int hashCode() {
	int result = 17;
	// Uses only the elements, matching equals. Example: an empty path hashes to 37 * 17 + 1 = 630.
	result = 37 * result + elements.hashCode();

	return result;
    }

    @Override
    public String toString() {
	return "[ConfigurationPath (elements=" + elements.toString() + ")]";
    }
}
