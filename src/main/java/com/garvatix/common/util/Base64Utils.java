/*
 * Wraps the commons-codec Base64 codec so bytes or text become Base64 strings and back; the String
 * overloads pass through the byte-array ones.
 */
package com.garvatix.common.util;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class Base64Utils
{

    public static String encodeToBase64(byte[] bytes)
    {
        return new String(Base64.encodeBase64(bytes));
    }
    
    public static String encodeToBase64(String string)
    {
        // getBytes here, and new String on decode, use the platform default charset.
        return encodeToBase64(string.getBytes());
    }

    public static byte[] decodeBase64ToBytes(String aString) throws IOException
    {
        return Base64.decodeBase64(aString.getBytes());
    }

    public static String decodeBase64ToString(String aString) throws IOException
    {
        return new String(decodeBase64ToBytes(aString));
    }

}
