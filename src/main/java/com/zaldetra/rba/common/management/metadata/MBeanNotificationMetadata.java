package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of a notification an MBean sends.
 */
public class MBeanNotificationMetadata
{
	private String name;

	private String description;

	private String[] notificationTypes;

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

	public String[] getNotificationTypes()
	{
		return notificationTypes;
	}

	public void setNotificationTypes(String[] notificationTypes)
	{
		this.notificationTypes = notificationTypes;
	}
}
