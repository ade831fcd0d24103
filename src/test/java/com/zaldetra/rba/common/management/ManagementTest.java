/*
 * Checks the JMX registration layer against the JVM's platform MBean server. DefaultMBeanRegistrar
 * registers objects under names chosen by a naming strategy, applies a policy when a name is
 * taken, wires notification senders and removes its registrations. Counter carries every
 * annotation the metadata source reads, while Named only supplies its own ObjectName, so the two
 * cover annotation-based and self-named registration. Because the platform server is shared by the
 * whole JVM, each test ends with unregisterAll so later FAIL_ON_EXISTING registrations under the
 * same names succeed.
 */
package com.zaldetra.rba.common.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.rba.common.management.annotation.AnnotationMBeanMetadataSource;
import com.zaldetra.rba.common.management.annotation.MBean;
import com.zaldetra.rba.common.management.annotation.MBeanAttribute;
import com.zaldetra.rba.common.management.annotation.MBeanNotification;
import com.zaldetra.rba.common.management.annotation.MBeanNotifications;
import com.zaldetra.rba.common.management.annotation.MBeanOperation;
import com.zaldetra.rba.common.management.annotation.MBeanOperationParameter;
import com.zaldetra.rba.common.management.annotation.MBeanOperationParameters;
import com.zaldetra.rba.common.management.metadata.MBeanMetadataException;
import com.zaldetra.rba.common.management.metadata.MBeanNotificationMetadata;
import com.zaldetra.rba.common.management.metadata.MBeanOperationParameterMetadata;
import com.zaldetra.rba.common.management.naming.AnnotationNamingStrategy;
import com.zaldetra.rba.common.management.naming.ObjectNameAware;
import com.zaldetra.rba.common.management.naming.QueryRegExp;
import com.zaldetra.rba.common.management.naming.SimpleNamingStrategy;
import com.zaldetra.rba.common.management.notification.NotificationSenderAware;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.jmx.export.assembler.SimpleReflectiveMBeanInfoAssembler;
import org.springframework.jmx.export.notification.NotificationPublisher;

public class ManagementTest {
    /**
     * The annotation holds two names; AnnotationNamingStrategy is expected to use objectName,
     * giving test.mgmt:type=Counter, not the value string.
     */
    @MBean(value = "test.value:type=Counter", objectName = "test.mgmt:type=Counter")
    @MBeanNotifications({ @MBeanNotification(name = "reset", description = "counter reset", notificationTypes = { "counter.reset" }) })
    public static class Counter implements NotificationSenderAware {
        // Starts at 3 so reads can tell a fresh instance (3) from one changed by add(2) (5).
        private int count = 3;
        private NotificationPublisher sender;

        @MBeanAttribute(defaultValue = "0")
        public int getCount() {
            return count;
        }

        @MBeanOperation(description = "adds to the count", currencyTimeLimit = 5)
        @MBeanOperationParameters({ @MBeanOperationParameter(name = "delta", description = "amount") })
        public int add(int delta) {
            count += delta;
            sender.sendNotification(new Notification("counter.reset", this, 1, "added " + delta));
            return count;
        }

        public void setNotificationSender(NotificationPublisher notificationSender) {
            sender = notificationSender;
        }
    }

    /**
     * Has no annotations; with a null name the registrar uses its getObjectName, and
     * unregister(named) finds it the same way.
     */
    public static class Named implements ObjectNameAware {
        public String getState() {
            return "up";
        }

        public ObjectName getObjectName() throws javax.management.MalformedObjectNameException {
            return new ObjectName("test.mgmt:type=Named");
        }
    }

    /**
     * init() is called last, once the server, assembler and naming strategy are in place.
     */
    private DefaultMBeanRegistrar registrar(MBeanServer server) {
        DefaultMBeanRegistrar registrar = new DefaultMBeanRegistrar();
        registrar.setMbeanServer(server);
        // Spring's reflective assembler exposes public getters as attributes and public methods as
        // operations, which is how Count and add become reachable through the server.
        registrar.setAssembler(new SimpleReflectiveMBeanInfoAssembler());
        registrar.setMbeanNamingStrategy(new AnnotationNamingStrategy());
        registrar.init();
        return registrar;
    }

    @Test
    public void registrarRegistersReadsInvokesNotifiesAndUnregisters() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        DefaultMBeanRegistrar registrar = registrar(server);
        ObjectName counterName = new ObjectName("test.mgmt:type=Counter");
        // A null name lets the naming strategy choose: the annotation for Counter, getObjectName
        // for Named.
        registrar.register(new Counter(), null, MBeanRegistrationPolicy.FAIL_ON_EXISTING);
        Named named = new Named();
        registrar.register(named, null, MBeanRegistrationPolicy.FAIL_ON_EXISTING);

        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        // The listener is added by the registered name, so it can only be attached after
        // registration; the synchronized list holds type:message strings.
        registrar.addListener(counterName, new NotificationListener() {
            public void handleNotification(Notification notification, Object handback) {
                received.add(notification.getType() + ":" + notification.getMessage());
            }
        });
        assertEquals(3, server.getAttribute(counterName, "Count"));
        // The signature names the primitive type "int"; 3 + 2 = 5, and the next assertion expects
        // add's notification to have arrived by the time invoke returns.
        assertEquals(5, server.invoke(counterName, "add", new Object[] { 2 }, new String[] { "int" }));
        assertEquals(Collections.singletonList("counter.reset:added 2"), received);

