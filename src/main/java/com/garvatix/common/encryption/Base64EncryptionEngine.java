/*
 * Adapts the deprecated EncryptionEngine contract to Base64 encoding and decoding through
 * Base64Utils, and reports itself as the BASE64 type.
 */
package com.garvatix.common.encryption;

import com.garvatix.common.util.Base64Utils;

@Deprecated
public class Base64EncryptionEngine implements EncryptionEngine {

	public String encrypt(String text) throws Exception {
		return Base64Utils.encodeToBase64(text);
	}

	public String decrypt(String text) throws Exception {
		return Base64Utils.decodeBase64ToString(text);
	}

	public EncryptionTypeEnum getEncryptionType() {
		return EncryptionTypeEnum.BASE64;
	}

}
