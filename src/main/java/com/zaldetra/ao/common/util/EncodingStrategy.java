package com.zaldetra.ao.common.util;

/**
 * Defines an interface for encoding an entity into a different form, and an inverse decode operation.
 * @param <T> The entity type to encode and decode.
 * @param <U> The type to hold the encoded representation of T.
 */
public interface EncodingStrategy<T, U>
{
    /**
     * Encodes the given entity to some other datatype.
     * @param t The entity to encode.
     * @return The encoded form of the given object.
     * @throws EncodeFailedException If the encoding operation failed.
     */
    U encode(T t) throws EncodeFailedException;

    /**
     * Decodes the given encoded entity into an object.
     * @param u The encoded entity to decode.
     * @return The decoded object.
     * @throws DecodeFailedException If the decoding operation failed.
     */
    T decode(U u) throws DecodeFailedException;
}
