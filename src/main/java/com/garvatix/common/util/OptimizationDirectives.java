package com.garvatix.common.util;

import com.garvatix.common.xml.InvalidXMLFormatException;
import com.garvatix.common.xml.XML;
import com.garvatix.common.xml.XMLable;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An optimization directives set, an optimized set of {@link OptimizationDirective} instances.
 * <p>
 * Thread safe and immutable.
 */
public class OptimizationDirectives implements XMLable, Serializable {

    private static final long serialVersionUID = 1L;

    /** The name for the root element of the <code>OptimizationDirectives</code> XML block */
    public static final String ROOT_ELEMENT_NAME = "optimization-directives";

    /** The name for the child elements within the root of the <code>OptimizationDirectives</code> XML block */
    private static final String CHILD_ELEMENT_NAMES = "optimization-directive";

    /**
     * The {@link OptimizationDirectives} instance that includes zero {@link OptimizationDirective} instances.
     */
    @SuppressWarnings("unchecked")
    public static final OptimizationDirectives NONE = new OptimizationDirectives(Collections.emptySet());

    /**
     * Never null: the constructor always assigns a fresh HashSet, and nothing here reassigns or
     * changes it afterward. This is what makes instances immutable.
     */
    private final Set<OptimizationDirective> directives; // is a HashSet; immutable

    /**
     * Constructor.
     *
     * @param directives the {@link OptimizationDirective} instances set; not <code>null</code>. The instances will be
     *            copied into an internal set.
     */
    public OptimizationDirectives(Set<OptimizationDirective> directives) {
        // The set is copied, so later changes to the caller's set never reach this instance.
        // Duplicates by equals collapse, and a null set fails here.
        this.directives = new HashSet<OptimizationDirective>(directives);
    }

    /**
     * Create and return an {@link OptimizationDirectives} from the given <code>XML</code>
     *
     * @param xml the given XML, representing the {@link OptimizationDirectives}; not <code>null</code>. The xml is passed by
     * reference and must not be modified.
     * 
     * @return a new {@link OptimizationDirectives} instance; never <code>null</code>.
     * 
     * @throws InvalidXMLFormatException if the given <code>xml</code> contains invalid contents
     */
    public static OptimizationDirectives createFromXML(XML xml) throws InvalidXMLFormatException {
        OptimizationDirectives rv;

        XML[] optimizationDirectiveXmls = xml.getChildrenRef(CHILD_ELEMENT_NAMES);
        // An element with no directive children yields the shared NONE instance rather than a new
        // empty set.
        if (optimizationDirectiveXmls.length > 0) {
            Set<OptimizationDirective> directives = new HashSet<OptimizationDirective>();

            for (XML optimizationDirectiveXml : optimizationDirectiveXmls) {
                String key = optimizationDirectiveXml.getText();
                try {
                    // Repeated keys collapse into one entry. A key the persistor rejects with
                    // IllegalArgumentException is reported as malformed content of that child,
                    // which aborts the whole parse.
                    directives.add(OptimizationDirectivePersistor.INSTANCE.valueOf(key));
                } catch (IllegalArgumentException e) {
                    throw InvalidXMLFormatException.createForMalformedElementContent(optimizationDirectiveXml, key, xml);
                }
            }

            rv = new OptimizationDirectives(directives);
        } else {
            rv = NONE;
        }

        return rv;
    }

    /**
     * Returns the {@link OptimizationDirective} instances set.
     *
     * @return the {@link OptimizationDirective} instances set; an unmodifiable view of the set; never <code>null</code>
     */
    public Set<OptimizationDirective> getDirectives() {
        // A read-only view over the internal set, so callers cannot break immutability. A new view
        // is built on each call.
        return Collections.unmodifiableSet(this.directives);
    }

    /**
     * Returns whether this {@link OptimizationDirectives} includes the given {@link OptimizationDirective}
     * <code>false</code> otherwise.
     *
     * @param optimizationDirective the {@link OptimizationDirective} to check for; not <code>null</code>
     * @return whether this {@link OptimizationDirectives} includes the given {@link OptimizationDirective}
     */
    public boolean includes(OptimizationDirective optimizationDirective) {
        return this.directives.contains(optimizationDirective);
    }

    /*
     * (non-Javadoc)
     * @see com.garvatix.common.xml.XMLable#fromXML(com.garvatix.common.xml.XML)
     */
    public void fromXML(XML xml) throws UnsupportedOperationException {
        // cannot modify this immutable object
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * @see com.garvatix.common.xml.XMLable#toXML()
     */
    public XML toXML() {
        XML rv = new XML(ROOT_ELEMENT_NAME);

        // Children follow HashSet iteration order, so the order of elements in the output is
        // unspecified.
        for (OptimizationDirective directive : this.directives) {
            XML child = new XML(CHILD_ELEMENT_NAMES);
            // createFromXML reads this string form back with valueOf, so the two must stay inverse
            // of each other.
            child.setText(OptimizationDirectivePersistor.INSTANCE.toString(directive));

            rv.addChild(child);
        }

        return rv;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;

        int result = 1;

        // The directives field is never null here, so the result is 31 plus the set's hash. That
        // keeps it consistent with equals.
        result = PRIME * result + ((directives == null) ? 0 : directives.hashCode());

        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        // This uses getClass rather than instanceof, so a subclass instance never equals an
        // OptimizationDirectives. That keeps equals symmetric.
        if (getClass() != obj.getClass()) return false;

        OptimizationDirectives other = (OptimizationDirectives) obj;

        if (directives == null) {
            if (other.directives != null) return false;
        } else if (!directives.equals(other.directives)) return false;

        return true;
    }
}
