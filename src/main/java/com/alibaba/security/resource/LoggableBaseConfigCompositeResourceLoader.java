/*
 * Composite resource loader that, before each load, reads the base config from the location given
 * by the security config, may configure the logging context from it, and logs the start, success
 * or failure of the load tagged with the base config's version. The loading itself is delegated to
 * CompositeResourceLoader.
 */
package com.alibaba.security.resource;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.config.SecurityConfig;
import com.alibaba.security.resource.base.BaseConfig;
import com.alibaba.security.resource.base.BaseConfigJsonParser;
import com.alibaba.security.resource.eagleeye.EagleEyeLogContextConfigurer;
import com.alibaba.security.util.ClassUtils;
import com.alibaba.securitysdk.logging.api.factories.LoggerManager;
import com.alibaba.securitysdk.logging.api.loggers.SimpleLogger;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.impl.CompositeResourceLoader;

import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

public class LoggableBaseConfigCompositeResourceLoader<R> extends CompositeResourceLoader<R> {
    private static final SimpleLogger SIMPLE_LOGGER =
            LoggerManager.getLogger(SimpleLogger.class);

    private static final String EAGLEEYE_LOGGING_GLOBAL_CONTEXT_CLASS = "com.alibaba.securitysdk.logging.context.GlobalContext";

    private final Logger logger = Logger.getLogger(getClass().getName());
    private static final SecurityConfig SECURITY_CONFIG = ConfigLoader.loadSecurityConfig();

    private boolean isAbsoluteFilePath;

    public LoggableBaseConfigCompositeResourceLoader(Path path,
                                                     TypedFileResourceLoader<R>... typedFileResourceLoaders) {
        this(path, false, typedFileResourceLoaders);
    }

    /**
     * Both public constructors treat the base config location as an absolute file path; only the
     * package-private constructor can pick a resource name instead.
     */
    public LoggableBaseConfigCompositeResourceLoader(Path path,
                                                     boolean needLock,
                                                     TypedFileResourceLoader<R>... typedFileResourceLoaders) {
        this(path, needLock, true, typedFileResourceLoaders);
    }

    LoggableBaseConfigCompositeResourceLoader(Path path,
                                              boolean needLock,
                                              boolean isAbsoluteFilePath,
                                              TypedFileResourceLoader<R>... typedFileResourceLoaders) {
        super(path, needLock, typedFileResourceLoaders);
        this.isAbsoluteFilePath = isAbsoluteFilePath;
    }

    @Override
    protected Map<String, R> load0(Path path) throws ResourceLoadingException {
        // The base config is parsed again on every load, so version and suspend reflect the file
        // as it is at that moment.
        String baseLocation = SECURITY_CONFIG.getBaseLocation();

        BaseConfig baseConfig = new BaseConfigJsonParser(baseLocation, isAbsoluteFilePath).parse();
        String version = baseConfig.getVersion();

        // The logging context is configured only when suspend is set and the GlobalContext class
        // can be loaded, so loading still works when that logging library is not on the class
        // path.
        Boolean suspend = baseConfig.getSuspend();
        if (null != suspend && ClassUtils.isPresent(EAGLEEYE_LOGGING_GLOBAL_CONTEXT_CLASS,
                ClassUtils.getDefaultClassLoader())) {
            EagleEyeLogContextConfigurer.config(baseConfig);
        }

        log(version, "Loading resources versioned [%s]");
        try {
            Map<String, R> results = super.load0(path);
            log(version, "Succeeded to Load resources versioned [%s]");
            return results;
        } catch (ResourceLoadingException ex) {
            log(version, "Failed to Load resources versioned [%s]");
            // The exception is rethrown after logging, so callers still see the failure.
            throw ex;
        }
    }

    /**
     * Skips logging when version is null; otherwise writes the same message to both the SDK logger
     * and java.util.logging.
     */
    private void log(String version, String format) {
        if (null != version) {
            String msg = String.format(format, version);
            SIMPLE_LOGGER.info(msg);
            logger.info(msg);
        }
    }

}
