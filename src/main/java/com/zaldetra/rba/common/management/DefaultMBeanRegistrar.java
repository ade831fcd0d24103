package com.zaldetra.rba.common.management;

import com.zaldetra.rba.common.management.naming.MBeanNamingStrategy;
import com.zaldetra.rba.common.management.naming.ObjectNameAware;
import com.zaldetra.rba.common.management.notification.ModelMBeanNotificationSender;
import com.zaldetra.rba.common.management.notification.NotificationSenderAware;
import com.zaldetra.rba.common.util.Verify;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.OperationsException;
import javax.management.modelmbean.ModelMBean;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.RequiredModelMBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.SpringModelMBean;
import org.springframework.jmx.export.assembler.MBeanInfoAssembler;
import org.springframework.jmx.support.JmxUtils;
import org.springframework.util.ObjectUtils;

/**
 * Default implementation of the {@link MBeanRegistrar} interface.
 */
public class DefaultMBeanRegistrar implements MBeanRegistrar {

    private final Log log = LogFactory.getLog(DefaultMBeanRegistrar.class);

    private static final String MR_TYPE_OBJECT_REFERENCE = "ObjectReference";

    /**
     * Stores registered beans in case of unregister.
     */
    private final Set<ObjectName> registeredBeans = Collections.synchronizedSet(new LinkedHashSet<ObjectName>());

    private MBeanServer mbeanServer;
    private MBeanInfoAssembler assembler;
    private MBeanNamingStrategy mbeanNamingStrategy;

    private boolean ensureUniqueRuntimeObjectNames = true;
    private boolean exposeMBeanClassLoader = true;

    /**
     * Gets the MBean server that managed resources.
     */
    public final MBeanServer getMbeanServer() {
        return this.mbeanServer;
    }

    /**
     * Specify the MBeanServer that is to be used as the target for registering managed beans.
     */
    @Required
    public void setMbeanServer(MBeanServer mbeanServer) {
        this.mbeanServer = mbeanServer;
    }

    /**
     * Specify the {@link MBeanInfoAssembler} to use to assemble the {@link ModelMBeanInfo} to use for each bean instance.
     */
    @Required
    public void setAssembler(MBeanInfoAssembler assembler) {
        this.assembler = assembler;
    }

    /**
     * Sets the MBeanNamingStrategy to used when generating <code>ObjectName</code>s for registered MBeans.
     * 
     * @param namingStrategy MBeanNamingStrategy to use for new MBeans
     */
    @Required
    public void setMbeanNamingStrategy(MBeanNamingStrategy namingStrategy) {
        this.mbeanNamingStrategy = namingStrategy;
    }

    /**
     * Indicates whether or not you want to ensure a unique runtime object names.
     * 
     * @param ensureUniqueRuntimeObjectNames whether the registrar should ensure unique runtime object names
     * @see JmxUtils#appendIdentityToObjectName
     */
    public void setEnsureUniqueRuntimeObjectNames(boolean ensureUniqueRuntimeObjectNames) {
        this.ensureUniqueRuntimeObjectNames = ensureUniqueRuntimeObjectNames;
    }

    /**
     * Indicates whether or not the MBeanServer should attempt to expose the Spring ClassLoader in use when working with 
     * Spring-managed instances.
     */
    public void setExposeMBeanClassLoader(boolean exposeMBeanClassLoader) {
        this.exposeMBeanClassLoader = exposeMBeanClassLoader;
    }

    /**
     * Verifies that all of the required properties have been supplied.
     */
    @PostConstruct
    public void init() {
        // All three are marked required; failing here stops the bean before any registration is
        // attempted.
        Verify.notNull(this.assembler, "'assembler' property must not be null");
        Verify.notNull(this.mbeanServer, "'mbeanServer' property must not be null");
        Verify.notNull(this.mbeanNamingStrategy,
                "'mbeanNamingStrategy' property must not be null");
    }

    /**
     * Deregister all MBeans.
     * 
     * @see #unregisterAll()
     */
    @PreDestroy
    public void shutdown() {
        unregisterAll();
    }

