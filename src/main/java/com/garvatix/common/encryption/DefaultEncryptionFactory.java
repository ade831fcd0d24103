/*
 * Fallback factory used when no factory class is configured; each call returns a new
 * DefaultEncryptionService.
 */
package com.garvatix.common.encryption;

final class DefaultEncryptionFactory extends EncryptionFactory {
	@Override
	public EncryptionService createEncryptionService() {
		return new DefaultEncryptionService();
	}
}