        try {
            // A second Counter under the same name with FAIL_ON_EXISTING throws
            // MBeanRegistrationException.
            registrar.register(new Counter(), null, MBeanRegistrationPolicy.FAIL_ON_EXISTING);
            fail();
        } catch (MBeanRegistrationException expected) {
        }
        // IGNORE_EXISTING keeps the first instance, which still reads 5; REPLACE_EXISTING then
        // swaps in a fresh one, which reads 3.
        registrar.register(new Counter(), null, MBeanRegistrationPolicy.IGNORE_EXISTING);
        assertEquals(5, server.getAttribute(counterName, "Count"));
        registrar.register(new Counter(), null, MBeanRegistrationPolicy.REPLACE_EXISTING);
        assertEquals(3, server.getAttribute(counterName, "Count"));
        try {
            // A null object is rejected with IllegalArgumentException even under the lenient
            // policy.
            registrar.register(null, null, MBeanRegistrationPolicy.IGNORE_EXISTING);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        assertEquals(1, server.queryNames(new ObjectName("test.mgmt:type=Named,*"), null).size());
        registrar.unregister(named);
        assertTrue(server.queryNames(new ObjectName("test.mgmt:type=Named,*"), null).isEmpty());
        // Unregistering accepts either the object or its ObjectName.
        registrar.unregister(counterName);
        assertFalse(server.isRegistered(counterName));

        registrar.register(new Counter(), null, MBeanRegistrationPolicy.FAIL_ON_EXISTING);
        registrar.register(new Named(), null, MBeanRegistrationPolicy.FAIL_ON_EXISTING);
        registrar.unregisterAll();
        // unregisterAll removes every name this registrar registered, so no test.mgmt name
        // remains.
        assertTrue(server.queryNames(new ObjectName("test.mgmt:*"), null).isEmpty());
    }

    @Test
    public void namingStrategiesAndRegExpQueries() throws Exception {
        // SimpleNamingStrategy does not use Named's own getObjectName; it builds the name from a
        // fixed domain and the class's simple name.
        ObjectName simple = new SimpleNamingStrategy().getObjectName(new Named());
        assertEquals("com.zaldetra.rba", simple.getDomain());
        assertEquals("Named", simple.getKeyProperty("name"));
        assertEquals("test.mgmt:type=Counter", new AnnotationNamingStrategy().getObjectName(new Counter()).toString());
        AnnotationNamingStrategy strategy = new AnnotationNamingStrategy();
        strategy.setDefaultDomain("test.plain");
        // Named has no @MBean, so AnnotationNamingStrategy falls back to the default domain and a
        // type key made of the nested class name with its outer class, ManagementTest.Named.
        ObjectName plain = strategy.getObjectName(new Named());
        assertEquals("test.plain", plain.getDomain());
        assertEquals("ManagementTest.Named", plain.getKeyProperty("type"));
        try {
            // A null constructor argument is rejected.
            new AnnotationNamingStrategy(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        DefaultMBeanRegistrar registrar = registrar(server);
        // Explicit names bypass the naming strategy.
        registrar.register(new Named(), new ObjectName("test.query:name=alpha,type=Q"), MBeanRegistrationPolicy.FAIL_ON_EXISTING);
        registrar.register(new Named(), new ObjectName("test.query:name=beta,type=Q"), MBeanRegistrationPolicy.FAIL_ON_EXISTING);
        // Only alpha matches name=a.*, so beta is filtered out of the query.
        Set<ObjectName> found = server.queryNames(null, new QueryRegExp("test\\.query:name=a.*"));
        assertEquals(Collections.singleton(new ObjectName("test.query:name=alpha,type=Q")), found);
        registrar.unregisterAll();
    }

    @Test
    public void annotationMetadataSourceReadsEachPart() throws Exception {
        AnnotationMBeanMetadataSource source = new AnnotationMBeanMetadataSource();
        assertEquals("test.mgmt:type=Counter", source.getMBean(Counter.class).getObjectName());
        // A class without @MBean yields null rather than an error, unlike the operation lookup
        // below.
        assertNull(source.getMBean(Named.class));
        assertEquals("0", source.getMBeanAttribute(Counter.class.getMethod("getCount")).getDefaultValue());
        java.lang.reflect.Method add = Counter.class.getMethod("add", int.class);
        assertEquals("adds to the count", source.getMBeanOperation(add).getDescription());
        assertEquals(5, source.getMBeanOperation(add).getCurrencyTimeLimit());
        MBeanOperationParameterMetadata[] parameters = source.getMBeanOperationParameters(add);
        assertEquals("delta", parameters[0].getName());
        assertEquals("amount", parameters[0].getDescription());
        MBeanNotificationMetadata[] notifications = source.getMBeanNotifications(Counter.class);
        assertEquals("reset", notifications[0].getName());
        assertArrayEquals(new String[] { "counter.reset" }, notifications[0].getNotificationTypes());
        try {
            // getCount has @MBeanAttribute but no @MBeanOperation, so asking for its operation
            // metadata throws MBeanMetadataException.
            source.getMBeanOperation(Counter.class.getMethod("getCount"));
            fail();
        } catch (MBeanMetadataException expected) {
        }
    }
}
