/*
 * Marks a method as a JMX operation, with an optional description and a currency time limit that
 * defaults to -1 when not given.
 */
package com.zaldetra.rba.common.management.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MBeanOperation
{
	String description() default "";

	int currencyTimeLimit() default -1;

}
