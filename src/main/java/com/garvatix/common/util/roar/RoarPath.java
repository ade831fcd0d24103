package com.garvatix.common.util.roar;

import com.garvatix.common.util.CheckParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class represents a hierachical file path in a reactor archive. <p>
 * Each roar entry are represented by its name. Each directory is represented by 
 * its name. This class provides a convenient way to handle paths in the roar 
 * entries.
 *
 */
public final class RoarPath implements Comparable<RoarPath> {

    /**
     * The String that separates a path name list.
     */
    public static final String ROAR_PATH_SEPARATOR = "/";

    /**
     * The notation for the current directory.
     */
    public static final String ROAR_PATH_CURRENT = ".";

    /**
     * The notation for the previous directory. 
     */
    public static final String ROAR_PATH_BACK = "..";

    /** 
     * true if the path is absolute; false otherwise. */
    private final boolean isAbsolute;
    
    /** 
     * The array of directories in the path. */
    private final ArrayList<String> pathList;
    
    /**
     * Constructs a new RoarPath whose list contins the elements in the given 
     * list.
     * 
     * @param otherList the directory list of the path object.
     * @param isAbsolute true if the path is absolute, false otherwise.
     * 
     * @pre otherList != null
     */
    private RoarPath(final List<String> otherList, boolean isAbsolute) {
        // The list is copied because callers pass subList views of another path's list; keeping a
        // view would tie this path to that list.
        this.pathList = new ArrayList<String>(otherList);
        this.isAbsolute = isAbsolute;
    }
    
    /**
     * Constructs a new RoarPath whose list contains the elements in the given 
     * string list separated by a "/".
     * 
     * @param pathname the string representation of the path.
     * 
     * @pre pathname != null && !pathname.equals("")
     */
    public RoarPath(String pathname) {
        // Only the empty string is rejected; "/" is accepted and gives an absolute path with no
        // elements.
        CheckParameter.nonEmptyString(pathname, "pathname");
        
        // The leading slash only sets the flag; it is never stored as an element.
        isAbsolute = pathname.startsWith(ROAR_PATH_SEPARATOR);
        pathList = new ArrayList<String>();
        
        // StringTokenizer skips empty tokens, so "a//b/" yields [a, b]; "." and ".." stay as plain
        // elements and are not resolved.
        StringTokenizer tokenizer = new StringTokenizer(pathname, 
                ROAR_PATH_SEPARATOR);
        while(tokenizer.hasMoreTokens()) {
            pathList.add(tokenizer.nextToken());
        }
    }
    
    /**
     * Constructs a new RoarPath from the given parent pathname and child.
     * 
     * @param parentName the parent path.
     * @param child the child path suffix.
     * 
     * @pre parentName != null && !parentName.equals("")
     * @pre child != null && !child.equals("")
     */
    public RoarPath(String parentName, String child) {
        // The child string must be relative; a child like "/x" makes the two-path constructor
        // throw IllegalArgumentException.
        this(new RoarPath(parentName), new RoarPath(child));
    }
    
    /**
     * Constructs a path object by copying the array list of the given
     * path object.
     *  
     * @param path  the path object.
     *  
     * @pre path != null
     */
    public RoarPath(final RoarPath path) {
        CheckParameter.notNull(path, "path");
        
        this.isAbsolute = path.isAbsolute;
        // The clone gives this path its own list, so appending child elements later leaves the
        // source path unchanged.
        this.pathList = (ArrayList<String>) path.pathList.clone();
    }
    
    /**
     * Constructs a path object from the given parent path and child.
     * 
     * @param parent the parent path.
     * @param child the child path suffix.
     * 
     * @pre parent != null
     * @pre child != null && !child.equals("")
     */
    public RoarPath(RoarPath parent, String child) {
        this(parent, new RoarPath(child));
    }
    
    /**
     * Constructs a path object from the given parent path and child.
     * 
     * @param parent the parent path.
     * @param childPath the child path suffix.
     * 
     * @pre parent != null
     * @pre childPath != null
     * @throws IllegalArgumentException if childPath is absolute.
     */
    public RoarPath(RoarPath parent, RoarPath childPath) {
        // Starts from a copy of the parent, so the result keeps the parent's absoluteness: "/a"
        // plus "b/c" gives "/a/b/c".
        this(parent); 
        
        CheckParameter.notNull(childPath, "childPath");
        if (childPath.isAbsolute()) {
            throw new IllegalArgumentException("childPath must be a relative path.");
        }
        
        for(int k = 0, sizeList = childPath.pathList.size(); k < sizeList; ++k ) {
            this.pathList.add(childPath.pathList.get(k));
        }
    }
    
