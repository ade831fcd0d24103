/*
 * Names the algorithms a caller may request; DefaultEncryptionService accepts only AES and DESede.
 */
package com.garvatix.common.encryption;

public enum EncryptionAlgorithm {
	AES,
	DES,
	DESede,
	Blowfish,
	RSA
}
