/*
 * Stand-in for the maker's logging library: hands out one logger of each requested class.
 */
package com.alibaba.securitysdk.logging.api.factories;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerManager {

    private static final Map<Class<?>, Object> LOGGERS = new ConcurrentHashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T> T getLogger(Class<T> loggerClass) {
        return (T) LOGGERS.computeIfAbsent(loggerClass, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create logger " + type.getName(), e);
            }
        });
    }
}
