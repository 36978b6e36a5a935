/*
 * Decides whether a host or address may be reached by matching lower-cased names, and an address's
 * bit string, against the lists of the container's SsrfMatchable. checkUrlWithoutConnection and
 * checkHost check the name first, then each resolved address through checkInetAddress; all of
 * these end in isSafe. The net-hook methods keep no state here: they hand a host or the thread
 * flags to CompatibleSsrfCheckerRegister and its starter.
 */
package com.alibaba.security.url.ssrf;

import com.alibaba.security.resource.SecuritySingletonResourceContainer;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatchable;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.ssrf.policy.CompatibleSsrfCheckerRegister;
import com.alibaba.security.url.ssrf.policy.ExpiredCachedBasedSsrfNetHookStarter;
import com.alibaba.security.url.ssrf.policy.SsrfNetHookStarter;
import com.alibaba.security.url.ssrf.strategy.InetAddressHostnameResolveStrategies;
import com.alibaba.security.util.IpAddressUtil;
import com.alibaba.securitysdk.logging.api.SecType;
import com.alibaba.securitysdk.logging.api.factories.LoggerManager;
import com.alibaba.securitysdk.logging.api.loggers.SecurityModifiedLogger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Checks hosts and addresses against the SSRF lists of the resource container. An address is
 * unsafe when it, or one of its host names, is on an intranet list and on neither an excluded nor
 * a trusted list. The observed lists are checked the same way, but their result is only logged.
 */
public class SSRFCheckerImpl implements SSRFChecker {

    private static final SecurityModifiedLogger SECURITY_MODIFIED_LOGGER
            = LoggerManager.getLogger(SecurityModifiedLogger.class);

    @Override
    public boolean checkUrlWithoutConnection(String url) {
        try {
            // A null or badly formed url throws, and so does an unresolvable host; the catch turns
            // each of these into false. Host is null for texts such as "mailto:x" or a relative
            // path, which are refused.
            String host = URI.create(url).getHost();
            return host != null && checkHost(host);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the host and every address it resolves to are safe.
     *
     * @throws UnknownHostException when the host can't be resolved
     */
    private boolean checkHost(String host) throws UnknownHostException {
        // Locale.ENGLISH keeps locale rules, such as the Turkish dotless i, out of the name. With
        // no bits, only the domain lists apply here.
        if (!isSafe(Collections.singletonList(host.toLowerCase(Locale.ENGLISH)), null)) {
            return false;
        }
        // One unsafe address among several makes the whole host unsafe.
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (!checkInetAddress(address)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the address, with its host name and the other spellings of an IPv4 address, is safe.
     */
    public boolean checkInetAddress(InetAddress address) {
        List<String> names = new ArrayList<String>();
        for (String name : InetAddressHostnameResolveStrategies.resolves(address)) {
            names.add(name.toLowerCase(Locale.ENGLISH));
        }
        // The bytes become a bit string of 32 characters for IPv4 or 128 for IPv6, which isUnsafe
        // uses to pick the lists.
        return isSafe(names, IpAddressUtil.convertIpBytesToString(address.getAddress()));
    }

    /**
     * @param bits the address as a string of bits, or null for host names only
     */
    private boolean isSafe(List<String> names, String bits) {
        SsrfMatchable ssrfMatchable = SecuritySingletonResourceContainer.getInstance()
                .getSecurityResource(SsrfMatchable.class);
        // names.get(0) needs at least one name. The observed result is only logged; only the
        // enforced result on the next line decides.
        boolean observedSafe = !isUnsafe(ssrfMatchable, names, bits, true);
        SECURITY_MODIFIED_LOGGER.logBoolean(SecType.SSRF_OBSERVED, names.get(0), observedSafe);
        return !isUnsafe(ssrfMatchable, names, bits, false);
    }

    private static boolean isUnsafe(SsrfMatchable ssrfMatchable, List<String> names, String bits, boolean observed) {
        boolean ipv6 = bits != null && bits.length() > 32;
        // Unsafe needs an intranet match with no excluded and no trusted match. There is only an
        // IPv4 trusted list, so for an IPv6 address the bits are dropped and only trusted domain
        // names can clear it.
        return matches(ssrfMatchable, names, bits, observed, SSRFMatcherEnum.INTRANET_DOMAIN,
                ipv6 ? SSRFMatcherEnum.INTRANET_IPV6 : SSRFMatcherEnum.INTRANET_IP)
                && !matches(ssrfMatchable, names, bits, observed, SSRFMatcherEnum.EXCLUDED_DOMAIN,
                ipv6 ? SSRFMatcherEnum.EXCLUDED_IPV6 : SSRFMatcherEnum.EXCLUDED_IP)
                && !matches(ssrfMatchable, names, ipv6 ? null : bits, observed, SSRFMatcherEnum.TRUSTED_DOMAIN,
                SSRFMatcherEnum.TRUSTED_IP);
    }

    private static boolean matches(SsrfMatchable ssrfMatchable, List<String> names, String bits, boolean observed,
                                   SSRFMatcherEnum domains, SSRFMatcherEnum ips) {
        // The address is tried before the names, and any single match counts for the whole list
        // pair.
        if (bits != null && matches(ssrfMatchable, bits, observed, ips)) {
            return true;
        }
        for (String name : names) {
            if (matches(ssrfMatchable, name, observed, domains)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(SsrfMatchable ssrfMatchable, String text, boolean observed, SSRFMatcherEnum list) {
        return observed ? ssrfMatchable.observedMatches(text, list.value()) : ssrfMatchable.matches(text, list.value());
    }

    @Override
    public void startCustomNetHookWithExpirationCache(String url) {
        startCachedNetHook(url, true);
    }

    @Override
    public void startNetHookWithExpirationCache(String url) {
        startCachedNetHook(url, false);
    }

    private void startCachedNetHook(String url, boolean isCustomThrowable) {
        // Stays null when both URI and URL reject the text.
        String host = null;
        try {
            // URL also reads the hosts that URI doesn't, e.g. "127.0.3"
            host = URI.create(url).getHost() != null ? URI.create(url).getHost() : new URL(url).getHost();
        } catch (IllegalArgumentException | MalformedURLException e) {
            // no host
        }
        // URL can give an empty host, e.g. for "file:/x". The refusal throws the same type that a
        // connect-time refusal would.
        if (host == null || host.isEmpty()) {
            String msg = "ssrf attack: no host to check in " + url;
            if (isCustomThrowable) {
                throw new SSRFUnsafeConnectionException(msg, null);
            }
            throw new SecurityException(msg);
        }
        SsrfNetHookStarter starter = new ExpiredCachedBasedSsrfNetHookStarter();
        starter.setHost(CompatibleSsrfCheckerRegister.connectHost(host));
        starter.setCustomThrowable(isCustomThrowable);
        starter.start();
    }

    @Override
    public void startNetHook() {
        // The flags are per thread, so stopNetHook must run on the thread that started checking.
        CompatibleSsrfCheckerRegister.startThreadLocalNetHooking();
    }

    @Override
    public void stopNetHook() {
        CompatibleSsrfCheckerRegister.stopThreadLocalNetHooking();
    }
}
