package com.alibaba.security.url.ssrf.checkcondition;

import com.alibaba.security.url.ssrf.policy.CompatibleSsrfCheckerRegister;

/**
 * Expiration cache based check condition whose exceptions are thrown directly to the upper layer.
 */
public class CustomExpirationCacheSecurityManagerConnectCheckCondition extends ExpirationCacheSecurityManagerConnectCheckCondition {
    public CustomExpirationCacheSecurityManagerConnectCheckCondition() {
        // Uses the custom expiring set instead of the default one, so hosts registered there get
        // checked and their exceptions reach the caller.
        super(CompatibleSsrfCheckerRegister.CUSTOM_EXPIRING_SET);
    }

    @Override
    public boolean isCustomThrowable() {
        return true;
    }
}
