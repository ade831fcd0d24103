/*
 * Wraps a non-empty string as an immutable, serializable revision value. Equality, hashing and
 * ordering all delegate to that string, so two revisions are equal exactly when their strings are
 * equal.
 */
package com.zaldetra.ao.common.util;

import com.garvatix.common.util.CheckParameter;

import java.io.Serializable;

import net.jcip.annotations.Immutable;

@Immutable
public final class Revision implements Comparable<Revision>, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String stringRepresentation;

    /**
     * Private, so fromStringRepresentation is the only way to create one; the string is checked
     * before it is stored.
     */
    private Revision(String stringRepresentation)
    {
        CheckParameter.nonEmptyString(stringRepresentation, "stringRepresentation");
        this.stringRepresentation = stringRepresentation;
    }

    public String toStringRepresentation()
    {
        return stringRepresentation;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        if (!(object instanceof Revision))
        {
            return false;
        }
        Revision revision = (Revision)object;
        return stringRepresentation.equals(revision.stringRepresentation);
    }

    @Override
    public int hashCode()
    {
        // Combines the string's hash with the usual 17/37 mix, so equal revisions always hash
        // alike.
        int result = 17;
        result = (37 * result) + stringRepresentation.hashCode();
        return result;
    }

    @Override
    public int compareTo(Revision revision)
    {
        // Ordering is lexicographic on the text, so "10" sorts before "9"; revisions are not
        // compared as numbers.
        return stringRepresentation.compareTo(revision.stringRepresentation);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[Revision (");
        sb.append("stringRepresentation=").append(stringRepresentation);
        sb.append(")]");
        return sb.toString();
    }

    public static Revision fromStringRepresentation(String stringRepresentation)
    {
        return new Revision(stringRepresentation);
    }
}
