/*
 * Supplies JMX metadata for a class and its methods; AnnotationMBeanMetadataSource builds it from
 * annotations, and AnnotationNamingStrategy reads getMBean to pick an object name.
 */
package com.zaldetra.rba.common.management.metadata;

import java.lang.reflect.Method;

public interface MBeanMetadataSource
{
	public MBeanMetadata getMBean(Class<?> clazz) throws MBeanMetadataException;

	public MBeanAttributeMetadata getMBeanAttribute(Method method) throws MBeanMetadataException;

	public MBeanOperationMetadata getMBeanOperation(Method method) throws MBeanMetadataException;

	public MBeanOperationParameterMetadata[] getMBeanOperationParameters(Method method) throws MBeanMetadataException;

	public MBeanNotificationMetadata[] getMBeanNotifications(Class<?> clazz) throws MBeanMetadataException;
}
