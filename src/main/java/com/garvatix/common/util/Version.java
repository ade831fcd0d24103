package com.garvatix.common.util;

import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.XMLable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import net.jcip.annotations.Immutable;

/**
 * A version number representation that is designed to be immutable.
 * <p>
 * In the simplest case, the version number that is used by this service is a
 * two component integer: major number and minor number; for example 2.7. The
 * representation of this is ultimately extensible to any number of components.
 * All comparisions of versions are done by comparing each component. Components
 * are specified to version class either as groups of digits that can be parsed
 * into a single integer, a strings of letters, or a mixture of both. For
 * example: "1Alpha" and "234" would be components in a four component version
 * specification. Note that: "123Beta" is a valid single component. Dots
 * are not allowed inside of a component. Comparisons between
 * components are done via these rules:
 * <p>
 * <ol>
 * <li>Compare the numeric prefix of each component (if present). The one with a
 * numeric prefix comes first; the one with no numeric prefix comes last
 * unless the other also lacks such a prefix.</li>
 * <li>If both versions have a numeric prefix, then compare them. The one with
 * the larger prefix comes second.</li>
 * <li>If the numeric prefixes are equal, use java.lang.String's compareTo()
 * method on the remaining parts; if both lack a numeric prefix, on the entire strings.</li>
 * <li>Missing components are treated as "0".</li>
 * <li>If all components compare equal, the versions are considered equal.</li>
 * </ol>
 * <p>
 * The version object can be created as a pre-parsed set of String-s that
 * compose the whole version, or from a single dot delimited string.
 * For example: "2.3.4" can be created as the version: {"2",
 * "3", "4"} or from the string "2.3.4".
 * 
 */
