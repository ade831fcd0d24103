/*
 * Grants every license check, regardless of component or version, through one lazily created
 * shared instance.
 */
package com.garvatix.common.license;

import com.garvatix.common.util.Version;

public class DefaultLicenseServer implements ILicenseServer {
	
	private static DefaultLicenseServer instance = null;
	
	@Override
	public boolean isLicensed(String component, Version expiryVersion) {
		return true;
	}
	
	/**
	 * LicenseServerFactory calls this by name through reflection.
	 */
	protected static ILicenseServer getInstance() {
	    if (instance == null) {
	        instance = new DefaultLicenseServer();        
	    }
		return instance;
	}

}
