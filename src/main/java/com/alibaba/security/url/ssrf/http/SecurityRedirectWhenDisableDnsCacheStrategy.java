/*
 * Redirect strategy whose SSRF check passes each redirect URI, as a string, to the checker's
 * startCustomNetHookWithExpirationCache.
 */
package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.url.SSRFChecker;

import java.net.URI;

/**
 * if the DNS cache does not enable, we should use {@link SSRFChecker#startCustomNetHookWithExpirationCache(String)} to do SSRF check
 */
public class SecurityRedirectWhenDisableDnsCacheStrategy extends AbstractSecurityRedirectStrategy {

    public SecurityRedirectWhenDisableDnsCacheStrategy() {
        super(CheckMethod.NET_HOOKS_WITH_EXPIRATION_CACHE);
    }

    @Override
    void checkSSRFAttack(URI uri) {
        this.ssrfChecker.startCustomNetHookWithExpirationCache(uri.toString());
    }

    private static volatile AbstractSecurityRedirectStrategy instance;

    /**
     * Lazy double-checked singleton: only the first caller's checker is kept, and later arguments
     * are ignored. The volatile field is set only after init, so no thread sees the strategy
     * without its checker.
     */
    static AbstractSecurityRedirectStrategy getInstance(SSRFChecker ssrfChecker) {
        if (instance == null) {
            synchronized (SecurityRedirectWhenDisableDnsCacheStrategy.class) {
                if (instance == null) {
                    AbstractSecurityRedirectStrategy strategy = new SecurityRedirectWhenDisableDnsCacheStrategy();
                    strategy.init(ssrfChecker);
                    instance = strategy;
                }
            }

        }
        return instance;
    }
}
