/*
 * Reports whether the Spring Boot annotation class is visible to the default class loader, checked
 * once when this class initializes.
 */
package com.alibaba.security.util;

/**
 *  SpringBoot兼容工具类，检测SpringBootApplication是否存在
 *
 */
public class SpringBootCompatibleTool {

    private static final String SPRING_BOOT_APPLICATION_CLASS_PATH = "org.springframework.boot.autoconfigure.SpringBootApplication";

    /**
     * Computed a single time during static initialization, so later class-path changes are not
     * seen.
     */
    private static final boolean IS_SPRING_BOOT_APPLICATION_PRESENT = ClassUtils.isPresent(SPRING_BOOT_APPLICATION_CLASS_PATH,
        ClassUtils.getDefaultClassLoader());

    /**
     * ResourceUtil uses this to allow its class-path retry.
     */
    public static boolean isSpringBootApplicationPresentPresent() {
        return IS_SPRING_BOOT_APPLICATION_PRESENT;
    }

}
