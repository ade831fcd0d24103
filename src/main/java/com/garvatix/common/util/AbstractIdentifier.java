package com.garvatix.common.util;

import java.io.Serializable;
import java.util.UUID;

import net.jcip.annotations.Immutable;

/**
 * This class provides a UUID-based implementation of the {@link Identifier}
 * interface.
 * 
 */
@Immutable
@Deprecated
public abstract class AbstractIdentifier implements Identifier, Serializable
{
    /**
     * Serialization id.
     */
    private static final long serialVersionUID = 77701664976456843L;

    /**
     * Parses the UUID that follows the prefix. For prefix "ID:" the input "ID:" followed by a
     * 36-character UUID yields that UUID. Every rejection, including a malformed UUID, surfaces as
     * InvalidIDFormatException.
     */
    private static UUID extractUUID(String prefix, String representation)
        throws InvalidIDFormatException
    {
        CheckParameter.nonEmptyString(prefix, "prefix");
        CheckParameter.notNull(representation, "representation");
        // An empty string is rejected here with the format error rather than reaching the prefix
        // test.
        if (representation.length() == 0)
        {
            throw new InvalidIDFormatException(MessageCatalog
                .getMessage("IDENTIFIER_INVALID_ID_FORMAT", representation));
        }
        if (!representation.startsWith(prefix))
        {
            throw new InvalidIDFormatException(MessageCatalog
                .getMessage("IDENTIFIER_INVALID_ID_FORMAT", representation));
        }
        try
        {
            // The parse failure is kept as the cause of the wrapped exception.
            return UUID.fromString(representation.substring(prefix.length()));
        }
        catch (IllegalArgumentException ex)
        {
            throw new InvalidIDFormatException(MessageCatalog.getMessage(
                "IDENTIFIER_INVALID_ID_FORMAT", representation), ex);
        }
    }

    private final String prefix;
    private final UUID uuid;
    /**
     * Transient, so a deserialized instance starts with no cached string and rebuilds it on first
     * use.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS", justification = "Impossible for clients to see null value.")
    private transient String cachedStringRepresentation;

    /**
     * Only an assert is used here because both callers pass a non-null UUID: one from
     * UUID.randomUUID, the other from extractUUID, which returns a value or throws.
     */
    private AbstractIdentifier(String prefix, UUID uuidObject)
    {
        CheckParameter.nonEmptyString(prefix, "prefix");

        assert uuidObject != null;

        this.prefix = prefix;
        this.uuid = uuidObject;
    }

    /**
     * Creates a <code>Identifier</code> with the given string representation
     * generated from previous calls to {@link #toStringRepresentation()}.
     * 
     * @param stringRepresentation
     *            a string representation of a <code>Identifier</code>
     *            generated from previous calls to {@link #toStringRepresentation}.
     * @throws InvalidIDFormatException
     *             if the <code>stringRepresentation</code> does not conform
     *             to the expected format. The exception will contain a
     *             localized description of the error that occurred.
     */
    protected AbstractIdentifier(String prefix, String stringRepresentation)
        throws InvalidIDFormatException
    {
        this(prefix, extractUUID(prefix, stringRepresentation));
    }

    /**
     * Creates a new <code>Identifier</code> with a globally unique value and a
     * class-specific prefix.
     */
    protected AbstractIdentifier(String prefix)
    {
        this(prefix, UUID.randomUUID());
    }

    /**
     * For debugging.
     * 
     */
    @Override
    public String toString()
    {
        return "[" + this.getClass().getSimpleName() + " stringRepresentation=" + toStringRepresentation()
            + "]";
    }

    /**
     * Note: Not all <code>Identifier</code>s guarantee correct ordering
     * when using this method (ie, it may return <code>String</code>s that
     * will not be ordered correctly when using the <code>String.compareTo</code>
     * method. See the javadoc comment in the <code>Identifier</code>
     * interface for details.)
     */
    @Override
    public String toStringRepresentation()
    {
        // The field is read once into a local, so the value returned is the one that was checked.
        // Concurrent callers may each build the string, but they all build the same value.
        String localCache = cachedStringRepresentation;
        if (localCache != null)
        {
            return localCache;
        }
        else
        {
            cachedStringRepresentation = prefix + uuid.toString();
            return cachedStringRepresentation;
        }
    }

    /**
     * Equality and hash use only the UUID and the exact runtime class. The prefix plays no part,
     * so two instances of one class with different prefixes but the same UUID are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final AbstractIdentifier other = (AbstractIdentifier) obj;
        return uuid.equals(other.uuid);
    }

    @Override
    public int hashCode()
    {
        return uuid.hashCode();
    }

}
