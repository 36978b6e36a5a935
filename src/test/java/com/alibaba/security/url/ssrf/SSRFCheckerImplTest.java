/*
 * Tests checkUrlWithoutConnection, which judges a URL by its host name and resolved addresses
 * against the configured lists and returns false for intranet, unparseable or unresolvable targets
 * without opening a connection. Masks and domains can also be added at run time through the
 * SsrfMatchable singleton. The checker shares that singleton, so every runtime change here is
 * undone within the same test. One test checks the numeric spellings produced by
 * InetAddressHostnameResolveStrategies. Another captures the log line written when a host hits an
 * observed list.
 */
package com.alibaba.security.url.ssrf;

import com.alibaba.security.resource.SecuritySingletonResourceContainer;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatchable;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.exception.IllegalModifySSRFMasksException;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.ssrf.strategy.InetAddressHostnameResolveStrategies;
import com.alibaba.securitysdk.logging.api.loggers.SecurityModifiedLogger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Lists: the shipped default-def-ssrf-host.xml, security/custom-def-ssrf-host.xml and the ssrf
 * sections of sdk/securitysdk.json; host names from the test hosts file.
 */
public class SSRFCheckerImplTest {

    private final SSRFChecker checker = new SSRFCheckerImpl();

    @Test
    public void refusesUrlsOfIntranetHosts() {
        // Loopback, the link-local metadata address and the IPv6 loopback are refused, while a
        // public address and a public name pass.
        assertFalse(checker.checkUrlWithoutConnection("http://127.0.0.1:8080/admin"));
        assertFalse(checker.checkUrlWithoutConnection("http://localhost/"));
        assertFalse(checker.checkUrlWithoutConnection("http://169.254.169.254/latest/meta-data"));
        assertFalse(checker.checkUrlWithoutConnection("http://[::1]/"));
        assertTrue(checker.checkUrlWithoutConnection("http://198.51.100.9/"));
        assertTrue(checker.checkUrlWithoutConnection("https://www.example.org/a?b=c"));
    }

    @Test
    public void ipv4SubnetMasks() {
        for (String ip : Arrays.asList("10.0.0.1", "10.255.255.255", "172.16.0.1", "172.31.255.255",
                "192.168.1.1", "100.64.0.1", "100.127.255.255", "0.0.0.0", "127.1.2.3", "203.0.113.200")) {
            assertFalse(ip, checker.checkUrlWithoutConnection("http://" + ip + "/"));
        }
        for (String ip : Arrays.asList("11.0.0.1", "9.255.255.255", "172.15.255.255", "172.32.0.1",
                "192.169.0.1", "100.128.0.1", "169.255.0.1", "203.0.114.1")) {
            assertTrue(ip, checker.checkUrlWithoutConnection("http://" + ip + "/"));
        }
    }

    @Test
    public void ipv6SubnetMasks() {
        // fc00::1 to fdff:ffff::1 fall in fc00::/7, and fe80::1 to febf::1 fall in fe80::/10.
        // fec0::1 and fbff::1 below sit just outside these ranges.
        for (String ip : Arrays.asList("::1", "fc00::1", "fdff:ffff::1", "fe80::1", "febf::1", "2001:db8:ffff::1")) {
            assertFalse(ip, checker.checkUrlWithoutConnection("http://[" + ip + "]/"));
        }
        // fd00::1 lies inside fc00::/7 yet passes, so the lists carve it out of the refused range.
        for (String ip : Arrays.asList("::2", "fbff::1", "fec0::1", "2001:db9::1", "fd00::1")) {
            assertTrue(ip, checker.checkUrlWithoutConnection("http://[" + ip + "]/"));
        }
    }

    @Test
    public void intranetUnlessExcludedOrTrusted() {
        assertFalse(checker.checkUrlWithoutConnection("http://corp.example/"));
        assertFalse(checker.checkUrlWithoutConnection("http://wiki.corp.example/"));
        assertTrue(checker.checkUrlWithoutConnection("http://public.corp.example/"));
        assertTrue(checker.checkUrlWithoutConnection("http://10.1.2.3/"));
        assertFalse(checker.checkUrlWithoutConnection("http://10.1.2.4/"));
        // a public name that resolves to an intranet address, unless the name is trusted
        assertFalse(checker.checkUrlWithoutConnection("http://rebind.example.org/"));
        assertTrue(checker.checkUrlWithoutConnection("http://api.partner.example/"));
        // security/custom-def-ssrf-host.xml
        assertFalse(checker.checkUrlWithoutConnection("http://intranet.example.org/"));
        // Only the exact name intranet.example.org is refused here, and its www subdomain passes.
        assertTrue(checker.checkUrlWithoutConnection("http://www.intranet.example.org/"));
        assertTrue(checker.checkUrlWithoutConnection("http://192.168.7.1/"));
        assertFalse(checker.checkUrlWithoutConnection("http://192.168.8.1/"));
        assertTrue(checker.checkUrlWithoutConnection("http://10.20.1.1/"));
    }