    /**
     * Registers the defined beans with the JMX server.
     * 
     * @param bean The bean to register.
     * @param objectName The object name of the bean.
     * @param policy What to do if the bean is already registered.
     * @throws JMException if an error occurs.
     */
    private void doRegister(Object bean, ObjectName objectName, MBeanRegistrationPolicy policy) throws JMException {
        Verify.notNull(bean, "Bean must not be null");
        Verify.notNull(policy, "Policy must not be null");
        
        ObjectInstance registeredBean = null;

        try {
            // The server may register under a different name than requested, so the returned
            // instance's name is the one tracked.
            registeredBean = this.mbeanServer.registerMBean(bean, objectName);
        } catch (InstanceAlreadyExistsException ex) {
            // The existing bean stays registered and registeredBean stays null. The requested name
            // is still tracked below, so unregisterAll will unregister that existing bean too.
            if (policy == MBeanRegistrationPolicy.IGNORE_EXISTING) {
                if (log.isDebugEnabled()) {
                    log.debug("Ignoring existing MBean at [" + objectName + "]");
                }
            } else if (policy == MBeanRegistrationPolicy.REPLACE_EXISTING) {
                try {
                    if (log.isDebugEnabled()) {
                        log.debug("Replacing existing MBean at [" + objectName + "]");
                    }
                    // Unregister and register are two separate steps. If another registration
                    // takes the name in between, that second InstanceAlreadyExistsException
                    // propagates from this block.
                    this.mbeanServer.unregisterMBean(objectName);
                    registeredBean = this.mbeanServer.registerMBean(bean, objectName);
                } catch (InstanceNotFoundException ex2) {
                    log.error("Unable to replace existing MBean at [" + objectName + "]", ex2);
                    // The original InstanceAlreadyExistsException is rethrown, not the lookup
                    // failure.
                    throw ex;
                }
            } else {
                // Any other policy fails on a name clash.
                throw ex;
            }
        }
        
        // Track registration.
        ObjectName actualObjectName = (registeredBean != null ? registeredBean.getObjectName() : null);
        // No instance is returned when an existing bean was ignored; the requested name is tracked
        // instead.
        if (actualObjectName == null) {
            actualObjectName = objectName;
        }

        this.registeredBeans.add(actualObjectName);
    }

    /**
     * Obtains the <code>ObjectName</code> for the supplied bean.
     * 
     * @param bean The bean to analyze.
     * @return The object name that represents the bean.
     * @throws MalformedObjectNameException if the object name is malformed.
     */
    protected ObjectName getObjectName(Object bean) throws MalformedObjectNameException {
        ObjectName result;
        
        
        if (bean instanceof ObjectNameAware) {
            result = ((ObjectNameAware) bean).getObjectName();
            // Appends this instance's identity, so two beans reporting the same name do not
            // collide. Names from the naming strategy are used as given.
            if (this.ensureUniqueRuntimeObjectNames) {
                result = JmxUtils.appendIdentityToObjectName(result, bean);
            }
        } else {
            result = this.mbeanNamingStrategy.getObjectName(bean);
        }
        
        return result;
    }

    /**
     * Creates an empty {@link ModelMBean} instance of the correct type.
     * 
     * @throws MBeanException if an error occurs.
     */
    protected ModelMBean createModelMBean() throws MBeanException {
        // SpringModelMBean switches the thread context class loader to the managed resource's
        // loader around each invocation; RequiredModelMBean does not.
        return this.exposeMBeanClassLoader ? new SpringModelMBean() : new RequiredModelMBean();
    }

    /**
     * Creates a {@link ModelMBean} instance for the supplied bean.
     * 
     * @param bean The bean to analyze.
     * @return The configured model mbean.
     * @throws JmxException if an error occurs.
     */
    protected ModelMBean createAndConfigureMBean(Object bean) throws JmxException {
        try {
            ModelMBean mbean = createModelMBean();
            mbean.setModelMBeanInfo(getMBeanInfo(bean));
            // ObjectReference is the managed resource type defined by JMX that RequiredModelMBean
            // supports.
            mbean.setManagedResource(bean, MR_TYPE_OBJECT_REFERENCE);
            return mbean;
        } catch (Exception ex) {
            throw new JmxException("Could not create ModelMBean for registered bean [" + bean + "]", ex);
        }
    }

    /**
     * Gets the {@link ModelMBeanInfo} for the supplied bean.
     */
    protected ModelMBeanInfo getMBeanInfo(Object bean) throws JMException {
        ModelMBeanInfo info = this.assembler.getMBeanInfo(bean, null);
        // Only a warning; the bean is still registered with nothing exposed.
        if (log.isWarnEnabled()
                && ObjectUtils.isEmpty(info.getAttributes())
                && ObjectUtils.isEmpty(info.getOperations())) {
            log.warn("Bean '" + bean + "' has been registered as an MBean but has no exposed attributes or operations");
        }
        return info;
    }

    /**
     * If the supplied bean implements the {@link NotificationSenderAware} interface then a new {@link ModelMBeanNotificationSender} 
     * is created and injected into the bean.
     * 
     * @param bean The bean to inject the notification sender into.
     * @param modelMBean The model mbean that the bean is represented by.
     * @param objectName The object name of the bean.
     */
    protected void injectNotificationSenderIfNecessary(final Object bean, final ModelMBean modelMBean, final ObjectName objectName) {
        // Only beans wrapped in a ModelMBean reach here, so beans that are MBeans themselves never
        // receive a sender.
        if (bean instanceof NotificationSenderAware) {
            ((NotificationSenderAware) bean).setNotificationSender(new ModelMBeanNotificationSender(modelMBean, objectName, bean));
        }
    }

    //
    // Implementation of the MBeanRegistrar interface.
    //
    
