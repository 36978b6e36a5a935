/*
 * Decides whether NetHooks checks an address by reading only the current thread's flag in
 * CompatibleSsrfCheckerRegister; the address is not looked at.
 */
package com.alibaba.security.url.ssrf.checkcondition;

import com.alibaba.security.url.ssrf.policy.CompatibleSsrfCheckerRegister;

import java.net.InetAddress;

public class ThreadLocalSSRFNetHooksCheckCondition implements SSRFNetHooksCheckCondition {

    @Override
    public boolean needsCheck(InetAddress address) {
        return CompatibleSsrfCheckerRegister.SSRFNetHookCheckingFlagHolder.NEED_CHECKING.get();
    }

    @Override
    public boolean isCustomThrowable() {
        // Exceptions are not passed straight up to the caller.
        return false;
    }
}
