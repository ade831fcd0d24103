/*
 * Builds a JMX ObjectName for an object, taking the object name from its class's MBean metadata
 * when one is set and otherwise generating one with type and id key properties. The metadata
 * source defaults to the annotation-based one, and the constructor and setter both reject null.
 */
package com.zaldetra.rba.common.management.naming;

import com.zaldetra.rba.common.management.annotation.AnnotationMBeanMetadataSource;
import com.zaldetra.rba.common.management.metadata.MBeanMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanMetadataSource;
import com.zaldetra.rba.common.util.Verify;
import com.garvatix.common.util.StringUtils;

import java.rmi.server.UID;
import java.util.Hashtable;

import javax.annotation.PostConstruct;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.springframework.util.ClassUtils;

public class AnnotationNamingStrategy implements MBeanNamingStrategy
{
	private MBeanMetadataSource metadataSource = new AnnotationMBeanMetadataSource();

	private String defaultDomain;

	public AnnotationNamingStrategy()
	{
	}

	public AnnotationNamingStrategy(MBeanMetadataSource metadataSource)
	{
		Verify.notNull(metadataSource, "'mBeanMetadataSource' property must not be null");
		this.metadataSource = metadataSource;
	}

	public void setMBeanMetaDataSource(MBeanMetadataSource metadataSource)
	{
		Verify.notNull(metadataSource, "'mBeanMetadataSource' property must not be null");
		this.metadataSource = metadataSource;
	}

	public void setDefaultDomain(String defaultDomain)
	{
		this.defaultDomain = defaultDomain;
	}

	@PostConstruct
	public void init()
	{
		Verify.notNull(this.metadataSource, "'mBeanMetadataSource' property must not be null");
	}

	public ObjectName getObjectName(Object pojo) throws MalformedObjectNameException
	{
		Class clazz = pojo.getClass();
		MBeanMetadata metadata = this.metadataSource.getMBean(clazz);
		// Metadata is null for a class without the MBean annotation, or may carry an empty object
		// name; both cases fall through to the generated name.
		if (metadata != null && StringUtils.isNotEmpty(metadata.getObjectName()))
		{
			return ObjectName.getInstance(metadata.getObjectName());
		}

		String domain = this.defaultDomain;
		if (domain == null)
		{
			// Example: with no default domain, an AnnotationNamingStrategy instance gets domain
			// com.zaldetra.rba.common.management.naming and type=AnnotationNamingStrategy.
			domain = ClassUtils.getPackageName(clazz);
		}

		Hashtable properties = new Hashtable();
		properties.put("type", ClassUtils.getShortName(clazz));
		// Replacing ':' and '-' in the UID with '0' makes the id a valid unquoted ObjectName
		// value; each call makes a new id, so one object gets a different name every time.
		properties.put("id", new UID().toString().replaceAll("[-:]", "0"));

		return ObjectName.getInstance(domain, properties);
	}
}
