package com.zaldetra.rba.common.management.naming;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public interface MBeanNamingStrategy
{
	/**
	 * Get the ObjectName instance for the specified managed bean.
	 *
	 * @param pojo
	 *            the MBean instance
	 * @return the ObjectName
	 * @throws MalformedObjectNameException
	 *             in case of an invalid ObjectName value
	 */
	ObjectName getObjectName(Object pojo) throws MalformedObjectNameException;
}
