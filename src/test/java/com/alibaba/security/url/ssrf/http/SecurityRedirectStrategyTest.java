package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.SecurityToolImpl;
import com.alibaba.security.resource.SecuritySingletonResourceContainer;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatchable;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.ssrf.LocalHttpServer;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;

import java.net.InetAddress;

import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The redirect strategies in Apache HttpClient, with the connect-time hooks of initialize().
 */
public class SecurityRedirectStrategyTest {

    private static LocalHttpServer server;
    private final SSRFChecker checker = new SSRFCheckerImpl();

    @BeforeClass
    public static void setUp() throws Exception {
        new SecurityToolImpl().initialize();
        server = new LocalHttpServer();
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    /**
     * Requests /redirect with to=redirectTo, so the server answers 302 with that Location, and the
     * strategy decides whether HttpClient follows it. The helper returns the body of the final
     * response.
     */
    private String get(RedirectStrategy strategy, String redirectTo) throws Exception {
        CloseableHttpClient client = HttpClients.custom().setRedirectStrategy(strategy).build();
        try {
            CloseableHttpResponse response = client.execute(
                    new HttpGet("http://127.0.0.1:" + server.port() + "/redirect?to=" + redirectTo));
            try {
                return EntityUtils.toString(response.getEntity());
            } finally {
                response.close();
            }
        } finally {
            // The client is closed in finally even when a strategy throws during execute.
            client.close();
        }
    }

    @Test
    public void enableDnsCacheStrategyRefusesUnsafeLocations() throws Exception {
        SecurityRedirectStrategy strategy = new SecurityRedirectWhenEnableDnsCacheStrategy();
        // init binds the checker that the strategy consults, and a strategy without it throws
        // IllegalArgumentException.
        strategy.init(checker);
        // The target is the server itself, so a followed redirect ends at /target and answers
        // "ok".
        String target = "http://127.0.0.1:" + server.port() + "/target";
        try {
            get(strategy, target);
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
        }
        SsrfMatchable matchable = SecuritySingletonResourceContainer.getInstance().getSecurityResource(SsrfMatchable.class);
        matchable.addCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value(), "127.0.0.1");
        try {
            assertEquals("ok", get(strategy, target));
        } finally {
            matchable.removeCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value(), "127.0.0.1");
        }
    }

    @Test
    public void disableDnsCacheStrategyChecksTheLocationWhenConnecting() throws Exception {
        SecurityRedirectStrategy strategy = CheckMethod.NET_HOOKS_WITH_EXPIRATION_CACHE.getRedirectStrategy(checker);
        assertEquals(CheckMethod.NET_HOOKS_WITH_EXPIRATION_CACHE, strategy.getCheckMethod());
        try {
            get(strategy, "http://127.0.0.4:" + server.port() + "/target");
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertEquals(InetAddress.getByName("127.0.0.4"), expected.getAddress());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void strategiesNeedInit() throws Exception {
        get(new SecurityRedirectWhenDisableDnsCacheStrategy(), "http://127.0.0.1:" + server.port() + "/target");
    }
}