    /**
     * Answers the string representation of the path.
     * 
     * @return  the string representation of the path.
     */
    public String getPathName() {
        // Absolute [a, b] gives "/a/b"; an absolute path with no elements gives "/".
        final StringBuffer buffer = new StringBuffer(isAbsolute() ? 
                ROAR_PATH_SEPARATOR : "");

        for ( int k = 0, sizeList = pathList.size(); k < sizeList; ++k) {
            buffer.append(pathList.get(k));
            if(k != (sizeList - 1) ) {
                buffer.append(ROAR_PATH_SEPARATOR);
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * Answers the path representing the entries except the last one.
     * 
     * @return  the prefix path. 
     */
    public RoarPath getPrefix() {
        // "/a/b/c" gives "/a/b" and "a" gives an empty relative path; on a path with no elements
        // subList(0, -1) throws IndexOutOfBoundsException.
        return new RoarPath(pathList.subList(0, pathList.size()-1), isAbsolute());
    }
    
    /**
     * Answers the path representing the last entry.
     * 
     * @return  the suffix path. 
     */
    public RoarPath getSuffix() {
        final int listSize = pathList.size();
        // The suffix keeps this path's absoluteness, so the suffix of "/a/b" prints as "/b".
        // Throws on a path with no elements.
        return  new RoarPath(pathList.subList(listSize-1, listSize), isAbsolute());
    }
    
    /**
     * Answers a string representation of the prefix of this RoarPath.
     * 
     * @return the leading path portion of the path.
     */
    public String getPrefixName() {
        // Unlike getPathName, each element is followed by a separator: "/a/b/c" gives "/a/b/", "c"
        // gives "", and "/c" gives "/".
        final StringBuffer buffer =  
            new StringBuffer(isAbsolute() ? ROAR_PATH_SEPARATOR : "");
        for (int k = 0; k < pathList.size()-1; ++k) {
            buffer.append(pathList.get(k));
            buffer.append(ROAR_PATH_SEPARATOR);
        }
        
        return buffer.toString();
    }
    
    /**
     * Answers a string representation of the suffix of this RoarPath.
     * 
     * @return the final path portion of the path
     */
    public String getSuffixName() {
        // Throws IndexOutOfBoundsException for a path with no elements, such as "/".
        return pathList.get(pathList.size()-1);
    }
    
    /**
     * Answers true if the path is absolute; false otherwise.
     *
     * @return true if the path is absolute; false otherwise.
     */
    public boolean isAbsolute() {
        return isAbsolute;
    }

    /**
     * Answers an iterator over the directories in the path.
     *
     * @return an iterator over the list of directories in the path.
     */
    public Iterator<String> getIterator() {
        // The view is read-only, so callers cannot change the element list through remove().
        return (Collections.unmodifiableList(pathList)).iterator();
    }
    
    /**
     * Answers true if this path contains the given path.  If both paths are
     * absolute, the given path must be a leading part of this path; if the
     * given path is relative, it may appear anywhere in this path.
     * 
     * @param path the path portion to search for.
     * 
     * @return  true if the path contains the given path; false otherwise.
     */
    public boolean contains(RoarPath path) {
        CheckParameter.notNull(path, "path");

        final int size = pathList.size();
        final int otherSize = path.pathList.size();
        
        // A longer path can never be contained in a shorter one.
        if(size < otherSize) {
            return false;
        }
        
        // Both absolute: only a leading match counts, so "/a/b/c" contains "/a/b" but not "/b/c".
        if(isAbsolute && path.isAbsolute) {
            for(int j = 0; j < otherSize; ++j) {
                if( !( pathList.get(j).equals(path.pathList.get(j))  ) ) {
                    return false;
                }                            
            }
            
            return true;
        }
        
        // A relative argument may match a contiguous run anywhere, so "/a/b/c" contains "b/c". An
        // absolute argument inside a relative path falls through to false.
        if( (isAbsolute && !path.isAbsolute) || 
            (!isAbsolute && !path.isAbsolute)) {
            for(int index = 0; index < size; ++index) {
                if( (pathList.get(index).equals(path.pathList.get(0)))) {
                    boolean brokeEarly = false;
                    for(int j = 0, index2 = index; j < otherSize; ++j) {
                        // Stops a match that would run past the end of this path, e.g. "c/d"
                        // against "a/b/c".
                        if( index2 >= size
                                || !( pathList.get(index2).equals(path.pathList.get(j))  ) ) {
                            brokeEarly = true;
                            break;
                        }
                        ++index2;
                    }
                    if(!brokeEarly) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /** {@inheritDoc} */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[RoarPath (path=");
        buffer.append(getPathName());
        buffer.append(")]");
        return buffer.toString();
    }

    /** {@inheritDoc} */
    public boolean equals(Object anObject) {
        if (anObject == this) {
            return true;
        }
        
        if (!(anObject instanceof RoarPath)) {
            return false;
        }
        
        RoarPath roarPath = (RoarPath)anObject;
        
        // Equality goes by the rendered string, so "a//b" equals "a/b", but "/a" and "a" differ.
        return getPathName().equals(roarPath.getPathName());        
    }
    
    /** {@inheritDoc} */
    public int hashCode() {
        int result = 17;
        // The hash comes from the same string as equals, so equal paths hash alike.
        result = 37*result + getPathName().hashCode();
        return result;
    }

    /** {@inheritDoc} */
    public int compareTo(RoarPath roarPath) {
        // The ordering is plain string order of the rendered paths, consistent with equals.
        return getPathName().compareTo(roarPath.getPathName());
    }
}
