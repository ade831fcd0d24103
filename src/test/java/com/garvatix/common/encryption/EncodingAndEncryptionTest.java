/*
 * Round-trips strings through the encoding utilities and bytes through the encryption service, the
 * cipher factory and the encryption utilities, checking each result against the input. The
 * encryption test loops over AES and triple DES with one shared key, then expects RSA to be
 * refused with a detail message naming the algorithm.
 */
package com.garvatix.common.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.garvatix.common.encoding.EncodingType;
import com.garvatix.common.encoding.EncodingTypeEnum;
import com.garvatix.common.encoding.EncodingUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class EncodingAndEncryptionTest {
    /**
     * Twenty-four ASCII bytes, a length that is a valid key size for both AES (192-bit) and triple
     * DES, so one key serves every algorithm in the loop.
     */
    private static final byte[] KEY = "0123456789abcdef01234567".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void encodesAndDecodesText() throws Exception {
        assertEquals("aGVsbG8=", EncodingUtils.encode(EncodingType.BASE64ENCODING, "hello"));
        assertEquals("hello", EncodingUtils.decode(EncodingType.BASE64ENCODING, "aGVsbG8="));
        assertEquals("hello", EncodingUtils.encode(EncodingType.PLAIN, "hello"));
        assertEquals("hi", EncodingUtils.decode(EncodingTypeEnum.BASE64, EncodingUtils.encode(EncodingTypeEnum.BASE64, "hi")));
        assertEquals("com.garvatix.common.encoding.Base64EncodingEngine", EncodingTypeEnum.fromString("Base64").getEngineClass());
    }

    @Test
    public void encryptsAndDecryptsWithAesAndTripleDes() throws Exception {
        EncryptionService service = EncryptionFactory.getFactory().createEncryptionService();
        for (EncryptionAlgorithm algorithm : new EncryptionAlgorithm[] {EncryptionAlgorithm.AES, EncryptionAlgorithm.DESede}) {
            byte[] secret = service.encrypt(KEY, "top secret", algorithm);
            // ISO-8859-1 maps each byte to exactly one char, so this checks that the plaintext
            // bytes appear nowhere in the ciphertext.
            assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("top secret"));
            assertEquals("top secret", new String(service.decrypt(KEY, secret, algorithm), StandardCharsets.UTF_8));
        }
        try {
            service.encrypt(KEY, "x", EncryptionAlgorithm.RSA);
            // Reached only if RSA is accepted; fail throws an AssertionError, which the catch
            // below does not intercept.
            fail();
        } catch (UnsupportedAlgorithmException e) {
            assertEquals("The algorithm \"RSA\" is not supported.", e.getDetail());
        }
        Cipher encrypt = CipherFactory.generateAESCipher(KEY, true);
        Cipher decrypt = CipherFactory.generateAESCipher(KEY, false);
        assertArrayEquals(new byte[] {1, 2, 3}, decrypt.doFinal(encrypt.doFinal(new byte[] {1, 2, 3})));
        assertEquals("plain", EncryptionUtils.decrypt(EncryptionTypeEnum.PLAIN, EncryptionUtils.encrypt(EncryptionTypeEnum.PLAIN, "plain")));
        assertEquals("b64", EncryptionUtils.decrypt(EncryptionTypeEnum.BASE64, EncryptionUtils.encrypt(EncryptionTypeEnum.BASE64, "b64")));
    }
}
