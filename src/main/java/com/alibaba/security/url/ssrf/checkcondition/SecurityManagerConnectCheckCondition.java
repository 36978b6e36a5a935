package com.alibaba.security.url.ssrf.checkcondition;

/**
 * Decides whether a security manager connect callback should run the SSRF check and whether its
 * exception propagates.
 */
public interface SecurityManagerConnectCheckCondition {

    /**
     * 判断是否需要检查
     *
     * @param cls
     * @param ident
     * @param classContext
     * @return true if SecurityManager need to check, false if SecurityManager don't need to check
     */
    boolean needsCheck(String cls, int ident, Class[] classContext);

    /**
     * Whether the exeptions thrown when NetHooks are enabled can be thrown to the upper layers
     *
     * @return true if you want to throw exception directly to the upper layer
     */
    boolean isCustomThrowable();
}
