package com.zaldetra.rba.common.event;

import com.garvatix.common.util.TuningConfiguration;
import com.garvatix.common.util.concurrent.ConfigurableThreadPoolExecutor;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fires events to a set of listeners.  All events are handled asynchronously.
 * Listeners only receive events that were fired after they have been attached.
 * 
 * @param <T> listener type
 */
public class EventService <T> implements Listenable<T> {

    private final ConfigurableThreadPoolExecutor executor;
    /**
     * Weak references, so registration alone does not keep a listener alive. Collected entries are
     * skipped when firing but never removed. Copy-on-write, so dispatch iterates a snapshot while
     * listeners are added or removed.
     */
    private final List<WeakReference<T>> listeners;
    /**
     * Changed only by add, remove and clear. It does not drop when a listener is garbage
     * collected, so it can exceed getListeners().size().
     */
    private final AtomicInteger count;
    private final T sink;

    /**
     * Event uses proxy class to transform the T listener interface signature into
     * an InvocationHandler.invoke() call.  invoke() will then serialize the event
     * to all of the listeners by asynchronously invoking the same method on all
     * of the listeners in the order in which they were registered.  Therefore,
     * only void methods should exist on the listener interface.
     * 
     * @param type listener type
     */
    public EventService(Class<T> type) {
        this.listeners = new CopyOnWriteArrayList<WeakReference<T>>();
        this.count = new AtomicInteger(0);

        // create our thread pool
        this.executor = new ConfigurableThreadPoolExecutor("Event Service",
            TuningConfiguration.getConfiguration().subset("event-service-" + System.identityHashCode(this)),
            16, 16, 4096, true);
        
        // create a dynamic proxy for the listener interface to be returned by fire().
        // All calls to the dynamic proxy will be processed by invoke().  invoke 
        // will simply send the event on to each listener asynchronously, ignoring
        // anything returned by the listener.
        this.sink = (T) Proxy.newProxyInstance(type.getClassLoader(),
            new Class[] { type }, new InvocationHandlerImpl());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addListener(T listener) {
        if (listener == null) {
            // addListeners has no such check.
            throw new NullPointerException("null listener");
        }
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
     * @return number of listeners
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
     * Cleanly shuts down the service.
     */
    public void kill() {
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    private class InvocationHandlerImpl implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, final Method m, final Object[] argv) throws Throwable {
            // Each call becomes its own task; ordering between tasks is up to the executor.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Listeners run in registration order. Each has its own try, so an exception
                    // from one, wrapped by Method.invoke, does not keep this event from the rest.
                    for (WeakReference<T> listener : listeners) {
                        T target = listener.get();
                        if (target != null) {
                            try {
                                m.invoke(target, argv);
                            } catch (Exception ex) {
                                // TODO: log this
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Returns before any listener has run.
            return null;
        }
    }

}
