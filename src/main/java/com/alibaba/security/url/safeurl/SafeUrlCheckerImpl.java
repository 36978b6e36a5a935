/*
 * Decides whether a URL or host is on the configured safe list, with optional block-list rejection
 * and scheme filtering. Checks reduce the input to a lowercased host and query the
 * SafeUrlMatchable resource from the shared singleton container. Each lookup first runs in
 * observed mode and logs that result, then returns the enforced result. isInWhiteList is the core
 * test and accepts single-slash relative paths without a host lookup. isInWhiteListDropBlock puts
 * a block-list check in front of it, and the getSafeUrl variants wrap both to return the URL
 * itself or null.
 */
package com.alibaba.security.url.safeurl;

import com.alibaba.security.resource.ResourceContainer;
import com.alibaba.security.resource.SecuritySingletonResourceContainer;
import com.alibaba.security.resource.safeurl.matcher.SafeUrlMatchable;
import com.alibaba.security.url.SafeUrlChecker;
import com.alibaba.security.util.AssertUtil;
import com.alibaba.security.util.StringUtils;
import com.alibaba.security.util.UrlUtil;
import com.alibaba.securitysdk.logging.api.SecType;
import com.alibaba.securitysdk.logging.api.factories.LoggerManager;
import com.alibaba.securitysdk.logging.api.loggers.SecurityModifiedLogger;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 检查url是否在白名单中
 */
public class SafeUrlCheckerImpl implements SafeUrlChecker {

    private static final SecurityModifiedLogger SECURITY_MODIFIED_LOGGER
            = LoggerManager.getLogger(SecurityModifiedLogger.class);

    /**
     * Holds a shared instance, created when this holder class is first initialized.
     */
    public static class SafeUrlCheckerHolder {
        public static SafeUrlChecker instance = new SafeUrlCheckerImpl();
    }

    private static final Logger LOGGER = Logger.getLogger(SafeUrlCheckerImpl.class.getName());

    /**
     * Prefixes that reject a path starting with one slash: a slash followed by a backslash, a
     * carriage return or a line feed.
     */
    private static final String[] blockStart = new String[] {"/\\", "/\r", "/\n"};

    private static ResourceContainer resourceContainer  = SecuritySingletonResourceContainer.getInstance();

    /**
     * Set form of ALLOWED_PROTOCOLS, used by getSafeUrlWithStrictStrategy for its scheme lookup.
     */
    private static final Set<String> ALLOWED_PROTOCOL_SET = new HashSet<String>(Arrays.asList(ALLOWED_PROTOCOLS));

    /**
     * 获取参数的host
     *
     * @param url    参数
     * @param isHost true 参数作为host处理
     * @return host
     * @throws URISyntaxException 如果解析失败抛出
     */
    private static String getHost(String url, boolean isHost) throws URISyntaxException {
        String host;
        if (isHost) {
            host = url.toLowerCase();
        } else {
            host = UrlUtil.getHost(url);
        }
        // A null host becomes an empty string, so callers never get null from here; isInWhiteList
        // then rejects it as empty.
        return host == null ? "" : host.toLowerCase();
    }

    public boolean isInWhiteList(String url, boolean isHost, String id) {
        if (url == null) {
            return false;
        }
        // A path such as /home/index is accepted without a host lookup, while //host/path is
        // protocol-relative and goes on to the host checks.
        if (url.startsWith("/") && !url.startsWith("//")) {
            url = url.toUpperCase();
            for (String bs : blockStart) {
                // For example, a slash followed by a backslash and a host is rejected here, while
                // /path passes.
                if (url.startsWith(bs)) {
                    return false;
                }
            }
            return true;
        }
        String host;
        try {
            host = getHost(url, isHost);
        } catch (URISyntaxException e) {
            return false;
        }
        // True only when the host is non-empty, matches the safe list for id and passes
        // UrlUtil.checkHosts. Evaluation stops at the first failing condition, so an empty host
        // skips the safe-list lookup and its observed logging.
        return !(StringUtils.isEmpty(host) || !safeUrlMatches(host, id) || !UrlUtil.checkHosts(host));
    }

