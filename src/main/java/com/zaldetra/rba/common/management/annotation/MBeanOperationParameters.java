/*
 * Lists the parameter descriptions of an operation method in order; with no entries, the metadata
 * source produces an empty parameter array.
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
public @interface MBeanOperationParameters
{
	MBeanOperationParameter[] value() default {};

}
