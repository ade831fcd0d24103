/*
 * Builds thread names from a fixed prefix, the base name and a counter kept per base name, so
 * threads that share a base name are numbered 1, 2, 3 and so on. The counters live in a static map
 * for the life of the class and are never reset.
 */
package com.garvatix.common.util.concurrent;

import com.garvatix.common.util.CheckParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows for naming threads in a consistent, traceable manner.
 */
public class NamedThread extends Thread
{
	private static final String NAME_PREFIX = "AMP";
	private static final String NAME_DELIMITER = " - ";
	
	private static final Map<String, Long> idMap = new HashMap<String, Long>();
	
	private static String formFullThreadName(String baseName)
	{
		CheckParameter.nonEmptyString(baseName, "baseName");
		
		// For a base name "io", the first thread is named "AMP - io - 1" and the next "AMP - io -
		// 2".
		return NAME_PREFIX + NAME_DELIMITER + baseName
				+ NAME_DELIMITER + getNextId(baseName);
	}
	
	/**
	 * Synchronized on the class because every construction in every thread shares one HashMap.
	 */
	private static synchronized long getNextId(String baseName)
	{
		long rv;
		if (idMap.containsKey(baseName))
		{
			long currentId = idMap.get(baseName).longValue();
			long nextId = currentId + 1;
			idMap.put(baseName, nextId);
			rv = nextId;
		}
		else // No such baseName exists in the map
		{
			idMap.put(baseName, 1L);
			rv = 1L;
		}
		
		return rv;
	}
	
	public NamedThread(Runnable runnable, String baseName)
	{
		super(runnable, formFullThreadName(baseName));
	}
	
	public NamedThread(String baseName)
	{
		super(formFullThreadName(baseName));
	}

}
