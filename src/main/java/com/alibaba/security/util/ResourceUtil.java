/*
 * Finds resource streams either inside the JAR that holds a named anchor class or on the class
 * path. The JAR route locates the anchor's code source, opens it as a JAR when it is not a
 * directory, and copies the named entry into memory. Whenever that yields nothing, it reads the
 * class-path resource instead. The quiet variant turns exceptions into a logged warning and null,
 * except that a class-path retry is made when the anchor loads and Spring Boot is present.
 */
package com.alibaba.security.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 资源获取工具类
 *
 *
 */
@SuppressWarnings({"CyclicClassDependency", "CyclicClassDependency"})
public class ResourceUtil {

    private static final Logger logger = Logger.getLogger(ResourceUtil.class.getName());

    /**
     * 资源路径格式
     */
    private static final String PATH_FORMAT = "/%s";

    /**
     * 获取[anchor]类所在的代码位置
     *
     * @param anchor 类的名称
     * @return 类所在的代码位置, 如果所需的类不存在, 返回null
     */
    public static URL getClassUrl(String anchor) {
        Class<?> anchorClass = getClass(anchor);
        // Null only when the anchor class cannot be loaded; Class.forName also initializes it.
        return anchorClass == null ? null : anchorClass.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * 获取JAR文件内容的输入流
     *
     * @param resourcePath 资源路径
     * @param clazz       资源涉及的类
     * @return 资源的相关输入流
     */
    public static InputStream getResourceInputSteam(String resourcePath, Class<?> clazz) {
        //默认情况下使用false
        return getResourceInputSteam(resourcePath, clazz, false);
    }

    /**
     * 获取资源文件输入流
     */
    public static InputStream getResourceInputSteam(String resourcePath, Class<?> clazz, boolean readFromJar) {
        InputStream is = null;
        if (readFromJar) {
            is = getResourceInputStreamQuietly(SecurityConstant.RESOURCE_ANCHOR_URI, clazz, resourcePath);
        }
        // This fallback passes resourcePath unchanged, so a path without a leading slash resolves
        // relative to clazz's package, unlike the private overload, which prefixes one.
        if (!readFromJar || is == null) {
            is = clazz.getResourceAsStream(resourcePath);
        }
        return is;
    }

    public static InputStream getResourceInputStreamQuietly(String anchor, Class<?> clazz, String resourcePath) {
        try {
            return getResourceInputStream(anchor, clazz, resourcePath);
        } catch (Exception e) {
            // 判定是否springboot打包
            Class<?> anchorClass = getClass(anchor);
            // The retry is skipped when Spring Boot is absent or the anchor class is missing, so
            // the caller then gets null.
            if (anchorClass != null && SpringBootCompatibleTool.isSpringBootApplicationPresentPresent()) {
                return getResourceInputStream(clazz, resourcePath);
            }
            logger.log(Level.WARNING, "Cannot get the resource input stream.", e);
            return null;
        }
    }

    /**
     * 从锚点类所在的JAR中获取资源输入流，获取不到时从class path获取
     */
    public static InputStream getResourceInputStream(String anchor, Class<?> clazz, String resourcePath)
        throws IOException {

        if (anchor == null || clazz == null || resourcePath == null) {
            return null;
        }

        InputStream inputStream = null;

        //获取JAR文件的路径
        URL url = getClassUrl(anchor);
        if (url != null) {
            File file = new File(url.getFile());
            // A directory location means classes come from an unpacked folder with no JAR to open,
            // so only the class-path lookup below applies.
            if (!file.isDirectory()) {
                // URL paths escape characters such as spaces, e.g. a%20b becomes a b, and JarFile
                // needs the plain file path.
                String decode = URLDecoder.decode(url.getFile(), "utf-8");
                try (JarFile jarFile = new JarFile(decode)) {
                    JarEntry jarEntry = jarFile.getJarEntry(resourcePath);
                    // The entry is read whole here, because closing the JarFile closes its streams.
                    inputStream = new ByteArrayInputStream(jarFile.getInputStream(jarEntry).readAllBytes());
                }
            }
        }

        // Still null when the anchor gave no location or lay in a directory.
        if (inputStream == null) {
            inputStream = getResourceInputStream(clazz, resourcePath);
        }

        return inputStream;
    }

    /**
     * 获取class path下文件的InputStream
     */
    private static InputStream getResourceInputStream(Class<?> clazz, String resourcePath) {
        // Prefixes a slash, so "x.xml" becomes "/x.xml" and is looked up from the class path root
        // rather than from clazz's package.
        return clazz.getResourceAsStream(String.format(PATH_FORMAT, resourcePath));
    }

    /**
     * 获取中间件默认配置文件InputStream
     */
    public static InputStream getDefaultConfigInputStream() {
        // Going through the class loader resolves the name from the class path root without
        // needing a leading slash.
        return ResourceUtil.class.getClassLoader().getResourceAsStream(SecurityConstant.CONFIG_URI);
    }

    /**
     * 获得class
     *
     * @param className 类的名称
     * @return 类对象 如果不存在则返回null
     */
    private static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
