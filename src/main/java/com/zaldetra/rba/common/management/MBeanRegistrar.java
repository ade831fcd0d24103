/*
 * Declares the operations for putting beans into JMX and taking them out. It covers registering
 * under an ObjectName with a policy for name clashes, unregistering one bean, one name or all
 * beans, and adding or removing notification listeners.
 */
package com.zaldetra.rba.common.management;

import com.zaldetra.rba.common.management.naming.ObjectNameAware;

import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Registers beans as MBeans, unregisters them and manages their notification listeners.
 */
public interface MBeanRegistrar
{
    /**
     * Registers a bean; a null name is derived from the bean.
     */
    void register(Object bean, ObjectName objectName, MBeanRegistrationPolicy policy) throws JmxException;

    /**
     * Declares no exception, unlike the single-bean unregister that takes an ObjectNameAware.
     */
    void unregisterAll();

    /**
     * The bean supplies its own ObjectName through ObjectNameAware.
     */
    void unregister(ObjectNameAware mbean) throws JmxException;

    void unregister(ObjectName objectName);

    /**
     * The listener is given as an object, with no filter or handback.
     */
    void addListener(ObjectName name, NotificationListener listener) throws JmxException;

    void addListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
            throws JmxException;

    /**
     * The listener is itself a registered MBean, identified by its ObjectName, as in the matching
     * MBeanServer overload.
     */
    void addListener(ObjectName name, ObjectName listener, NotificationFilter filter, Object handback)
            throws JmxException;

    void removeListener(ObjectName name, NotificationListener listener) throws JmxException;

    /**
     * The filter and handback are passed alongside the listener, as in the MBeanServer overload
     * that removes only the registration with that same triple.
     */
    void removeListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
            throws JmxException;

    void removeListener(ObjectName name, ObjectName listener) throws JmxException;

    void removeListener(ObjectName name, ObjectName listener, NotificationFilter filter, Object handback)
            throws JmxException;
}
