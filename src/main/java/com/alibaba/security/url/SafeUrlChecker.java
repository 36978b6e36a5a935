package com.alibaba.security.url;

import java.util.Set;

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
     * As {@link #inWhiteList(String)}, with the safe list of this id.
     */
    boolean inWhiteList(String url, String id);

    /**
     * As {@link #inWhiteList(String)}; with isHost the text is the host itself.
     */
    boolean inWhiteList(String url, boolean isHost);

    /**
     * As inWhiteList(String, boolean), with the safe list of this id.
     */
    boolean isInWhiteList(String url, boolean isHost, String id);

    /**
     * As {@link #inWhiteList(String)}, but false when the host is on the default block list.
     */
    boolean inWhiteListDropBlock(String url);

    /**
     * As inWhiteListDropBlock(String), with this id.
     */
    boolean inWhiteListDropBlock(String url, String id);

    /**
     * As inWhiteListDropBlock(String); with isHost the text is the host itself.
     */
    boolean inWhiteListDropBlock(String url, boolean isHost);

    /**
     * Both of the above: isHost as described, with this id.
     */
    boolean isInWhiteListDropBlock(String url, boolean isHost, String id);

    /**
     * The URL when it holds no '@' and is on the default safe list; null otherwise.
     */
    String getSafeUrl(String url);

    /**
     * The URL when it holds no '@', its scheme is one of the protocols (lower-case) and it is on
     * the default safe list and, withBlockDomains, not on the default block list; null otherwise.
     */
    String getSafeUrl(String url, boolean withBlockDomains, Set<String> protocols);

    /**
     * The URL when its scheme is allowed, it holds no '@', its host is not on the default block
     * list and is on the default safe list; null otherwise.
     */
    String getSafeUrlWithStrictStrategy(String url);
}
