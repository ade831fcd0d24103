/*
 * Names and describes one operation parameter, nested inside MBeanOperationParameters.
 */
package com.zaldetra.rba.common.management.annotation;

public @interface MBeanOperationParameter
{
	String name();

	String description();

}
