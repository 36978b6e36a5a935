/*
 * Repeats the connect-time scenarios of the net-hooks test without calling
 * SecurityToolImpl.initialize(), so the checker enforces them through the JVM's SecurityManager. A
 * SecurityManager stays installed after stopNetHook, yet plain connections and HTTP requests then
 * succeed, so it refuses only while a thread is hooked or a host is cached. The class shares one
 * LocalHttpServer.
 */
package com.alibaba.security.url.ssrf;

import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Connect-time checks through the SecurityManager: SecurityToolImpl.initialize() is not called.
 * Cached hosts are loopback addresses no server listens on: refused before connecting.
 */
public class SecurityManagerSsrfTest {

    private static LocalHttpServer server;
    private final SSRFChecker checker = new SSRFCheckerImpl();

    @BeforeClass
    public static void setUp() throws Exception {
        // No initialize() here, so no net-hooks provider is installed by this class.
        server = new LocalHttpServer();
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void threadScopedChecking() throws Exception {
        checker.startNetHook();
        try {
            try {
                new Socket("127.0.0.9", server.port()).close();
                fail();
            } catch (ConnectException excludedSoNotRefused) {
            }
            new Socket("127.0.0.1", server.port()).close();
            fail();
        } catch (SecurityException expected) {
            assertEquals(SecurityException.class, expected.getClass());
        } finally {
            checker.stopNetHook();
        }
        // The manager stays installed after the hook stops, and the next connect and GET through
        // localhost still succeed.
        assertFalse(System.getSecurityManager() == null);
        new Socket("127.0.0.1", server.port()).close();
        assertEquals(200, LocalHttpServer.get("http://localhost:" + server.port() + "/"));
    }

    @Test
    public void cachedHostsAreCheckedAtConnectTime() throws Exception {
        String plain = "http://127.0.0.2:" + server.port() + "/";
        String custom = "http://127.0.0.3:" + server.port() + "/";
        try {
            LocalHttpServer.get(plain);
            fail();
        } catch (ConnectException notChecked) {
        }
        // Both hosts are cached before either is used, and each keeps its own kind of refusal: a
        // plain SecurityException for the plain one and SSRFUnsafeConnectionException for the
        // custom one.
        checker.startCustomNetHookWithExpirationCache(custom);
        checker.startNetHookWithExpirationCache(plain);
        try {
            LocalHttpServer.get(plain);
            fail();
        } catch (SecurityException expected) {
            assertEquals(SecurityException.class, expected.getClass());
        }
        try {
            LocalHttpServer.get(custom);
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertEquals(InetAddress.getByName("127.0.0.3"), expected.getAddress());
        }
        // a short IPv4 literal, hooked both ways: the flags of both conditions are consumed
        String shortForm = "http://127.0.4:" + server.port() + "/";
        // "127.0.4" is read with the last part filling the low 16 bits, giving 127.0.0.4. Caching
        // it both ways shows that the custom exception is the one thrown.
        checker.startCustomNetHookWithExpirationCache(shortForm);
        checker.startNetHookWithExpirationCache(shortForm);
        try {
            LocalHttpServer.get(shortForm);
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertEquals(InetAddress.getByName("127.0.0.4"), expected.getAddress());
        }
        new Socket("127.0.0.1", server.port()).close();
    }
}
