package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.url.SSRFChecker;

/**
 * How a redirect strategy checks a redirect location.
 */
public enum CheckMethod {

    /**
     * Arms the connect-time check for its host: for when the JVM does not cache DNS answers, so
     * that a name resolved again can't lead elsewhere.
     */
    NET_HOOKS_WITH_EXPIRATION_CACHE,

    /**
     * Checks the location before the redirect: for when the JVM caches DNS answers.
     */
    CHECK_URL_WITHOUT_CONNECTION;

    /**
     * The shared strategy of this check method, set up with the checker of its first call.
     */
    public SecurityRedirectStrategy getRedirectStrategy(SSRFChecker ssrfChecker) {
        // Every value other than NET_HOOKS_WITH_EXPIRATION_CACHE gets the check-before-redirect
        // strategy.
        return this == NET_HOOKS_WITH_EXPIRATION_CACHE
                ? SecurityRedirectWhenDisableDnsCacheStrategy.getInstance(ssrfChecker)
                : SecurityRedirectWhenEnableDnsCacheStrategy.getInstance(ssrfChecker);
    }
}
