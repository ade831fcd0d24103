/*
 * Builds JMX metadata objects from the MBean annotations on a class and its methods. Each lookup
 * reads one annotation, creates an empty metadata bean and lets Spring's AnnotationBeanUtils copy
 * the annotation's attributes onto bean properties of the same name. A missing single annotation
 * yields null, while the parameter and notification lookups yield an empty array, so callers can
 * loop without a null check. Class-level annotations are read with plain reflection and
 * method-level ones through Spring's AnnotationUtils.
 */
package com.zaldetra.rba.common.management.annotation;

import com.zaldetra.rba.common.management.metadata.MBeanAttributeMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanMetadataException;
import com.zaldetra.rba.common.management.metadata.MBeanMetadataSource;
import com.zaldetra.rba.common.management.metadata.MBeanNotificationMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanOperationMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanOperationParameterMetadata;
import com.garvatix.common.util.StringUtils;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.annotation.AnnotationBeanUtils;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Annotation based MBeanMetadataSource.
 */
public class AnnotationMBeanMetadataSource implements MBeanMetadataSource
{
	public MBeanMetadata getMBean(Class<?> clazz) throws MBeanMetadataException
	{
		MBean annotation = clazz.getAnnotation(MBean.class);
		if (annotation == null)
		{
			return null;
		}
		MBeanMetadata metadata = new MBeanMetadata();
		AnnotationBeanUtils.copyPropertiesToBean(annotation, metadata);
		// The annotation's value acts as a shorthand object name: it is used only when it is
		// non-empty and the bulk copy left the object name empty, so an explicit object name wins
		// over value.
		if (!"".equals(annotation.value()) && StringUtils.isEmpty(metadata.getObjectName()))
		{
			metadata.setObjectName(annotation.value());
		}
		return metadata;
	}

	public MBeanAttributeMetadata getMBeanAttribute(Method method) throws MBeanMetadataException
	{
		MBeanAttribute annotation = AnnotationUtils.getAnnotation(method, MBeanAttribute.class);
		if (annotation == null)
		{
			return null;
		}
		MBeanAttributeMetadata metadata = new MBeanAttributeMetadata();
		// defaultValue is kept out of the bulk copy and set only when non-empty, so an annotation
		// that leaves it as an empty string leaves the metadata's default value untouched.
		AnnotationBeanUtils.copyPropertiesToBean(annotation, metadata, "defaultValue");
		if (annotation.defaultValue().length() > 0)
		{
			metadata.setDefaultValue(annotation.defaultValue());
		}
		return metadata;
	}

	public MBeanOperationMetadata getMBeanOperation(Method method) throws MBeanMetadataException
	{
		// Any getter or setter of a JavaBean property is refused as an operation; the check runs
		// before the annotation lookup, so an accessor throws even when it has no MBeanOperation
		// annotation.
		PropertyDescriptor pd = BeanUtils.findPropertyForMethod(method);
		if (pd != null)
		{
			throw new MBeanMetadataException("The ManagedOperation attribute is not valid for JavaBean properties. Use ManagedAttribute instead.");
		}
		Annotation annotation = AnnotationUtils.getAnnotation(method, MBeanOperation.class);
		if (annotation == null)
		{
			return null;
		}
		MBeanOperationMetadata metadata = new MBeanOperationMetadata();
		AnnotationBeanUtils.copyPropertiesToBean(annotation, metadata);
		return metadata;
	}

	public MBeanOperationParameterMetadata[] getMBeanOperationParameters(Method method) throws MBeanMetadataException
	{
		MBeanOperationParameters params = AnnotationUtils.getAnnotation(method, MBeanOperationParameters.class);
		MBeanOperationParameterMetadata[] result;
		if (params == null)
		{
			result = new MBeanOperationParameterMetadata[0];
		}
		else
		{
			// The result keeps the declared order and size: two nested parameter annotations give
			// a two-element array, one metadata bean per annotation at the same index.
			Annotation[] paramData = params.value();
			result = new MBeanOperationParameterMetadata[paramData.length];
			for (int i = 0; i < paramData.length; i++)
			{
				Annotation annotation = paramData[i];
				MBeanOperationParameterMetadata metadata = new MBeanOperationParameterMetadata();
				AnnotationBeanUtils.copyPropertiesToBean(annotation, metadata);
				result[i] = metadata;
			}
		}
		return result;
	}

	public MBeanNotificationMetadata[] getMBeanNotifications(Class<?> clazz) throws MBeanMetadataException
	{
		MBeanNotifications annotation = clazz.getAnnotation(MBeanNotifications.class);
		if (annotation == null)
		{
			return new MBeanNotificationMetadata[0];
		}
		Annotation[] notifications = annotation.value();
		MBeanNotificationMetadata[] result = new MBeanNotificationMetadata[notifications.length];
		for (int i = 0; i < notifications.length; i++)
		{
			Annotation notification = notifications[i];
			MBeanNotificationMetadata metadata = new MBeanNotificationMetadata();
			AnnotationBeanUtils.copyPropertiesToBean(notification, metadata);
			result[i] = metadata;
		}
		return result;
	}
}
