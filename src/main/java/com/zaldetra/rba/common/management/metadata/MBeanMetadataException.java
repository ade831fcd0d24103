/*
 * JmxException raised when metadata for a managed bean cannot be built.
 */
package com.zaldetra.rba.common.management.metadata;

import com.zaldetra.rba.common.management.JmxException;

public class MBeanMetadataException extends JmxException
{
	public MBeanMetadataException(String msg)
	{
		super(msg);
	}
}
