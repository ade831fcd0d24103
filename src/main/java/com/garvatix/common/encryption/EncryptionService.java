/*
 * Symmetric encryption with a raw shared key: encrypt turns text into cipher bytes, and decrypt
 * turns those bytes back into plain bytes.
 */
package com.garvatix.common.encryption;

public interface EncryptionService {
	byte[] encrypt(byte[] sharedSecretKey, String data, EncryptionAlgorithm algorithm) throws 
			CipherGenerationFailureException, UnsupportedAlgorithmException, EncryptionFailureException;
	
	byte[] decrypt(byte[] sharedSecretKey, byte[] encryptedData, EncryptionAlgorithm algorithm) throws CipherGenerationFailureException,
			UnsupportedAlgorithmException, EncryptionFailureException;
}
