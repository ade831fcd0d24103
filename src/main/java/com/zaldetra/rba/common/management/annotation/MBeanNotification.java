/*
 * Describes one JMX notification a class emits: a required name and list of notification types,
 * plus an optional description; runtime-retained and inherited by subclasses.
 */
package com.zaldetra.rba.common.management.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface MBeanNotification
{
	String name();

	String description() default "";

	String[] notificationTypes();
}
