package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of an MBean operation's parameter.
 */
public class MBeanOperationParameterMetadata
{
	private String name;

	private String description;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