    @Override
    public void register(Object bean, ObjectName objectName, MBeanRegistrationPolicy policy) throws JmxException {
        Verify.notNull(bean, "Bean must not be null");
        
        try {
            // A null name is derived from the bean, either its own name or the naming strategy's.
            if (objectName == null) {
                objectName = getObjectName(bean);
            }

            // Register the mbean, including injection of the notification sender if necessary.
            if (JmxUtils.isMBean(bean.getClass())) {
                doRegister(bean, objectName, policy);
            } else {
                ModelMBean mbean = createAndConfigureMBean(bean);
                doRegister(mbean, objectName, policy);
                // Runs only after doRegister returns. With IGNORE_EXISTING the bean still gets a
                // sender for this ModelMBean even when the existing bean was kept.
                injectNotificationSenderIfNecessary(bean, mbean, objectName);
            }
            
        } catch (JMException ex) {
            throw new MBeanRegistrationException("Unable to register MBean [" + bean + "] with name [" + objectName + "]", ex);
        }
    }

    @Override
    public void unregisterAll() {
        // Each unregister logs and swallows its own failure, so one bad name does not stop the
        // rest.
        for (ObjectName mbean : this.registeredBeans) {
            unregister(mbean);
        }
        // Single unregister calls never remove names from this set, so names unregistered earlier
        // are tried again above and only log a warning.
        this.registeredBeans.clear();
    }

    @Override
    public void unregister(ObjectNameAware mbean) throws JmxException {
        Verify.notNull(mbean, "Bean must not be null");
        try {
            unregister(getObjectName(mbean));
        } catch (MalformedObjectNameException ex) {
            throw new JmxException("Failed to unregister mbean", ex);
        }
    }

    @Override
    public void unregister(ObjectName objectName) {
        Verify.notNull(objectName, "objectName must not be null");
        try {
            // The check and the unregister are not atomic; a bean removed in between ends up in
            // the error log below.
            if (this.mbeanServer.isRegistered(objectName)) {
                this.mbeanServer.unregisterMBean(objectName);
            } else if (log.isWarnEnabled()) {
                log.warn("Could not unregister MBean [" + objectName
                        + "] as said MBean "
                        + "is not registered (perhaps already unregistered by an external process)");
            }
        } catch (JMException ex) {
            log.error("Could not unregister MBean [" + objectName + "]", ex);
        }
    }

    @Override
    public void addListener(ObjectName name, NotificationListener listener) throws JmxException {
        // No filter and no handback, so every notification is delivered with a null handback.
        addListener(name, listener, null, null);
    }

    @Override
    public void addListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "NotificationListener must not be null");
        try {
            this.mbeanServer.addNotificationListener(name, listener, filter, handback);
        } catch (InstanceNotFoundException ex) {
            throw new JmxException("Failed to add notification listener to Mbean [" + name + "]", ex);
        }
    }

    @Override
    public void addListener(ObjectName name, ObjectName listener, NotificationFilter filter, Object handback) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "Listener object name must not be null");
        try {
            this.mbeanServer.addNotificationListener(name, listener, filter,
                    handback);
        } catch (InstanceNotFoundException ex) {
            throw new JmxException("Failed to add notification listener to Mbean [" + name + "]", ex);
        }
    }

    @Override
    public void removeListener(ObjectName name, NotificationListener listener) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "Listener object must not be null");
        try {
            // This form removes every registration of the listener on that MBean, whatever filter
            // and handback it was added with.
            this.mbeanServer.removeNotificationListener(name, listener);
        } catch (OperationsException ex) {
            throw new JmxException("Failed to remove notification listener from MBean [" + name + "]", ex);
        }
    }

    @Override
    public void removeListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "Listener object must not be null");
        try {
            // Removes only the registration matching this exact listener, filter and handback.
            this.mbeanServer.removeNotificationListener(name, listener, filter, handback);
        } catch (OperationsException ex) {
            throw new JmxException("Failed to remove notification listener from MBean [" + name + "]", ex);
        }
    }

    @Override
    public void removeListener(ObjectName name, ObjectName listener) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "Listener object name must not be null");
        try {
            // This form removes every registration of the listener on that MBean, whatever filter
            // and handback it was added with.
            this.mbeanServer.removeNotificationListener(name, listener);
        } catch (OperationsException ex) {
            throw new JmxException("Failed to remove notification listener from MBean [" + name + "]", ex);
        }
    }

    @Override
    public void removeListener(ObjectName name, ObjectName listener, NotificationFilter filter, Object handback) throws JmxException {
        Verify.notNull(name, "ObjectName must not be null");
        Verify.notNull(listener, "Listener object name must not be null");
        try {
            // Removes only the registration matching this exact listener, filter and handback.
            this.mbeanServer.removeNotificationListener(name, listener, filter, handback);
        } catch (OperationsException ex) {
            throw new JmxException("Failed to remove notification listener from MBean [" + name + "]", ex);
        }
    }

}
