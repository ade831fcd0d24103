package com.zaldetra.ao.i18n;

import com.zaldetra.ao.i18n.annotation.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements a {@link Messages} interface: each method returns its {@link Message} text with
 * every {i} replaced by the i-th argument.
 */
public final class MessageFactory {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    private MessageFactory() { }

    public static <T extends Messages> T create(final Class<T> messagesType) {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                Message message = method.getAnnotation(Message.class);
                if (message != null) {
                    // One pass: each {i} is filled once, and argument text is left as it is.
                    return PLACEHOLDER.matcher(message.value()).replaceAll(placeholder -> {
                        int i = Integer.parseInt(placeholder.group(1));
                        return Matcher.quoteReplacement(args != null && i < args.length ? String.valueOf(args[i]) : placeholder.group());
                    });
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
