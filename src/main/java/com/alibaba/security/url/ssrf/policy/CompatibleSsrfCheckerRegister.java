package com.alibaba.security.url.ssrf.policy;

import com.alibaba.security.net.NetHooksEvent;
import com.alibaba.security.net.NetHooksEventListener;
import com.alibaba.security.net.SecurityNetHooksProvider;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;
import com.alibaba.security.url.ssrf.checkcondition.CustomExpirationCacheSecurityManagerConnectCheckCondition;
import com.alibaba.security.url.ssrf.checkcondition.ExpirationCacheSecurityManagerConnectCheckCondition;
import com.alibaba.security.url.ssrf.checkcondition.SSRFNetHooksCheckCondition;
import com.alibaba.security.url.ssrf.checkcondition.SecurityManagerConnectCheckCondition;
import com.alibaba.security.url.ssrf.checkcondition.ThreadLocalSSRFNetHooksCheckCondition;
import com.alibaba.security.url.ssrf.checkcondition.ThreadLocalSecurityManagerConnectCheckCondition;
import com.alibaba.security.url.ssrf.strategy.InetAddressHostnameResolveStrategies;
import com.alibaba.security.util.SecurityConstant;
import com.alibaba.security.util.expiringmap.ExpiringSet;
import com.alibaba.securitysdk.com.typesafe.config.Config;
import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Checks connections when they are made, for the hosts in the expiring sets and for threads that
 * started checking. It uses {@link SecurityNetHooksProvider} when that is installed
 * ({@code SecurityTool.initialize()}), otherwise it installs a SecurityManager that allows
 * everything but checks connections. An unsafe connection fails with
 * {@link SSRFUnsafeConnectionException} when the condition that asked for the check is custom
 * throwable, with a {@link SecurityException} otherwise. The sets' expiration and size are the
 * {@code security.ssrf.nethook.cache.expiration} (e.g. {@code 30s}; a number is milliseconds, 60s
 * when absent) and {@code .size} (1000 when absent) keys of application.properties.
 */
public class CompatibleSsrfCheckerRegister {

    /**
     * Both sets must be initialized before NET_HOOKS_CHECK_CONDITIONS, which captures them during
     * static initialization; moving them below would capture null.
     */
    public static final ExpiringSet<String> EXPIRING_SET = newExpiringSet();
    public static final ExpiringSet<String> CUSTOM_EXPIRING_SET = newExpiringSet();

    private static final SSRFCheckerImpl SSRF_CHECKER = new SSRFCheckerImpl();

    /**
     * What Java reads as an IPv4 literal, e.g. the short "127.0.3" for 127.0.0.3.
     */
    private static final Pattern IPV4_LITERAL = Pattern.compile("[0-9]+(\\.[0-9]+){0,3}");

    /**
     * Order matters: only the first condition that wants a check applies, so a host in both sets
     * fails with the custom exception.
     */
    private static final List<SSRFNetHooksCheckCondition> NET_HOOKS_CHECK_CONDITIONS = Arrays.asList(
            expirationCacheCondition(CUSTOM_EXPIRING_SET, true),
            expirationCacheCondition(EXPIRING_SET, false),
            new ThreadLocalSSRFNetHooksCheckCondition());

    /**
     * The SecurityManager asks all of these, unlike the net-hook listener; see checkConnect.
     */
    private static final List<SecurityManagerConnectCheckCondition> SECURITY_MANAGER_CHECK_CONDITIONS = Arrays.asList(
            new CustomExpirationCacheSecurityManagerConnectCheckCondition(),
            new ExpirationCacheSecurityManagerConnectCheckCondition(),
            new ThreadLocalSecurityManagerConnectCheckCondition());

    /**
     * Read and written only inside the synchronized register().
     */
    private static boolean registered;

