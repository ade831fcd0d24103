package com.garvatix.common.encryption;

/**
 * Encryption Engine is the interface implemented in order encrypt/decrypt sensitive data.
 * Any new implementation of this interface can be added to the {@link EncryptionTypeEnum}.
 * 
 */
@Deprecated
public interface EncryptionEngine {

	/**
	 * This method encrypts the passed in text String.
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public String encrypt(String text) throws Exception;
	
	/**
	 * This method decrypts the passed in text String.
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public String decrypt(String text) throws Exception;
	
	
	/**
	 * This method returns the internal EncryptionTypeEnum
	 * @return
	 */
	public EncryptionTypeEnum getEncryptionType();
}
