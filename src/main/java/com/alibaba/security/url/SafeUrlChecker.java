package com.alibaba.security.url;

/**
 * 检查url是否在白名单中
 */
public interface SafeUrlChecker {

    /**
     * Schemes accepted by {@link #getSafeUrlWithStrictStrategy(String)}, lower-case as
     * UrlUtil.getScheme returns them.
     */
    String[] ALLOWED_PROTOCOLS = {"http", "https"};

    /**
     * Whether the URL's host is on the default safe list, or the URL is a path on the current site.
     */
    boolean inWhiteList(String url);

    /**
     * The URL when its scheme is allowed, it holds no '@', its host is not on the default block
     * list and is on the default safe list; null otherwise.
     */
    String getSafeUrlWithStrictStrategy(String url);
}
