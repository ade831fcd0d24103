package com.zaldetra.rba.common.event;

import com.garvatix.common.util.CheckParameter;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Fires events to a set of listeners in the order they were fired.  All events
 * are handled asynchronously.  Listeners only receive events that were fired
 * after they have been attached.
 * 
 * @param <T> listener type
 */
public class OrderedEventService <T> implements Listenable<T> {

    private static final Logger LOGGER = Logger.getLogger(OrderedEventService.class);

    /**
     * The executor that all events are ran on.
     */
    private final ExecutorService executor;

    /**
     * The collection of listeners that should be invoked when an event is fired.
     */
    private final List<WeakReference<T>> listeners;

    /**
     * Counts the number of listeners currently registered.
     */
    private final AtomicInteger count;

    /**
     * The target upon which all events are invoked.
     */
    private final T sink;

    /**
     * Invokes 'method' on all listeners with 'arguments' passed.
     * 
     * @param method A non-<code>null</code> method to invoke on all listeners.
     * @param arguments The arguments to invoke the method with.
     *        Must not be <code>null</code>.
     */
    private void invokeOnListeners(Method method, Object[] arguments) {
        assert (method != null);
        assert (arguments != null);
        
        // Iterates a snapshot in registration order; entries whose listener was collected are
        // skipped.
        for (WeakReference<T> listenerRef : this.listeners) {
            T listener = listenerRef.get();
            if (listener != null) {
                // Each listener has its own try, so a failing listener is logged and the rest
                // still receive the event. Throwable is caught so errors are logged as well.
                try {
                    // Avoids building the argument and listener strings when debug logging is off.
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Attempting to invoke method " + method.toString() + " with arguments " + Arrays.toString(arguments) + " on listener " + listener.toString() + "...");
                    }
                    // Exceptions thrown by the listener arrive wrapped in
                    // InvocationTargetException and are logged with that cause.
                    method.invoke(listener, arguments);
                } catch (Throwable t) {
                    LOGGER.error("Encountered an error while notifying listener " + listener.toString() + " of an event of type " + method.toString() + ".", t);
                }
            }
        }
    }
    
    /**
     * Event uses proxy class to transform the T listener interface signature into
     * an InvocationHandler.invoke() call.  invoke() will then serialize the event
     * to all of the listeners by asynchronously invoking the same method on all
     * of the listeners in the order in which they were registered.  Therefore,
     * only void methods should exist on the listener interface.
     * 
     * @param type listener type
     */
    public OrderedEventService(Class<T> type) {
        CheckParameter.notNull(type, "type");
        
        this.listeners = new CopyOnWriteArrayList<WeakReference<T>>();
        this.count = new AtomicInteger(0);
        // Every call on the proxy returns null, so a method with a primitive return type would
        // throw NullPointerException at the caller.
        this.sink = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new OrderedInvocationHandler());
        // One worker thread runs events one at a time in submission order, which is what keeps
        // events in fire order. Daemon threads do not keep the JVM alive, so queued events may
        // never run at exit.
        this.executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
    }
    
    /**
     * Destroys this service.
     */
    public void shutdown() {
        // Queued events still run. Later fires are rejected by the executor; the handler logs that
        // and drops the event.
        this.executor.shutdown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addListener(T listener) {
        // addListeners has no such check.
        CheckParameter.notNull(listener, "listener");
        if (this.listeners.add(new WeakReference<T>(listener))) {
            this.count.incrementAndGet();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeListener(T listener) {
        // the list holds weak references, so look up the reference to the listener
        for (WeakReference<T> listenerRef : this.listeners) {
            // Only the first equal entry is removed, so a listener added twice needs two removes.
            // A null argument does nothing.
            if (listener != null && listener.equals(listenerRef.get()) && this.listeners.remove(listenerRef)) {
                this.count.decrementAndGet();
                return;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<T> getListeners() {
        List<T> result = new ArrayList<T>();
        for (WeakReference<T> listenerRef : this.listeners) {
            T listener = listenerRef.get();
            if (listener != null) {
                result.add(listener);
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListeners(List<T> listeners) {
        for (T listener : listeners) {
            // Each element is wrapped as is; a null element adds an entry that never yields a
            // listener but still counts.
            if (this.listeners.add(new WeakReference<T>(listener))) {
                this.count.incrementAndGet();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearListeners() {
        this.listeners.clear();
        this.count.set(0);
    }

    /**
     * @return number of listeners registered
     */
    public final int getListenerCount() {
        return this.count.get();
    }

    /**
     * @return dynamic proxy for the listener interface to fire events to
     */
    public T fire() {
        return this.sink;
    }
    
    /**
     * Factory used by the executor to produce daemon threads.
     */
    private static final class DaemonThreadFactory implements ThreadFactory {
        /**
         * Produces daemon threads.
         */
        @Override
        public Thread newThread(Runnable run) {
            Thread thread = new Thread(run);
            thread.setDaemon(true);
            // One factory serves one service, so the factory's identity hash tells services apart.
            // A replacement worker thread gets the same name.
            thread.setName("Ordered Event Service " + System.identityHashCode(this));
            return thread;
        }
    }

    /**
     * Represents a method invocation on a listener.  Implements
     * <code>run</code> so that it this invocation can be queued
     * into the executor.
     */
    private final class EventInvocation implements Runnable {
        /**
         * The method to invoke when run is called.
         */
        private final Method method;
        
        /**
         * The arguments to pass to 'method' when run is called.
         */
        private final Object[] arguments;

        /**
         * Creates a new event that when run will invoke 'method'
         * with 'arguments'.
         * 
         * @param method The non-<code>null</code> method to invoke.
         * @param arguments The non-<code>null</code> arguments to invoke 'method' with.
         */
        public EventInvocation(Method method, Object[] arguments) {
            assert (method != null);
            assert (arguments != null);
            
            this.method = method;
            this.arguments = arguments;
        }
        
        /**
         * Invoke 'method' on the listeners with 'arguments' as a parameter.
         */
        @Override
        public void run() {
            try {
                // invokeOnListeners already guards each listener; this catch keeps anything else
                // from escaping into the worker thread.
                OrderedEventService.this.invokeOnListeners(this.method, this.arguments);
            } catch (Throwable t) {
                LOGGER.error("Encountered error while running event invocation.", t);
            }
        }
        
        /**
         * Gives a pretty string that shows what method will be invoked
         * and the arguments that will be passed.
         */
        @Override
        public String toString() {
            return "[Invocation (method=" + this.method.toString() + ",arguments=" + Arrays.toString(this.arguments) + ")]";
        }
    }

    /**
     * Implements invocation handler and queues up each event onto the
     * queue.
     */
    private final class OrderedInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, final Method m, final Object[] argv) throws Throwable {
            try {
                // Events are queued in call order, and the single worker keeps that order.
                OrderedEventService.this.executor.execute(new EventInvocation(m, (argv != null) ? argv : new Object[0]));
            } catch (Throwable t) {
                // A rejected submission, for example after shutdown, is logged and the event
                // dropped; the caller never sees an exception.
                LOGGER.error("Got error while attempting to queue an event invocation.", t);
            }
            // Returns before any listener has run.
            return null;
        }
    }
}
