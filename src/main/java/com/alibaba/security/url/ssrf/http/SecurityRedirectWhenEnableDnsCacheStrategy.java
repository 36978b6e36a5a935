package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * uses {@link SSRFChecker#checkUrlWithoutConnection(String)} to do SSRF check, for use when the DNS cache is enabled
 */
public class SecurityRedirectWhenEnableDnsCacheStrategy extends AbstractSecurityRedirectStrategy {

    public SecurityRedirectWhenEnableDnsCacheStrategy() {
        super(CheckMethod.CHECK_URL_WITHOUT_CONNECTION);
    }

    @Override
    void checkSSRFAttack(URI uri) {
        // Rejected URLs throw here. The address is resolved only for the message and may be null
        // when resolution fails.
        if (!this.ssrfChecker.checkUrlWithoutConnection(uri.toString())) {
            InetAddress address = null;
            try {
                address = InetAddress.getByName(uri.getHost());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            throw new SSRFUnsafeConnectionException("ssrf attack:" + address, address);
        }
    }

    private static volatile AbstractSecurityRedirectStrategy instance;

    /**
     * Lazy singleton; only the first call's checker is kept. The field is volatile and set only
     * after init, so no thread sees a strategy without its checker.
     */
    static AbstractSecurityRedirectStrategy getInstance(SSRFChecker ssrfChecker) {
        if (instance == null) {
            synchronized (SecurityRedirectWhenEnableDnsCacheStrategy.class) {
                if (instance == null) {
                    AbstractSecurityRedirectStrategy strategy = new SecurityRedirectWhenEnableDnsCacheStrategy();
                    strategy.init(ssrfChecker);
                    instance = strategy;
                }
            }
        }
        return instance;
    }
}
