/*
 * Performs one-shot symmetric encryption and decryption by picking a CipherFactory cipher for the
 * requested algorithm and running doFinal over the whole input. Both public methods go through
 * getCipher first, so an unsupported algorithm or a failed cipher setup is reported before any
 * data is processed. Padding and block-size errors from doFinal become EncryptionFailureException,
 * and runtime exceptions propagate unchanged.
 */
package com.garvatix.common.encryption;

import com.garvatix.common.util.MessageCatalog;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

class DefaultEncryptionService implements EncryptionService {

	public byte[] decrypt(byte[] sharedSecretKey, byte[] encryptedData, EncryptionAlgorithm algorithm) throws CipherGenerationFailureException,
			UnsupportedAlgorithmException, EncryptionFailureException {

		byte[] rv = null;
		
		Cipher cipher = getCipher(sharedSecretKey, algorithm, false /* not encrypt, i.e. decrypt */);
		
		try {
			// Ciphertext must be a whole number of 8-byte (DESede) or 16-byte (AES) blocks,
			// otherwise IllegalBlockSizeException is raised; a mismatched key or corrupted data
			// can raise BadPaddingException.
			rv = cipher.doFinal(encryptedData);
		}
		catch (RuntimeException ex) {
			// do not translate
			throw ex;
		}
		catch (BadPaddingException bpe) {
			throw new EncryptionFailureException(MessageCatalog.getMessage("ENCRYPTION_FAILED_EXCEPTION"), bpe);
		}
		catch (IllegalBlockSizeException ibse) {
			throw new EncryptionFailureException(MessageCatalog.getMessage("ENCRYPTION_FAILED_EXCEPTION"), ibse);
		}
		
		return rv;
	}
	
	

	public byte[] encrypt(byte[] sharedSecretKey, String data, EncryptionAlgorithm algorithm) throws CipherGenerationFailureException, UnsupportedAlgorithmException,
			EncryptionFailureException {

		byte[] rv = null;
		
		Cipher cipher = getCipher(sharedSecretKey, algorithm, true /* encrypt */);
		
		try {
			// Text is converted with the platform default charset, so the decrypting side has to
			// decode with that same charset. A null data string throws NullPointerException.
			rv = cipher.doFinal(data.getBytes());
		}
		catch (RuntimeException ex) {
			// do not translate
			throw ex;
		}
		catch (BadPaddingException bpe) {
			throw new EncryptionFailureException(MessageCatalog.getMessage("ENCRYPTION_FAILED_EXCEPTION"), bpe);
		}
		catch (IllegalBlockSizeException ibse) {
			throw new EncryptionFailureException(MessageCatalog.getMessage("ENCRYPTION_FAILED_EXCEPTION"), ibse);
		}
		
		return rv;
	}
	
	
	
	private Cipher getCipher(byte[] sharedSecretKey, EncryptionAlgorithm algorithm, boolean isEncrypt) throws CipherGenerationFailureException,
			UnsupportedAlgorithmException {
		Cipher	rv		= null;

		// Only DESede and AES are handled, so DES, Blowfish and RSA reach the unsupported branch.
		// A null algorithm also lands there and fails on toString.
		if (algorithm == EncryptionAlgorithm.DESede) {
			rv = CipherFactory.generateTripleDESCipher(sharedSecretKey, isEncrypt);
		}
		else if (algorithm == EncryptionAlgorithm.AES) {
			rv = CipherFactory.generateAESCipher(sharedSecretKey, isEncrypt);
		}
		else {
			throw new UnsupportedAlgorithmException(MessageCatalog.getMessage("UNSUPPORTED_CRYPTO_ALGORITHM", algorithm.toString()));
		}
		
		return rv;
	}
}
