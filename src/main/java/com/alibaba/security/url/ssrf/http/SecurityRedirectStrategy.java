package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.url.SSRFChecker;

import org.apache.http.client.RedirectStrategy;

/**
 * An Apache HttpClient redirect strategy that checks each redirect location for SSRF.
 */
public interface SecurityRedirectStrategy extends RedirectStrategy {

    /**
     * Must be called before the strategy is used.
     */
    void init(SSRFChecker ssrfChecker);

    /**
     * Which of the two checks this strategy applies to a redirect location.
     */
    CheckMethod getCheckMethod();
}
