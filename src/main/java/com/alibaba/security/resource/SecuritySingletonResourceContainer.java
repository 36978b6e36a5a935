/*
 * Holds the resources served by the SSRF and safe-URL matcher loaders, loaded and watched from one
 * file location. getInstance builds the container directly only when this class was loaded by a
 * recognised root class loader; under any other loader it asks the parent loader's copy of this
 * class for its instance and adapts it, so several loaders can share one container. The
 * constructor registers one composite loader keyed by its location, and getSecurityResource reads
 * the resource built for that key.
 */
package com.alibaba.security.resource;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.resource.safeurl.loader.SafeUrlMatcherLoader;
import com.alibaba.security.resource.ssrf.loader.SsrfMatcherLoader;
import com.alibaba.security.url.CannotLoadResourcesException;
import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;
import com.alibaba.securitysdk.logging.utils.ClassUtils;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;
import com.alibaba.securitysdk.resource.impl.CompositeResource;
import com.alibaba.securitysdk.resource.impl.CompositeResourceLoader;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecuritySingletonResourceContainer implements ResourceContainer {
    private static final Logger LOGGER = Logger.getLogger(SecuritySingletonResourceContainer.class.getName());
    /**
     * Loaders and the resources built from them, each keyed by the loader's location; a location
     * can be registered only once.
     */
    private Map<Path, CompositeResourceLoader<?>> resourceLoaderMap = new ConcurrentHashMap<Path, CompositeResourceLoader<?>>();
    private Map<Path, CompositeResource<?>> resourceMap = new ConcurrentHashMap<Path, CompositeResource<?>>();
    private Path securityPath;

    private static volatile ResourceContainer instance;
    /**
     * Class-loader name patterns read from configuration; stays null when the property is missing
     * or empty, and then matches returns false.
     */
    private static List<String> rootClassLoaders;

    static {
        try {
            /**
             * 获取容器主classloader。筛选条件：property中应配置容器主classloader全路径名，多个用逗号分隔。如下：
             * # 配置多个主要加载器名，逗号分隔
             * security.resource.container.root-classloader=org.apache.catalina.loader.ParallelWebappClassLoader,com.alibaba.ClassLoader*
             * 其中多个 classLoader 的类名末尾可以是*或,直接匹配
             */
            final String theClassloader = ConfigFactory.load().resolve().getString("security.resource.container.root-classloader");
            if (theClassloader != null && !theClassloader.isEmpty()) {
                String[] theClassLoaders = theClassloader.split(",");
                rootClassLoaders = new ArrayList<String>(theClassLoaders.length);
                for (String rootClassloader : theClassLoaders) {
                    rootClassLoaders.add(rootClassloader.trim());
                }
            }
            LOGGER.info("Root classloader of resource container are " + rootClassLoaders);
        } catch (Exception ignore) {//忽略异常，防止类加载失败
        }
    }


    private SecuritySingletonResourceContainer() {
        // Resources are keyed by the location of the loader that serves them (the SSRF location),
        // which getSecurityResource reads from again.
        this.securityPath = Paths.get(ConfigLoader.loadSecurityConfig().getSsrfLocation());
        // Performs the first load; a load failure escapes the constructor, so instance is never
        // assigned.
        registerCompositeResources();
    }

    /**
     * Both matcher loaders are combined into one composite loader rooted at the SSRF loader's
     * location, through the public constructor, so the base config location is read as an absolute
     * file path.
     */
    private void registerCompositeResources() {
        //ssrf 资源监控注册
        SsrfMatcherLoader ssrfMatcherLoader = new SsrfMatcherLoader();
        SafeUrlMatcherLoader safeUrlMatcherLoader = new SafeUrlMatcherLoader();
        CompositeResourceLoader resourceLoader =
                new LoggableBaseConfigCompositeResourceLoader(
                        ssrfMatcherLoader.getLocation(),
                        new TypedFileResourceLoader[]{ssrfMatcherLoader, safeUrlMatcherLoader});
        registerCompositeResource(resourceLoader);
    }

    private void registerCompositeResource(CompositeResourceLoader<?> compositeResourceLoader) {
        final Path location = compositeResourceLoader.getLocation();
        // Registering the same location twice fails before anything is replaced.
        if (resourceLoaderMap.containsKey(location)) {
            throw new RuntimeException();
        }
        // The loader is recorded before its resource is built; if building throws, resourceMap has
        // no entry for this location.
        resourceLoaderMap.put(location, compositeResourceLoader);
        Boolean recursiveWatchResource = ConfigLoader.loadSecurityConfig().getRecursiveWatchResource();
        final CompositeResource<?> compositeResource = newCompositeResource(compositeResourceLoader, recursiveWatchResource);
        // If loading fails, CannotLoadResourcesException is thrown and no container is built.
        if (compositeResource != null) {
            resourceMap.put(location, compositeResource);
        }
    }

    @SuppressWarnings("unchecked")
    private CompositeResource<?> newCompositeResource(CompositeResourceLoader<?> compositeResourceLoader, Boolean recursiveWatchResource) {
        try {
            // A null setting uses the two-argument constructor; otherwise the configured flag is
            // passed through.
            if (recursiveWatchResource == null) {
                return new CompositeResource(compositeResourceLoader, false);
            } else {
                return new CompositeResource(compositeResourceLoader, recursiveWatchResource, false);
            }
        } catch (ResourceSwapException | ResourceLoadingException ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            // Load and swap failures are logged and rethrown as CannotLoadResourcesException
            // naming the location, and this exception propagates out of the constructor.
            throw new CannotLoadResourcesException(String.valueOf(compositeResourceLoader.getLocation()), ex);
        }
    }

    /**
     * Entries ending in '*' match a prefix of the loader's class name and other entries match a
     * suffix, so "com.alibaba.ClassLoader*" matches "com.alibaba.ClassLoaderX", and
     * "ParallelWebappClassLoader" matches "org.apache.catalina.loader.ParallelWebappClassLoader".
     */
    private static boolean matches(ClassLoader classLoader) {
        if (rootClassLoaders == null || rootClassLoaders.isEmpty()) {
            return false;
        }
        if (classLoader == null) {
            return false;
        }
        for (String rootClassLoader : rootClassLoaders) {
            if (rootClassLoader == null) continue;
            final String name = classLoader.getClass().getName();
            if (rootClassLoader.endsWith("*")) {
                if (name.startsWith(rootClassLoader.substring(0, rootClassLoader.length() - 1))) {
                    return true;
                }
            } else {
                if (name.endsWith(rootClassLoader)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public <T> T getSecurityResource(Class<T> clazz) {
        // Fetches the composite built for securityPath, then selects the resource by class.
        return resourceMap.get(securityPath).getResource(clazz);
    }


    public static ResourceContainer getInstance() {
        // Double-checked locking on a volatile field; other threads see instance only once it is
        // fully built.
        if (instance == null) {
            // The class lock stays held while the parent's getInstance runs, so a chain of loaders
            // initialises under nested locks, one for each loader's copy of this class.
            synchronized (SecuritySingletonResourceContainer.class){
                if (instance == null) {
                    final ClassLoader myClassLoader = SecuritySingletonResourceContainer.class.getClassLoader();

                    // 命中以下任一 classloader 时，直接在当前 classloader 中创建单例。
                    if (matches(myClassLoader)
                            || myClassLoader.toString().startsWith("sun.")
                            || myClassLoader.getClass().getName().startsWith("com.taobao.pandora.boot.loader")
                            || myClassLoader.getClass().getName().equals("org.springframework.boot.loader.LaunchedURLClassLoader")
                            // 如果容器classloader，Tomcat，直接设置到绝对单利。
                            || myClassLoader.getClass().getName().equals("org.apache.catalina.loader.ParallelWebappClassLoader")
                            // 如果容器classloader，Tomcat，直接设置到绝对单利。
                            || myClassLoader.getClass().getName().equals("org.apache.catalina.loader.WebappClassLoader")) {

                        // Under a configured or recognised loader (one whose toString starts with
                        // "sun.", a Pandora Boot or Spring Boot launcher, or a Tomcat web-app
                        // loader), the container is created and loaded right here.
                        instance = new SecuritySingletonResourceContainer();
                        LOGGER.info("SecuritySingletonResourceContainer has been loaded by " + myClassLoader.getClass().getName());
                    } else {
                        try {
                            /**
                             * 通过父 classloader 获取其加载的单例，并转换到当前 classloader。
                             */
                            ClassLoader parentClassLoader = SecuritySingletonResourceContainer.class.getClassLoader().getParent();

                            // Runs getInstance in the parent loader's copy of this class, which
                            // applies the same rules there and may walk further up the chain;
                            // ClassUtils.cast then adapts the returned object to this loader's
                            // ResourceContainer type.
                            Class otherClassInstance = parentClassLoader.loadClass(SecuritySingletonResourceContainer.class.getName());
                            Method getInstanceMethod = otherClassInstance.getDeclaredMethod("getInstance");
                            Object otherAbsoluteSingleton = getInstanceMethod.invoke(null);
                            instance = (ResourceContainer) ClassUtils.cast(myClassLoader,
                                    ResourceContainer.class,
                                    otherAbsoluteSingleton);
                        } catch (Exception e) {
                            // Any failure, a parent that cannot load this class included, ends
                            // initialisation with a message asking to list this loader's class
                            // name under security.resource.container.root-classloader, which would
                            // make matches accept it.
                            e.printStackTrace();
                            String config = "security.resource.container.root-classloader=" + myClassLoader.getClass().getName();
                            throw new RuntimeException("Security SDK init fail. 请在application.properties(不存在则创建)中增加一行配置: " + config);
                        }
                    }
                }
            }
        }
        return instance;
    }
}
