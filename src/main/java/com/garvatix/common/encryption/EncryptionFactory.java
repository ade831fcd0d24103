/*
 * Chooses the factory on each getFactory call, using the encryptionfactory.classname system
 * property if it is set and DefaultEncryptionFactory otherwise. Subclasses supply the
 * EncryptionService instances.
 */
package com.garvatix.common.encryption;

public abstract class EncryptionFactory {
	public static EncryptionFactory getFactory() {
		EncryptionFactory	rv					= null;
		String				factoryClassname	= System.getProperty("encryptionfactory.classname");
		
		// The factory to be used is chosen here via system property.
		if (factoryClassname != null) {
			try {
				// The named class needs an accessible no-argument constructor and must extend
				// EncryptionFactory, otherwise a ClassCastException escapes unwrapped. Reflective
				// failures are rethrown as IllegalArgumentException, with the original exception
				// as the cause.
				rv = (EncryptionFactory) Class.forName(factoryClassname).newInstance();
			}
			catch (InstantiationException cause) {
				IllegalArgumentException ex = new IllegalArgumentException();
				ex.initCause(cause);
				throw ex;
			}
			catch (IllegalAccessException cause) {
				IllegalArgumentException ex = new IllegalArgumentException();
				ex.initCause(cause);
				throw ex;
			}
			catch (ClassNotFoundException cause) {
				IllegalArgumentException ex = new IllegalArgumentException();
				ex.initCause(cause);
				throw ex;
			}
		}
		else {
			rv = new DefaultEncryptionFactory();
		}
		
		return rv;
	}
	
	public abstract EncryptionService createEncryptionService();
}