    /**
     * Whether this thread's connections are checked by the net hooks.
     */
    public static class SSRFNetHookCheckingFlagHolder {
        /**
         * False on every new thread; only startThreadLocalNetHooking sets it true.
         */
        public static final ThreadLocal<Boolean> NEED_CHECKING = new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return false;
            }
        };
    }

    /**
     * Whether this thread's connections are checked by the SecurityManager.
     */
    public static class SSRFSecurtiyManagerCheckingFlagHolder {
        public static final ThreadLocal<Boolean> NEED_CHECKING = new ThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return false;
            }
        };
    }

    /**
     * Connections to the host are checked until it expires from its set.
     */
    static void startCachedNetHooking(String host, boolean isCustomThrowable) {
        (isCustomThrowable ? CUSTOM_EXPIRING_SET : EXPIRING_SET).add(host);
        // register() runs on every call but installs its hook only once.
        register();
    }

    /**
     * The host as the connect-time conditions compare it: an IP literal ("[::1]", "127.0.3") as its
     * address's own text, a host name as it is.
     */
    public static String connectHost(String host) {
        // '[' marks an IPv6 literal from a URL; the pattern takes dotted-digit IPv4 forms. "[::1]"
        // becomes "0:0:0:0:0:0:0:1", the text getHostAddress gives at connect time, so the set
        // lookup can match.
        if (host.startsWith("[") || IPV4_LITERAL.matcher(host).matches()) {
            try {
                return InetAddress.getByName(host).getHostAddress();
            } catch (UnknownHostException e) {
                // An unparsable literal is kept as written.
                return host;
            }
        }
        return host;
    }

    public static void startThreadLocalNetHooking() {
        // Both flags are set because register() fixes one mechanism once and for all.
        register();
        SSRFNetHookCheckingFlagHolder.NEED_CHECKING.set(true);
        SSRFSecurtiyManagerCheckingFlagHolder.NEED_CHECKING.set(true);
    }

    public static void stopThreadLocalNetHooking() {
        // Only clears the flags; the listener or SecurityManager stays installed.
        SSRFNetHookCheckingFlagHolder.NEED_CHECKING.set(false);
        SSRFSecurtiyManagerCheckingFlagHolder.NEED_CHECKING.set(false);
    }

    private static synchronized void register() {
        if (registered) {
            return;
        }
        // Decided once: a provider installed after the first registration is not used.
        if (SecurityNetHooksProvider.Registry.isInstalled()) {
            SecurityNetHooksProvider.addListener(new NetHooksEventListener() {
                @Override
                public void handleBeforeTcpConnect(NetHooksEvent event) {
                    InetAddress address = event.getInetAddress();
                    // The first condition that wants a check decides the exception type; the rest
                    // are not asked.
                    for (SSRFNetHooksCheckCondition condition : NET_HOOKS_CHECK_CONDITIONS) {
                        if (condition.needsCheck(address)) {
                            check(address, condition.isCustomThrowable());
                            return;
                        }
                    }
                }
            });
        } else {
            // Replaces any SecurityManager set before. If the current one denies this and throws,
            // registered stays false, so a later call tries again.
            System.setSecurityManager(new SsrfSecurityManager());
        }
        registered = true;
    }

    private static void check(InetAddress address, boolean isCustomThrowable) {
        // A safe address returns quietly; otherwise the exception propagates out of the listener
        // or checkConnect.
        if (SSRF_CHECKER.checkInetAddress(address)) {
            return;
        }
        String msg = "ssrf attack: connection to " + address + " refused";
        if (isCustomThrowable) {
            throw new SSRFUnsafeConnectionException(msg, address);
        }
        throw new SecurityException(msg);
    }

    private static SSRFNetHooksCheckCondition expirationCacheCondition(final ExpiringSet<String> expiringSet,
                                                                      final boolean isCustomThrowable) {
        return new SSRFNetHooksCheckCondition() {
            @Override
            public boolean needsCheck(InetAddress address) {
                // Matches by any host name of the address, then by its literal text, which is why
                // connectHost stores literals in that form.
                for (String host : InetAddressHostnameResolveStrategies.resolves(address)) {
                    if (expiringSet.contains(host)) {
                        return true;
                    }
                }
                return expiringSet.contains(address.getHostAddress());
            }

            @Override
            public boolean isCustomThrowable() {
                return isCustomThrowable;
            }
        };
    }

    private static ExpiringSet<String> newExpiringSet() {
        Config config = ConfigFactory.load();
        // getDuration reads values such as "30s"; a bare number is milliseconds. Both sets read
        // the same keys and so get the same limits.
        long expiration = config.hasPath(SecurityConstant.SSRF_NETHOOK_CACHE_EXPIRATION)
                ? config.getDuration(SecurityConstant.SSRF_NETHOOK_CACHE_EXPIRATION, TimeUnit.MILLISECONDS) : 60000L;
        int size = config.hasPath(SecurityConstant.SSRF_NETHOOK_CACHE_SIZE)
                ? config.getInt(SecurityConstant.SSRF_NETHOOK_CACHE_SIZE) : 1000;
        return new ExpiringSet<String>(expiration, TimeUnit.MILLISECONDS, size);
    }

    /**
     * Allows everything, and checks the connections its conditions ask for. getClassContext() is
     * called in checkConnect itself, so the conditions find its caller at index 1.
     */
    private static class SsrfSecurityManager extends SecurityManager {

        /**
         * Every other permission is granted, so installing this manager restricts only
         * connections.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkConnect(String host, int port) {
            // port -1 is a name lookup, not a connection
            if (port == -1) {
                // InetAddress lookups call checkConnect(host, -1), so returning here also keeps
                // the getAllByName below from re-entering the check.
                return;
            }
            Class[] classContext = getClassContext();
            // every condition is asked, so none keeps a flag armed for a later connection
            boolean needsCheck = false;
            boolean isCustomThrowable = false;
            // Combined with OR: one custom condition is enough for SSRFUnsafeConnectionException.
            for (SecurityManagerConnectCheckCondition condition : SECURITY_MANAGER_CHECK_CONDITIONS) {
                if (condition.needsCheck(host, port, classContext)) {
                    needsCheck = true;
                    isCustomThrowable |= condition.isCustomThrowable();
                }
            }
            if (!needsCheck) {
                return;
            }
            try {
                // Every address of the host is checked, and the first unsafe one throws.
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    check(address, isCustomThrowable);
                }
            } catch (UnknownHostException e) {
                // nothing to connect to
            }
        }
    }
}
