package com.zaldetra.ao.i18n;

import com.zaldetra.ao.i18n.annotation.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a {@link Messages} interface: each method returns its {@link Message} text with
 * every {i} replaced by the i-th argument.
 */
public final class MessageFactory {
    private MessageFactory() { }

    public static <T extends Messages> T create(final Class<T> messagesType) {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                Message message = method.getAnnotation(Message.class);
                if (message != null) {
                    String text = message.value();
                    for (int i = 0; args != null && i < args.length; i++) {
                        text = text.replace("{" + i + "}", String.valueOf(args[i]));
                    }
                    return text;
                }
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                return messagesType.getName();
            }
        };
        return messagesType.cast(Proxy.newProxyInstance(messagesType.getClassLoader(),
                new Class<?>[] { messagesType }, handler));
    }
}