    public boolean isInWhiteListDropBlock(String url, boolean isHost, String id) {
        if (url == null) {
            return false;
        }
        String host;
        // With isHost, the input is already a host and is only lowercased; otherwise it is parsed,
        // and a parse failure rejects it.
        if (isHost) {
            host = url.toLowerCase();
        } else {
            try {
                host = getHost(url, false);
            } catch (URISyntaxException e) {
                return false;
            }
        }
        if (host != null) {
            // Rejected only when the host is on the block list and also passes UrlUtil.checkHosts;
            // otherwise the decision falls to isInWhiteList with the original input.
            if (blockUrlMatches(host, id) && UrlUtil.checkHosts(host)) {
                return false; //在黑名单中
            }
            return isInWhiteList(url, isHost, id);
        } else {
            return false;
        }
    }

    /**
     * The overloads below fill in isHost false and an empty id where the caller gives none.
     */
    @Override
    public boolean inWhiteList(String url) {
        return isInWhiteList(url, false, "");
    }


    public boolean inWhiteListDropBlock(String url) {
        return isInWhiteListDropBlock(url, false, "");
    }

    public boolean inWhiteList(String url, String id) {
        return isInWhiteList(url, false, id);
    }

    public boolean inWhiteListDropBlock(String url, String id) {
        return isInWhiteListDropBlock(url, false, id);
    }

    public boolean inWhiteList(String url, boolean isHost) {
        return isInWhiteList(url, isHost, "");
    }

    public boolean inWhiteListDropBlock(String url, boolean isHost) {
        return isInWhiteListDropBlock(url, isHost, "");
    }

    /**
     * Returns the URL unchanged when it passes UrlUtil.checkAt and the safe list, otherwise null.
     * No scheme check is done here, and any exception also yields null.
     */
    public String getSafeUrl(String url) {
        try {
            //防止绕过，含有@符号直接返回null
            if (!UrlUtil.checkAt(url)) {
                return null;
            }
            if (!inWhiteList(url)) {
                return null;
            }
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对用户输入的外链 url 进行检查，只允许 ALLOWED_PROTOCOLS 中的协议，并排除黑名单域名。
     */
    @Override
    public String getSafeUrlWithStrictStrategy(String url) {
        return getSafeUrl(url, true, ALLOWED_PROTOCOL_SET);
    }

    public String getSafeUrl(String url, boolean withBlockDomains, Set<String> protocols) {
        // The assertion runs before the null-url test, so it applies even when url is null.
        AssertUtil.assertNotNull(protocols, "protocols should not be null");
        if (url == null) {
            return null;
        }
        try {
            // 防止绕过，含有@符号直接返回null
            if (!UrlUtil.checkAt(url)) {
                return null;
            }

            // The scheme from UrlUtil.getScheme must be in protocols exactly as given; for
            // example, a set holding only https rejects an http URL.
            if (!protocols.contains(UrlUtil.getScheme(url))) {
                return null;
            }

            // withBlockDomains chooses whether block-listed hosts are also rejected on top of the
            // safe-list test.
            if (withBlockDomains) {
                if (inWhiteListDropBlock(url)) {
                    return url;
                } else {
                    return null;
                }
            } else {
                if (inWhiteList(url)) {
                    return url;
                } else {
                    return null;
                }
            }

        } catch (Exception e) {
            // Failures are logged at FINE and turned into null, so callers only ever see accept or
            // reject.
            LOGGER.log(Level.FINE, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Runs the observed lookup only to log its result, then returns the enforced lookup; both use
     * the same host and id.
     */
    private boolean safeUrlMatches(String host, String id) {
        SafeUrlMatchable safeUrlMatchable = resourceContainer.getSecurityResource(SafeUrlMatchable.class);
        boolean observedMatchResult = safeUrlMatchable.safeUrlMatches(host, id, true);
        SafeUrlCheckerImpl.SECURITY_MODIFIED_LOGGER.logBoolean(SecType.SAFE_URL_OBSERVED, host, observedMatchResult);
        return safeUrlMatchable.safeUrlMatches(host, id, false);
    }

    private boolean blockUrlMatches(String host, String id) {
        SafeUrlMatchable safeUrlMatchable = resourceContainer.getSecurityResource(SafeUrlMatchable.class);
        boolean observedMatchResult = safeUrlMatchable.blockUrlMatches(host, id, true);
        // Logs the negated observed result, so the logged value is true when the host is not on
        // the observed block list, matching the sense of the safe-list log.
        SafeUrlCheckerImpl.SECURITY_MODIFIED_LOGGER.logBoolean(SecType.SAFE_URL_OBSERVED, host, !observedMatchResult);
        return safeUrlMatchable.blockUrlMatches(host, id, false);
    }
}
