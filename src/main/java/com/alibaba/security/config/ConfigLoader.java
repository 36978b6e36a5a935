package com.alibaba.security.config;

import com.alibaba.securitysdk.com.typesafe.config.Config;
import com.alibaba.securitysdk.com.typesafe.config.ConfigBeanFactory;
import com.alibaba.securitysdk.logging.utils.Configs;

/**
 * Lazily loads the SDK configuration once per JVM and caches it.
 */
public class ConfigLoader {

    private final static String SECURITY_CONFIG_FILE_NAME = "securitysdk";
    private static volatile SecurityConfig securityConfig;

    public static SecurityConfig loadSecurityConfig() {
        // Double-checked locking on the name constant; securityConfig is volatile, and locking
        // on a string literal shares the lock with any code using the same literal.
        if (securityConfig == null) {
            synchronized (SECURITY_CONFIG_FILE_NAME) {
                if (securityConfig == null) {
                    securityConfig = innerLoadConfig(SECURITY_CONFIG_FILE_NAME, SecurityConfig.class);
                }
            }
        }

        return securityConfig;
    }

    private static <T> T innerLoadConfig(String resourceName, Class<T> configClass) {
        // Builds a config from the classpath resource named securitysdk and binds it to the bean
        // class.
        Config config = Configs.newBuilder(true).withResource(resourceName).build();
        return ConfigBeanFactory.create(config, configClass);
    }
}
