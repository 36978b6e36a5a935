package com.alibaba.security.util;

/**
 * 类加载工具类
 */
public class ClassUtils {

    private ClassUtils() {
    }

    /**
     * The thread context class loader, else the loader of this class.
     */
    public static ClassLoader getDefaultClassLoader() {
        ClassLoader classLoader = null;
        try {
            // A security manager may forbid reading the context loader; then this class's own
            // loader is used.
            classLoader = Thread.currentThread().getContextClassLoader();
        } catch (SecurityException ignore) {
        }
        return classLoader != null ? classLoader : ClassUtils.class.getClassLoader();
    }

    /**
     * Whether the class can be loaded; its static initializer is not run.
     */
    public static boolean isPresent(String className, ClassLoader classLoader) {
        return forNameQuietly(className, classLoader) != null;
    }

    /**
     * The class, not initialized, or null when it can't be loaded.
     */
    public static Class<?> forNameQuietly(String className, ClassLoader classLoader) {
        try {
            // false: the class is loaded, but its static initializer does not run.
            return Class.forName(className, false, classLoader);
        } catch (Throwable e) {
            return null;
        }
    }
}
