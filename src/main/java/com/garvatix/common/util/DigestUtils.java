package com.garvatix.common.util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**<p>
 * Utility methods for use with message digests.
 */
public class DigestUtils
{
    /**
     * The algorithm name passed to MessageDigest.getInstance. Changing it changes every digest
     * produced, and digests stored earlier would no longer compare equal.
     */
    public final static String ENCRYPT_ALGORITHM = "MD5";

    /** Creates an MD5 digest for the specified string. Returns the raw bytes
     * of the digest. See the encodeDigestToBase64 method
     * for information about turning the digest into something safe to use as a file name or
     * in an HTTP request
     * @param aString A non-null string representation of the object to digest.
     * @return the digest bytes, or null if MD5 is not available.
     */
    public static byte[] createDigest(String aString)
    {
        // The digest stays null if the algorithm is unavailable, so callers must handle a null
        // result.
        byte[] digest = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance(ENCRYPT_ALGORITHM);
            // Bytes come from the platform default charset, so the same text can digest
            // differently under another default.
            byte[] bytes = aString.getBytes();
            digest = md.digest(bytes);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            nsae.printStackTrace();
        }

        return digest;

    }

    /** Encodes the supplied digest into a base 64 encoded string
     * @param digest An MD5 digest.
     * @return String The base 64 encoded version of the supplied MD5 digest.
     */
    public static String encodeDigestToBase64(byte[] digest)
    {
        return Base64Utils.encodeToBase64(digest);
    }

    /**
     * Decodes a base64 encoded string to a digest.
     * @param aString a base-64 encoded digest
     * @return byte[] the digest
     */
    public static byte[] decodeBase64ToDigest(String aString)
        throws IOException
    {
        return Base64Utils.decodeBase64ToBytes(aString);
    }

    /**
     * Compares two digests using their byte arrays. If the contents of two byte arrays is the same,
     * the arrays are considered equivolent.
     * @param digest1 one of the digests to compare.
     * @param digest2 one of the digests to compare.
     * @return boolean true if the digest byte arrays are equivolent.
     */
    public static boolean areDigestsEqual(byte[] digest1, byte[] digest2)
    {
        // Arrays.equals treats two null arrays as equal and a null against a non-null array as
        // unequal. Two null results from createDigest therefore compare equal.
        return Arrays.equals(digest1, digest2);
    }

}
