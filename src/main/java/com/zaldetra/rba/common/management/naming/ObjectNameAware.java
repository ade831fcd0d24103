package com.zaldetra.rba.common.management.naming;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Interface to be implemented by objects that should expose their {@link ObjectName}s to the {@link javax.management.MBeanServer} they
 * are running in.
 */
public interface ObjectNameAware
{

	/**
	 * Return the JMX ObjectName of this managed component.
	 * 
	 * @return the JMX ObjectName
	 * @throws MalformedObjectNameException
	 *             if thrown while creating an ObjectName
	 */
	ObjectName getObjectName() throws MalformedObjectNameException;

}
