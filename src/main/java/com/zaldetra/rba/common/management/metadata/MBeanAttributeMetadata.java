/*
 * A mutable holder for an attribute's default value, which is null until set.
 */
package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of an MBean attribute.
 */
public class MBeanAttributeMetadata
{
	private String defaultValue;

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}
}
