package com.zaldetra.rba.common.management.notification;

import org.springframework.jmx.export.notification.NotificationPublisher;

/**
 * A bean that is handed the sender of its notifications when it is registered as an MBean.
 */
public interface NotificationSenderAware
{
    void setNotificationSender(NotificationPublisher notificationSender);
}
