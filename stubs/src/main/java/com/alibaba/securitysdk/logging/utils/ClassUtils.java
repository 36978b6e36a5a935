/*
 * Stand-in for the maker's logging library: makes an object of another class loader usable
 * through an interface of this one.
 */
package com.alibaba.securitysdk.logging.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ClassUtils {

    /**
     * A proxy of {@code type} (loaded by {@code classLoader}) that calls the method of the same name
     * and parameter types on {@code target}. Class arguments are mapped to the target's loader by
     * name, and interface results (or, for a generic result, the class asked for) are proxied back the same way.
     */
    public static Object cast(final ClassLoader classLoader, final Class<?> type, final Object target) {
        if (target == null || type.isInstance(target)) {
            return target;
        }
        final ClassLoader targetLoader = target.getClass().getClassLoader();
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?>[] parameterTypes = method.getParameterTypes();
            Class<?>[] targetTypes = new Class<?>[parameterTypes.length];
            Object[] targetArgs = args == null ? new Object[0] : args.clone();
            for (int i = 0; i < parameterTypes.length; i++) {
                targetTypes[i] = toLoader(parameterTypes[i], targetLoader);
                if (targetArgs[i] instanceof Class) {
                    targetArgs[i] = toLoader((Class<?>) targetArgs[i], targetLoader);
                }
            }
            Method targetMethod = target.getClass().getMethod(method.getName(), targetTypes);
            Object result;
            try {
                result = targetMethod.invoke(target, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> wanted = method.getReturnType();
            if (wanted == Object.class && args != null && args.length == 1 && args[0] instanceof Class) {
                wanted = (Class<?>) args[0];
            }
            return result != null && wanted.isInterface() && !wanted.isInstance(result)
                    ? cast(classLoader, wanted, result) : result;
        });
    }

    private static Class<?> toLoader(Class<?> type, ClassLoader loader) throws ClassNotFoundException {
        if (type.isPrimitive() || type.getClassLoader() == null || loader == null) {
            return type;
        }
        return Class.forName(type.getName(), false, loader);
    }
}
