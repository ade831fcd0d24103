package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of an MBean operation's parameter.
 */
public class MBeanOperationParameterMetadata extends AbstractMBeanMetadata
{
	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
