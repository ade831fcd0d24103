package com.garvatix.common.encryption;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for dealing with encrypted contents, etc.
 * 
 */
@Deprecated
public class EncryptionUtils {
	private static Map<EncryptionTypeEnum, EncryptionEngine> encryptionEngines = 
		Collections.synchronizedMap(new HashMap<EncryptionTypeEnum, EncryptionEngine>());

	/**
	 * This method encrypts the passed in text String.
	 * @param encryptionType
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(EncryptionTypeEnum encryptionType, String text) throws Exception {
		String returnText = null;
		
		if (encryptionType.equals(EncryptionTypeEnum.PLAIN)) {
			returnText = text;
		}
		else {
			returnText = getEncryptionEngine(encryptionType).encrypt(text);
		}
		return returnText;
	}
	
	/**
	 * This method decrypts the passed in text String.
	 * @param encryptionType
	 * @param text
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(EncryptionTypeEnum encryptionType, String text) throws Exception {
		String returnText = null;
		
		if (encryptionType.equals(EncryptionTypeEnum.PLAIN)) {
			returnText = text;
		}
		else {
			returnText = getEncryptionEngine(encryptionType).decrypt(text);
		}
		
		return returnText;
	}
	
	/**
	 * This method returns an encryption engine for the type of the passed in type.
	 * @param type
	 * @return
	 * @throws Exception
	 */
	private static EncryptionEngine getEncryptionEngine(EncryptionTypeEnum type) throws Exception {
		if (! encryptionEngines.containsKey(type)) {
			EncryptionEngine engine = (EncryptionEngine) Class.forName(type.getEngineClass()).newInstance();
			encryptionEngines.put(type, engine);
		}
		return encryptionEngines.get(type);
		
	}
}
