/*
 * Names any object in a fixed domain with type=Service, its simple class name as name, and a fresh
 * UID-based id, so each call yields a different name.
 */
package com.zaldetra.rba.common.management.naming;

import java.rmi.server.UID;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class SimpleNamingStrategy implements MBeanNamingStrategy
{
	private static final String JMX_NAME_PREFIX = "com.zaldetra.rba:type=Service,name=";

	public ObjectName getObjectName(Object pojo) throws MalformedObjectNameException
	{
		String name = JMX_NAME_PREFIX + pojo.getClass().getSimpleName() + ",id=" + new UID().toString().replaceAll("[-:]", "0");
		return ObjectName.getInstance(name);
	}
}
