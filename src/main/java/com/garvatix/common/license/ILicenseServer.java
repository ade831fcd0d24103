/*
 * Single-method contract that license servers implement to answer a licensing check.
 */
package com.garvatix.common.license;

import com.garvatix.common.util.Version;

public interface ILicenseServer {
	public boolean isLicensed(String component, Version expiryVersion);	
}
