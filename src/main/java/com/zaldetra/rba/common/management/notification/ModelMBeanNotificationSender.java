package com.zaldetra.rba.common.management.notification;

import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBean;

import org.springframework.jmx.export.notification.ModelMBeanNotificationPublisher;

/**
 * Sends a managed bean's notifications through the ModelMBean that represents it.
 */
public class ModelMBeanNotificationSender extends ModelMBeanNotificationPublisher
{
    public ModelMBeanNotificationSender(ModelMBean modelMBean, ObjectName objectName, Object managedResource)
    {
        super(modelMBean, objectName, managedResource);
    }
}
