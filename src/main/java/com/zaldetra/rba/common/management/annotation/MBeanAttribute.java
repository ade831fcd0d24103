/*
 * Marks a method as an MBean attribute, and RUNTIME retention lets reflection read it. Its only
 * element is a default value.
 */
package com.zaldetra.rba.common.management.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an accessor as an MBean attribute.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MBeanAttribute
{
	/**
	 * Left unset on the annotation, this is the empty string.
	 */
	String defaultValue() default "";
}
