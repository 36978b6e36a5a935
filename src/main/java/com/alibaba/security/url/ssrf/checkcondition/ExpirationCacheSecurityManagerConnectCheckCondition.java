package com.alibaba.security.url.ssrf.checkcondition;

import com.alibaba.security.url.ssrf.policy.CompatibleSsrfCheckerRegister;
import com.alibaba.security.util.expiringmap.ExpiringSet;

/**
 * Marks the current thread when HttpClient connects to a cached host, so that the following
 * socket connection is checked.
 */
public class ExpirationCacheSecurityManagerConnectCheckCondition implements SecurityManagerConnectCheckCondition {
    private static final String HOST_CHECK_POINT = "sun.net.www.http.HttpClient";
    private static final String IP_CHECK_POINT = "java.net.Socket";
    /**
     * Per-thread flag linking the HttpClient host check to the following Socket connect; starts
     * false so unarmed threads never check. One per condition, so a flag armed by one condition is
     * not consumed by another.
     */
    private final ThreadLocal<Boolean> needChecking = new ThreadLocal<Boolean>() {
        @Override
        public Boolean initialValue() {
            return false;
        }
    };

    private final ExpiringSet<String> expiringSet;

    ExpirationCacheSecurityManagerConnectCheckCondition(ExpiringSet<String> expiringSet) {
        this.expiringSet = expiringSet;
    }


    public ExpirationCacheSecurityManagerConnectCheckCondition() {
        this(CompatibleSsrfCheckerRegister.EXPIRING_SET);
    }

    @Override
    public boolean needsCheck(String cls, int ident, Class[] classContext) {
        // Index 1 is the immediate caller of the security manager hook. Assumes classContext has
        // at least two entries.
        String className = classContext[1].getName();
        if (HOST_CHECK_POINT.equals(className)) {
            if (expiringSet.contains(CompatibleSsrfCheckerRegister.connectHost(cls))) {
                // Arms the flag only when HttpClient connects to a host in the expiring set; the
                // next Socket connect on this thread consumes it.
                needChecking.set(true);
            }
        }
        if (IP_CHECK_POINT.equals(className)) {
            if (needChecking.get()) {
                // Cleared before returning so that one armed host check triggers exactly one
                // socket check, not every later connect on the thread.
                needChecking.set(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCustomThrowable() {
        return false;
    }
}
