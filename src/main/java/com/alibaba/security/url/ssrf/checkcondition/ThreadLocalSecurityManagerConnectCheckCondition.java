/*
 * Decides whether the SecurityManager checks a connect by reading a per-thread flag in
 * CompatibleSsrfCheckerRegister.
 */
package com.alibaba.security.url.ssrf.checkcondition;

import com.alibaba.security.url.ssrf.policy.CompatibleSsrfCheckerRegister;

public class ThreadLocalSecurityManagerConnectCheckCondition implements SecurityManagerConnectCheckCondition {
    @Override
    public boolean needsCheck(String cls, int ident, Class[] classContext) {
        // The class name, ident and stack classes are ignored; only the current thread's flag
        // counts.
        return CompatibleSsrfCheckerRegister.SSRFSecurtiyManagerCheckingFlagHolder.NEED_CHECKING.get();
    }

    @Override
    public boolean isCustomThrowable() {
        return false;
    }
}
