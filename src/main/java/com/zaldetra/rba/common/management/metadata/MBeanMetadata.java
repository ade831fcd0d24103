/*
 * A mutable holder for an MBean's ObjectName string, which is null until set.
 */
package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of an MBean class.
 */
public class MBeanMetadata
{
	private String objectName;

	public String getObjectName()
	{
		return objectName;
	}

	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}
}
