/*
 * Builds initialized CBC ciphers with PKCS5 padding from a raw shared secret, for Triple DES or
 * 128-bit AES, in either encrypt or decrypt mode. Each method fits the secret into a fixed-size
 * key buffer and takes the initialization vector from that same buffer. Checked setup failures are
 * wrapped in CipherGenerationFailureException, and runtime exceptions pass through unchanged.
 */
package com.garvatix.common.encryption;

import com.garvatix.common.util.MessageCatalog;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherFactory {
	
	public static Cipher generateTripleDESCipher(byte[] sharedSecret, boolean encrypt) throws CipherGenerationFailureException {
		Cipher	result	= null;
		
		try {
			// Ensure that key is of correct length for DESede
			byte[] keyBytes = new byte[24];
			// Copies at most 24 bytes. A 16-byte secret fills bytes 0..15 and leaves 16..23 zero,
			// and a 30-byte secret is cut to its first 24 bytes. A null secret throws
			// NullPointerException here, which is rethrown untranslated.
			int length = Math.min(keyBytes.length, sharedSecret.length);
			System.arraycopy(sharedSecret, 0, keyBytes, 0  /* destination position*/, length);

			DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey key = keyFactory.generateSecret(spec);

			// The vector is the first 8 key bytes, which matches the DESede block size.
			IvParameterSpec paramSpec = new IvParameterSpec(keyBytes, 0, 8);
			result = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			result.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
						key,
						paramSpec);
		}
		catch (RuntimeException ex) {
			// do not translate
			throw ex;
		}
		catch (Exception ex) {
			throw new CipherGenerationFailureException(MessageCatalog.getMessage("CIPHER_INIT_FAILED"), ex);
		}
		
		return result;
	}
	
	public static Cipher generateAESCipher(byte[] sharedSecret, boolean encrypt) throws CipherGenerationFailureException {
		Cipher	result	= null;
		
		try {
			// Ensure that vector is of correct length for AES/128-bit
			byte[] keyBytes = new byte[16];
			int length = Math.min(keyBytes.length, sharedSecret.length);
			System.arraycopy(sharedSecret, 0, keyBytes, 0  /* destination position*/, length);

			// The same 16-byte buffer serves as both key and vector, because the AES block is also
			// 16 bytes.
			IvParameterSpec paramSpec = new IvParameterSpec(keyBytes);
			SecretKey key = new SecretKeySpec(keyBytes, "AES");

			result = Cipher.getInstance("AES/CBC/PKCS5Padding");
			result.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
							key,
							paramSpec);
		}
		catch (RuntimeException ex) {
			// do not translate
			throw ex;
		}
		catch (Exception ex) {
			throw new CipherGenerationFailureException(MessageCatalog.getMessage("CIPHER_INIT_FAILED"), ex);
		}
		
		return result;
	}
}
