/*
 * Tests the connect-time checks that SecurityToolImpl.initialize() installs as net hooks, against
 * one LocalHttpServer shared by the class. There are three ways to arm the check. startNetHook and
 * stopNetHook bracket code on the current thread. startNetHookWithExpirationCache caches one URL's
 * host, so a later connection to it fails with a plain SecurityException.
 * startCustomNetHookWithExpirationCache does the same but throws SSRFUnsafeConnectionException,
 * which carries the address.
 */
package com.alibaba.security.url.ssrf;

import com.alibaba.security.SecurityToolImpl;
import com.alibaba.security.net.NetHooksEvent;
import com.alibaba.security.net.NetHooksEventListener;
import com.alibaba.security.net.SecurityNetHooksProvider;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Connect-time checks through SecurityNetHooksProvider, installed by SecurityToolImpl.initialize().
 * Cached hosts are loopback addresses no server listens on: refused before connecting.
 */
public class NetHooksSsrfTest {

    private static LocalHttpServer server;
    private final SSRFChecker checker = new SSRFCheckerImpl();

    @BeforeClass
    public static void setUp() throws Exception {
        // Installs the provider before the server starts and before any test connects, so every
        // socket in this class passes the hooks.
        new SecurityToolImpl().initialize();
        server = new LocalHttpServer();
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void initializeInstallsTheNetHooksProvider() throws Exception {
        final List<InetAddress> seen = new ArrayList<InetAddress>();
        // Records the address of each TCP connect attempt, which shows that the provider sees
        // connections made by HttpURLConnection.
        NetHooksEventListener listener = new NetHooksEventListener() {
            @Override
            public void handleBeforeTcpConnect(NetHooksEvent event) {
                seen.add(event.getInetAddress());
            }
        };
        SecurityNetHooksProvider.addListener(listener);
        try {
            assertTrue(SecurityNetHooksProvider.Registry.isInstalled());
            assertEquals(200, LocalHttpServer.get("http://127.0.0.1:" + server.port() + "/"));
            assertTrue(seen.contains(InetAddress.getByName("127.0.0.1")));
        } finally {
            // Removed in finally so the listener does not collect connections made by later tests.
            SecurityNetHooksProvider.removeListener(listener);
        }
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
            // Compares the exact class, so a subclass of SecurityException would fail this test.
            assertEquals(SecurityException.class, expected.getClass());
        } finally {
            // Stopping in finally disarms the thread, and the same connect then succeeds after the
            // block.
            checker.stopNetHook();
        }
        new Socket("127.0.0.1", server.port()).close();
    }

    @Test
    public void cachedHostsAreCheckedAtConnectTime() throws Exception {
        try {
            new Socket("127.0.0.2", server.port()).close();
            fail();
        } catch (ConnectException notChecked) {
        }
        checker.startNetHookWithExpirationCache("http://127.0.0.2:" + server.port() + "/");
        try {
            new Socket("127.0.0.2", server.port()).close();
            fail();
        } catch (SecurityException expected) {
            assertEquals(SecurityException.class, expected.getClass());
        }
        checker.startCustomNetHookWithExpirationCache("http://127.0.0.3:" + server.port() + "/");
        try {
            LocalHttpServer.get("http://127.0.0.3:" + server.port() + "/");
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertEquals(InetAddress.getByName("127.0.0.3"), expected.getAddress());
        }
        // A bracketed IPv6 literal is cached by its address, and the exception reports ::1.
        checker.startCustomNetHookWithExpirationCache("http://[::1]:" + server.port() + "/");
        try {
            LocalHttpServer.get("http://[::1]:" + server.port() + "/");
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertEquals(InetAddress.getByName("::1"), expected.getAddress());
        }
        try {
            // A URL with no host fails when the hook is started, and the exception carries a null
            // address.
            checker.startCustomNetHookWithExpirationCache("http:///no-host");
            fail();
        } catch (SSRFUnsafeConnectionException expected) {
            assertNull(expected.getAddress());
        }
    }
}