@Immutable
@Deprecated
public final class Version implements Comparable<Version>, XMLable, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The generic "cannot determine version" value that is formally named
     * in the java representation.
     */
    public static final Version UNKNOWN = new Version("UNKNOWN");

    /* Used for treating the absence of a component like 0 */
    private static final String ZERO_COMPONENT = "0";

    /* Used for treating the simple addition of a component */
    private static final String ONE_COMPONENT = "1";

    /*
     * XML storage constants
     */
    public static final String VERSION_TAG = "version";

    /* Dot delimiter */
    public static final String DELIM = ".";

    /**
     * Never shared with callers. It holds at least one element unless built from an empty
     * String[]. Elements never contain DELIM.
     */
    private final String[] components;

    /**
     * Simple factory method that creates an instance of this object from a string-based
     * representation of the class.
     * 
     * @param string a non-null string representation of the version object.
     * @return non-null instance of the version object extracted from the string-based representation.
     */
    public static Version fromString (String string)
    {
        return new Version(string);
    }

    /**
     * Creates a default instance of the version object (representing "0.0").
     */
    public Version() {
        // Two components, so this prints as "0.0", while Version("") prints as "0". The two still
        // compare equal.
        this(ZERO_COMPONENT, ZERO_COMPONENT);
    }

    /**
     * Creates a two component version 
     * 
     * @param firstComponent
     *            major component that makes up the version number.
     * @param secondComponent
     *            minor component that makes up the version number.
     */
    public Version(String firstComponent, String secondComponent) {
        // Java requires the this(...) call first. A null first or second component is therefore
        // only rejected after the array is built, but before the caller gets the object.
        this(firstComponent, secondComponent, null, null, true);

        CheckParameter.notNull(firstComponent, "firstComponent");
        CheckParameter.notNull(secondComponent, "secondComponent");
    }

    /**
     * 
     * Creates a three component version 
     * 
     * @param firstComponent
     *            major component that makes up the version number.
     * @param secondComponent
     *            minor component that makes up the version number.
     * @param thirdComponent
     *            third component that makes up the version number.
     */
    public Version(String firstComponent, String secondComponent,
            String thirdComponent) {
        // Same order as above. Without the checks, a null third component would silently give a
        // two-component version.
        this(firstComponent, secondComponent, thirdComponent, null, true);

        CheckParameter.notNull(firstComponent, "firstComponent");
        CheckParameter.notNull(secondComponent, "secondComponent");
        CheckParameter.notNull(thirdComponent, "thirdComponent");
    }
    
    /**
     * 
     * Creates a four component version 
     * 
     * @param firstComponent
     *            major component that makes up the version number.
     * @param secondComponent
     *            minor component that makes up the version number.
     * @param thirdComponent
     *            third component that makes up the version number.
     * @param fourthComponent
     *            fourth component that makes up the version number.
     */
    public Version(String firstComponent, String secondComponent,
            String thirdComponent, String fourthComponent) {
        // Same order as above. A null fourth component would otherwise give a three-component
        // version.
        this(firstComponent, secondComponent, thirdComponent, fourthComponent, true);

        CheckParameter.notNull(firstComponent, "firstComponent");
        CheckParameter.notNull(secondComponent, "secondComponent");
        CheckParameter.notNull(thirdComponent, "thirdComponent");
        CheckParameter.notNull(fourthComponent, "fourthComponent");
    }

    /**
     * Allows for the creation of a complex version number composed of any
     * number of String components. In practice, it's recommended that add most
     * components that are used as dot delimited strings make up a version
     * number.
     * 
     * @param components
     *            each component of the version. The order that these components
     *            are added determine how serialized versions are stored and
     *            displayed. For example, "1.1.2" would be composed of:
     *            <ol>
     *            <li>"1"</li>
     *            <li>"1"</li>
     *            <li>"2"</li>
     *            </ol>
     */
    public Version(String[] components) {
        // A null array throws NullPointerException here. An empty array passes and gives a version
        // with zero components.
        for (int i = 0; i < components.length; i++) {
            CheckParameter.notNull(components[i], "components[" + i + "]");
            checkComponentValidity( components[i], "components[" + i + "]" );
        }

        // Cloned so later changes to the caller's array cannot alter this object.
        this.components = components.clone();
    }

        /**
	 * Creates a version of two to four components; a null third component
	 * ends the version after the second, a null fourth component ends it
	 * after the third.
	 * 
	 * @param firstComponent
	 *            major component that makes up the version number.
	 * @param secondComponent
	 *            minor component that makes up the version number.
	 * @param thirdComponent
	 *            third component that makes up the version number.
	 * @param fourthComponent
	 *            fourth component that makes up the version number.
	 */
	private Version(String firstComponent, String secondComponent, String thirdComponent, String fourthComponent,
			@SuppressWarnings("unused")
			boolean privateConstruction) {
		// Null is accepted here because null third and fourth components mean "absent".
		checkComponentValidity(firstComponent, "firstComponent");
		checkComponentValidity(secondComponent, "secondComponent");
		checkComponentValidity(thirdComponent, "thirdComponent");
	    checkComponentValidity(fourthComponent, "fourthComponent");
		
		// A null third component ends the version even when a fourth is given: ("1","2",null,"4")
		// gives 1.2.
		if( thirdComponent == null )
		{
			components = new String[] { firstComponent, secondComponent };
		}
		else if( fourthComponent == null)
		{
	        components = new String[] { firstComponent, secondComponent, thirdComponent };
		}
		else
		{
	        components = new String[] { firstComponent, secondComponent, thirdComponent , fourthComponent};
		}
	}


    /**
     * Creates a version from a string representation of that version. The
     * syntax for that is identical to that used by toString() and
     * toStringRepresentation().
     * 
     * @param representation
     *            a non-null String in the form
     *            component1=Version.DELIM=component2 ... =Version.DELIM=componentN.
     *            If empty, the version object is defaulted to the dummy value
     *            "0".
     * @throws NullPointerException
     *             if representation is null.
     */
    public Version(String representation) {
        CheckParameter.notNull(representation, "representation");

        // StringTokenizer skips empty tokens. "1..2" parses to {"1","2"} and ".1." to {"1"}.
        StringTokenizer tokens = new StringTokenizer(representation, DELIM);

        /*
         * Allocate an unknown number of tokens (until there are no more tokens,
         * then create an array of the tokens.
         */
        ArrayList<String> temporaryRepresentation = new ArrayList<String>();

        // Only an empty or dots-only string, such as "" or "...", reaches the else branch and
        // becomes "0".
        if (tokens.hasMoreTokens()) {
            while (tokens.hasMoreTokens()) {
                temporaryRepresentation.add(tokens.nextToken());
            }
        } else {
            /* Take the simple batch of '' as 0 */
            temporaryRepresentation.add(ZERO_COMPONENT);
        }

        this.components = temporaryRepresentation
                .toArray(new String[0]);
    }

    /**
     * Creates an instance of this object from an XML element. The interior text
     * of the element must contain the version representation of the object.
     * 
     * @param xml
     *            XML element containing the version representation within the
     *            element.
     */
    public Version(XML xml) {
        this(xml.getText());
    }

    /**
     * Computes the number of components making up this version number.
     * 
     * @return a non-zero value that contains the number of components making up
     *         this version.
     */
    public int getNumberOfComponents() {
        // Zero only for a version built from an empty String[].
        return components.length;
    }

    /*
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Version other) {
        CheckParameter.notNull(other, "other");

        /*
         * Take a simple check to compare versions. If it's the current version
         * and the comparitor is anything else, the two objects cannot match no
         * matter what, so always return "greater than".
         */
        if (this == Versions.CURRENT) {
            // CURRENT is matched by identity. It ranks above every other version, including one
            // parsed from "Current", which is therefore not equal to it.
            return other == Versions.CURRENT ? 0 : 1;
        } else if (other == Versions.CURRENT) {
            return -1;
        }

        /*
         * Compare the two versions by looking at each respective component;
         * a component missing from the shorter version counts as "0". This
         * allows the "2.13" to be considered later than "2.12.1"; something
         * that couldn't be considered by a simple tokenized string compare.
         */
        int compareUpTo = java.lang.Math.max( getNumberOfComponents(), other
                .getNumberOfComponents() );

        // The index is 1-based to match getNthComponent. Positions past the shorter version read
        // "0", so 1.0 equals 1.0.0.
        for (int ndx = 1; ndx <= compareUpTo; ndx++) {
            /*
             * Get the two respective components, and then attempt to compare
             * them
             */
            String thisComponent = this.getNthComponent(ndx);

            String otherComponent = other.getNthComponent(ndx);

            // Non-zero results can be any int taken from String.compareTo or Integer.compareTo, so
            // only the sign has meaning.
            int comparisonResult = compareComponents(thisComponent,
                    otherComponent);

            /*
             * Was the result indicitive of-a comparison result that made sense?
             * If so, return a value indicative of such.
             */
            if (comparisonResult != 0) {
                return comparisonResult;
            }
        }

        /*
         * Can only get here if every compared component matched.
         */
        return 0;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Version)) {
            return false;
        }

        // Equality follows compareTo, so "1", "1.0" and "01" all equal each other. hashCode must
        // agree with this.
        return compareTo((Version) obj) == 0;
    }

    /*
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
		final int PRIME = 31;
		int result = 1;
        // Only components with a non-zero numeric prefix are hashed. This lets "1" and "1.0.0",
        // which compare equal, share a hash.
        for( String component: components)
        {
            Pair<Integer,String> portions = split( component );

            // Components without a numeric prefix never affect the hash: "Alpha" and "Beta" both
            // hash to 1.
            if( portions.getFirst() != null ) {
                if( portions.getFirst().intValue() != 0 )
                    result = PRIME * result + split(component).hashCode();
            }
		}
		return result;

    }

    /**
     * Simple method that returns the first component of this version object.
     * 
     * @return returns the first component of this object. -- Equivalent to
     *         getNthComponent( 1 ).
     */
    public String getFirstComponent() {
        return getNthComponent(1);
    }

    /**
     * Simple method that returns the second component of this version object.
     * 
     * @return returns the second component of this object. -- Equivalent to
     *         getNthComponent( 2 ).
     */
    public String getSecondComponent() {
        return getNthComponent(2);
    }
    
    /**
     * Simple method that returns the third component of this version object.
     * 
     * @return returns the third component of this object. -- Equivalent to
     *         getNthComponent( 3 ).
     */
    public String getThirdComponent() {
    	   return getNthComponent(3);
    }    

    
    /**
     * Simple method that returns the fourth component of this version object.
     * 
     * @return returns the fourth component of this object. -- Equivalent to
     *         getNthComponent( 4 ).
     */
    public String getFourthComponent() {
    	   return getNthComponent(4);
    }
 
    /**
     * Obtains the nth component of this version number. This is 1-based, so the
     * first component is the 1rst. If there is no nth component, this method
     * returns 0. In other words, all future components of a version have
     * dflt value of 0.
     * 
     * @param n
     *            index (1-based + postive) of which component to access.
     * @return string for the nth component.
     * @throws IllegalArgumentExcpetion
     *             if the 'n' is less than 1 (or negative).
     */
    public String getNthComponent(int n) {
        CheckParameter.positive(n, "n");

        String rv;

        // Positions past the end read "0": 2.7 gives "0" for n = 3.
        if (n > components.length) {
            rv = ZERO_COMPONENT;
        } else {
            rv = components[n - 1];
        }

        return rv;
    }

    /**
     * Delegates to the version increment strategy object passed in. Effectively, increments
     * this version in a fashion that is greater than this version.
     * 
     * @param versionIncrementStrategy non-null strategy object that increments the version.
     * @return new version with at least one component greater in magnitude than this version.
     */
    public Version getNextVersion (VersionIncrementStrategy versionIncrementStrategy)
    {
        CheckParameter.notNull(versionIncrementStrategy, "versionIncrementStrategy" );
        // The strategy's result is returned as is; nothing here checks that it is greater.
        return versionIncrementStrategy.incrementVersion(this);
    } 
    
    /**
     * Since versions have a ranked structure, this method computes a version that is
     * greater than this version. Version's are incremented as follows:
     * <ol>
     * <li>If this version has fewer components than 'componentToIncrement', the missing
     * components are added as 0 and the component at 'componentToIncrement' is set to 1.
     * For example, 1.0 returns 1.0.0.1 if 'componentToIncrement' is 4.</li>
     * <li>Otherwise the numeric prefix of the component at 'componentToIncrement' is
     * incremented (a component without numeric prefix becomes 1) and all following
     * components are set to 0. For example, 1.0.1 returns 1.1.0 if
     * 'componentToIncrement' is 2.</li>
     * </ol>
     * The current version pointer is treated like the default version.
     * 
     * @param componentToIncrement index of which component to increment
     *              (must be greater than 0); If there are less components making up the
     *              version, than this number signified how many component
     *              (max) to add.
     * @return non-null object that is in turn greater than this version. 
     * @throws IllegalArgumentException
     *                  if 'n' is less than or equal to 0.
     */
    public Version getNextVersion(int componentToIncrement) {
        CheckParameter.positive(componentToIncrement, "componentToIncrement" );

        // CURRENT is treated as 0.0, so CURRENT.getNextVersion(2) gives 0.1, which still compares
        // below CURRENT.
        if (this == Versions.CURRENT) {
            return new Version().getNextVersion(componentToIncrement);
        }

        Version rv;

        // Example: 19.3 with componentToIncrement 4 gives 19.3.0.1. The gap is filled with "0" and
        // the new last component is "1".
        if (componentToIncrement > getNumberOfComponents()) {
            /*
             * Everything to the right of the next component is 0. Note: the
             * simple addition of a version need not be 1, for example: 19.3
             * would become 19.3.0.1
             */
            String[] newComponents = new String[componentToIncrement];
            Arrays.fill(newComponents, ZERO_COMPONENT);

            System.arraycopy(this.components, 0, newComponents, 0,
                    this.components.length);

            newComponents[componentToIncrement - 1] = ONE_COMPONENT;

            rv = new Version(newComponents);
        } else {
            String[] newComponents = this.components.clone();

            // Only the numeric prefix is kept: "3Beta" becomes "4", and "Beta" becomes "1".
            newComponents[componentToIncrement - 1] = increment(newComponents[componentToIncrement - 1]);

            // Later components reset to "0" and the count is kept: 1.0.1 with 2 gives 1.1.0.
            for (int i = componentToIncrement; i < newComponents.length; i++) {
                newComponents[i] = ZERO_COMPONENT;
            }

            rv = new Version(newComponents);
        }

        return rv;
    }

    /**
     * Returns a string that represents the version, the same string that any
     * instance of this class can be built off of.
     * 
     * @see #toStringRepresentation()
     * @return non-null string that represents this object.
     */
    public String toString() {
        return toStringRepresentation();
    }

    /**
     * Returns a string that represents the version, the same string that any
     * instance of this class can be built off of. Each component of the version
     * is delimited by a Version.DELM element.
     * 
     * @see #toString()
     * 
     * @return non-null string that represents this object.
     */
    public String toStringRepresentation() {
        // Starting from getNthComponent(1) makes a zero-component version print as "0".
        StringBuffer rv = new StringBuffer(getNthComponent(1));

        for (int ndx = 2; ndx <= getNumberOfComponents(); ndx++) {
            rv.append(DELIM).append(getNthComponent(ndx));
        }

        return rv.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garvatix.common.xml.XMLable#toXML()
     * 
     */
    public XML toXML() {
        XML xml = new XML(VERSION_TAG);
        xml.setText(toStringRepresentation());
        return xml;
    }

    /*
     * Unsupported operation. The constructor that takes in an XML object should
     * be called instead.
     */
    public void fromXML(XML xml) throws UnsupportedOperationException {
        // Always throws. Fields are final, so XML input goes through the Version(XML) constructor.
        throw new UnsupportedOperationException(
                "Call constructor accepting XML");
    }


    /*
     * Rejects a component that contains the delimiter. A null component is
     * accepted.
     */
    private void checkComponentValidity(String component, String paramName) {
        assert( paramName != null );
        assert( paramName.length() != 0 );

        // Null passes so that the private constructor can mark absent trailing components.
        if( component != null )
        {
            /* Since the version object uses DOT as a delimitor, don't allow this to be a version counter piece */
            if( component.indexOf( Version.DELIM ) != -1 )
            {
                // A component holding DELIM would reparse as several components: "1.2" as one
                // component comes back as {"1","2"}.
                throw new IllegalArgumentException("Version components cannot contain the Version.DELM character: " +
                    paramName + "=" + component );
            }
        }
     }

    /*
     * Internal method for comparing two String version components. Function and
     * return code meanings are as follows:
     * 
     * <dl>
     * <dt>0</dt>
     * <dd>if each individual component matches each other.</dd>
     * <dt>&gt; 0</dt>
     * <dd>if the first version component is greater than the second version
     * component.</dd>
     * <dt>&lt; 0</dt>
     * <dd>if the first version component is less than the second version
     * component.</dd>
     * </dl>
     */
    private int compareComponents(String lhs, String rhs) {
        assert (lhs != null);
        assert (rhs != null);

        int rv;
        Pair<Integer,String> lhsPortions = split( lhs );
        Pair<Integer,String> rhsPortions = split( rhs );

        if( lhsPortions.getFirst() != null )
        {
            if( rhsPortions.getFirst() == null )
            {
                // A numeric prefix ranks below text-only components: "5" < "Alpha", so 1.Alpha >
                // 1.5 and UNKNOWN > 2.
                rv = -1;
            }
            else if( lhsPortions.getFirst().equals( rhsPortions.getFirst() ) )
            {
                // Equal prefixes fall back to String.compareTo on the remainder. "1" < "1Beta" <
                // "1a", because uppercase sorts before lowercase. "01" equals "1".
                rv = lhsPortions.getSecond().compareTo( rhsPortions.getSecond() );
            }
            else
            {
                // Prefixes compare as numbers: "10" > "9", although "10" sorts before "9" as a
                // string.
                rv = lhsPortions.getFirst().compareTo(
                        rhsPortions.getFirst() );
            }
        }
        else if( rhsPortions.getFirst() != null )
        {
            rv = 1;
        }
        else
        {
            // Both components are text-only, so the whole strings are compared.
            rv = lhsPortions.getSecond().compareTo( rhsPortions.getSecond() );
        }
            
        return rv;
    }

    /*
     * Collects the numeric prefix (if any) of the component, and also the
     * remainder of the component after the numeric prefix. If there is
     * no numeric prefix, null is returned as the prefix and the string is returned
     * unaltered as the postfix.
     */
    private Pair<Integer,String> split( String component )
    {
        assert( component != null );

        int i;

        for (i = 0; i < component.length(); i++) {
            if (!Character.isDigit(component.charAt(i))) {
                break;
            }
        }
        
        final int firstNonDigitIndex = i;

        // No leading digit gives a null prefix. An empty component gives (null, "").
        if( firstNonDigitIndex > 0 )
        {
            // A digit run beyond int range, such as "3000000000", throws NumberFormatException. It
            // then surfaces from compareTo, hashCode and increment.
            return Pair.newInstance( 
                    new Integer(component.substring(0, firstNonDigitIndex)),
                    component.substring(firstNonDigitIndex)
                );
        }
        else
        {
            return Pair.newInstance(
                    null, component );
        }
    }

    /*
     * Given a string token, returns the incremented version. If the token does
     * not have a number portion to it, the constant One is returned.
     * 
     * @param component non-null, non-empty string containing the component to increment
     * @return non-null, non-empty string containing the incremented component.
     */
    private String increment(String component) {
        assert (component != null);

        String rv;
        Integer current = split( component ).getFirst();

        if( current != null )
        {
            // The rebuilt string drops leading zeros and any suffix: "007b" becomes "8".
            rv = "" + (current.intValue() + 1);
        }
        else
        {
            rv = ONE_COMPONENT;
        }

        return rv;
    }
}
