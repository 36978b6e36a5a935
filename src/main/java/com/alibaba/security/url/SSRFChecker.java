package com.alibaba.security.url;

/**
 * Guards against server-side request forgery: refuses URLs and connections that reach intranet
 * hosts.
 */
public interface SSRFChecker {

    /**
     * Checks a URL before connecting: false when its host, or an address the host resolves to, is
     * an intranet one and neither excluded nor trusted, or when the URL can't be parsed or its
     * host can't be resolved.
     */
    boolean checkUrlWithoutConnection(String url);

    /**
     * For a while, connections to the URL's host are checked when they are made; an unsafe one
     * fails with {@link com.alibaba.security.url.exception.SSRFUnsafeConnectionException}.
     */
    void startCustomNetHookWithExpirationCache(String url);

    /**
     * As {@link #startCustomNetHookWithExpirationCache(String)}, but an unsafe connection fails
     * with a {@link SecurityException}.
     */
    void startNetHookWithExpirationCache(String url);

    /**
     * Until {@link #stopNetHook()}, every connection this thread makes is checked; an unsafe one
     * fails with a {@link SecurityException}.
     */
    void startNetHook();

    /**
     * Ends {@link #startNetHook()} for this thread.
     */
    void stopNetHook();
}