    @Test
    public void unparseableOrUnresolvableUrlsAreUnsafe() {
        // null, a host containing a space, text without a scheme and a name the hosts file cannot
        // resolve all count as unsafe.
        assertFalse(checker.checkUrlWithoutConnection(null));
        assertFalse(checker.checkUrlWithoutConnection("http://exa mple.org/"));
        assertFalse(checker.checkUrlWithoutConnection("no url"));
        assertFalse(checker.checkUrlWithoutConnection("http://unknown.example.org/"));
    }

    @Test
    public void ipv4SpellingsOfAnAddress() throws Exception {
        // getByAddress attaches the name without a lookup, so the list starts with that name.
        InetAddress address = InetAddress.getByAddress("h.example.org", new byte[]{127, 0, 0, 1});
        assertEquals(Arrays.asList("h.example.org", "017700000001", "2130706433", "0x7f000001", "0177.00.00.01",
                "127.0.0.1", "0x7f.0x0.0x0.0x1"), InetAddressHostnameResolveStrategies.resolves(address));
    }

    @Test
    public void customMasksAddedAtRunTime() {
        // This is the same singleton the checker reads, so each change lasts for the rest of the
        // JVM until it is removed.
        SsrfMatchable matchable = SecuritySingletonResourceContainer.getInstance().getSecurityResource(SsrfMatchable.class);
        matchable.addCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value(), "10.9.9.0/24");
        assertTrue(checker.checkUrlWithoutConnection("http://10.9.9.9/"));
        // A /24 mask is stored as its first 24 bits, 00001010 00001001 00001001 for 10.9.9,
        // followed by "*" for the free last octet.
        assertTrue(matchable.customAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value()).contains("000010100000100100001001*"));
        matchable.removeCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value(), "10.9.9.0/24");
        assertFalse(checker.checkUrlWithoutConnection("http://10.9.9.9/"));

        // 198.51.100.7 spelled as one hexadecimal number
        matchable.addCustomAllowedMasks(SSRFMatcherEnum.INTRANET_DOMAIN.value(), "0xc6336407");
        // The refusal shows that intranet-domain entries are compared against the numeric
        // spellings of the host's resolved address.
        assertFalse(checker.checkUrlWithoutConnection("http://www.example.org/"));
        matchable.removeCustomAllowedMasks(SSRFMatcherEnum.INTRANET_DOMAIN.value(), "0xc6336407");
        assertTrue(checker.checkUrlWithoutConnection("http://www.example.org/"));

        matchable.addCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IPV6.value(), "fe80::/16");
        // fe80::/16 excludes fe80::1, but fe81::1 still lies in the refused fe80::/10.
        assertTrue(checker.checkUrlWithoutConnection("http://[fe80::1]/"));
        assertFalse(checker.checkUrlWithoutConnection("http://[fe81::1]/"));
        matchable.removeCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IPV6.value(), "fe80::/16");
        try {
            // A prefix longer than 32 bits for IPv4 is rejected when it is added.
            matchable.addCustomAllowedMasks(SSRFMatcherEnum.EXCLUDED_IP.value(), "10.0.0.0/33");
            fail();
        } catch (IllegalModifySSRFMasksException expected) {
        }
    }

    @Test
    public void observedListsAreOnlyLogged() {
        final List<String> logged = new ArrayList<String>();
        // The JUL logger is named after SecurityModifiedLogger, and the handler records each
        // message it logs.
        Logger logger = Logger.getLogger(SecurityModifiedLogger.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            assertTrue(checker.checkUrlWithoutConnection("http://www.example.org/"));
            // The host hit an observed list, which logs the name with a false flag but leaves the
            // result true.
            assertTrue(logged.contains("SSRF_OBSERVED www.example.org false"));
        } finally {
            // Removed in finally so later tests do not write into this list.
            logger.removeHandler(handler);
        }
    }
}
