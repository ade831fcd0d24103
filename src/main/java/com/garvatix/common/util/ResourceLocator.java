package com.garvatix.common.util;

import java.io.InputStream;

/**
 * Class to load resources from the system. For internal use only.
 * 
 */
public class ResourceLocator {

	/**
	 * Loads and returns the specified resource.
	 * 
	 * @param resource
	 *            Name of the resource to load.
	 * @return An <code>InputStream</code> to read the resource.
	 */
	public static InputStream getSystemResourceAsInputStream(String resource) throws ResourceNotFoundException {

		try {
			// Looks up through the system class loader, so the name is absolute and takes no
			// leading slash.
			InputStream ins = ClassLoader.getSystemResourceAsStream(resource);
			if (ins == null) {
				// Thrown inside the try, so the catch below wraps it again. A missing resource
				// therefore reaches the caller with a cause of the same type.
				throw new ResourceNotFoundException(MessageCatalog.getMessage("RES_RES_NOT_FOUND", resource));
			}

			return ins;
		} catch (Throwable thr) {
			throw new ResourceNotFoundException(MessageCatalog.getMessage("RES_RES_NOT_FOUND", resource), thr);
		}
	}

	/**
	 * Loads and returns the specified resource given the calling class.
	 * 
	 * @param cls
	 *            The calling class.
	 * @param resource
	 *            Name of the resource to load.
	 * @return An <code>InputStream</code> to read the resource.
	 */
	public static InputStream getResourceAsInputStream(Class<?> cls, String resource) throws ResourceNotFoundException {

		try {
			// Class.getResourceAsStream resolves the name relative to the class's package unless
			// it starts with "/".
			InputStream ins = cls.getResourceAsStream(resource);
			if (ins == null) {

				throw new ResourceNotFoundException(MessageCatalog.getMessage("RES_RES_NOT_FOUND", resource));
			}

			return ins;
		} catch (Throwable thr) {
			throw new ResourceNotFoundException(MessageCatalog.getMessage("RES_RES_NOT_FOUND", resource), thr);
		}
	}
}
