/*
 * Extends the shared description and time-limit metadata with a notification's name and its type
 * strings. Both are null until set.
 */
package com.zaldetra.rba.common.management.metadata;

/**
 * Metadata of a notification an MBean sends.
 */
public class MBeanNotificationMetadata extends AbstractMBeanMetadata
{
	private String name;

	private String[] notificationTypes;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it are visible here.
	 */
	public String[] getNotificationTypes()
	{
		return notificationTypes;
	}

	public void setNotificationTypes(String[] notificationTypes)
	{
		this.notificationTypes = notificationTypes;
	}
}
