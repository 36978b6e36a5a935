/*
 * Exercises SafeUrlCheckerImpl against safe and block lists merged from several sources: host
 * matching, named lists, local paths, block lists, getSafeUrl and its strict variant, the
 * resolver's reset, and observed lists. Most tests use a fresh checker, one uses the shared holder
 * instance, and one builds a resolver directly. Every expectation depends on the list entries
 * described in the class comment, which sit in the test resources.
 */
package com.alibaba.security.url.safeurl;

import com.alibaba.security.resource.safeurl.config.xml.DomainList;
import com.alibaba.security.resource.safeurl.loader.resolver.SafeUrlJsonConfigResolver;
import com.alibaba.security.resource.safeurl.loader.resolver.SafeUrlResolver;
import com.alibaba.security.url.SafeUrlChecker;
import com.alibaba.securitysdk.logging.api.loggers.SecurityModifiedLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Lists: example.com (shipped XML), custom.example.net and the "partner" lists (custom XML),
 * json.example.org, the "shop" list and evil.example.com blocked (sdk/securitysdk.json), and
 * observed.example.org in the observed section.
 */
public class SafeUrlCheckerImplTest {

    private final SafeUrlChecker checker = new SafeUrlCheckerImpl();

    @Test
    public void checksUrlsAgainstTheSafeListsOfAllSources() {
        SafeUrlChecker shared = SafeUrlCheckerImpl.SafeUrlCheckerHolder.instance;
        assertTrue(shared.inWhiteList("https://example.com/a"));
        assertTrue(shared.inWhiteList("http://www.example.com/a"));
        assertTrue(shared.inWhiteList("http://custom.example.net/"));
        assertTrue(shared.inWhiteList("http://json.example.org/"));
        assertTrue(shared.inWhiteList("http://a.json.example.org/"));
        assertFalse(shared.inWhiteList("http://www.custom.example.net/"));
        assertFalse(shared.inWhiteList("http://example.org/"));
        // The strict variant returns the URL itself when its host is listed, and null otherwise.
        assertEquals("https://example.com/a", shared.getSafeUrlWithStrictStrategy("https://example.com/a"));
        assertNull(shared.getSafeUrlWithStrictStrategy("http://other.org/"));
    }

    @Test
    public void namedListsAndOverloads() {
        // The second argument names a list: x.partner.example.net passes under "partner",
        // a.shop.example.net does not pass under "shop", and an unknown name gives false instead
        // of falling back to the default lists.
        assertTrue(checker.inWhiteList("http://x.partner.example.net/", "partner"));
        assertFalse(checker.inWhiteList("http://example.com/", "partner"));
        assertTrue(checker.inWhiteList("http://shop.example.net/", "shop"));
        assertFalse(checker.inWhiteList("http://a.shop.example.net/", "shop"));
        assertFalse(checker.inWhiteList("http://example.com/", "no-such-list"));
        // The boolean overload takes a bare host, and case does not matter for the match.
        assertTrue(checker.inWhiteList("WWW.Example.COM", true));
        assertFalse(checker.inWhiteList("example.org", true));
        assertTrue(checker.isInWhiteList("partner.example.net", true, "partner"));
        // null gives false rather than an exception.
        assertFalse(checker.inWhiteList(null));
    }

    @Test
    public void lookalikeHostsAreNotSubdomains() {
        // Refused: a host sharing only a string suffix, the listed name followed by another
        // domain, a shorter TLD, a leading dot and an underscore.
        assertFalse(checker.inWhiteList("http://notexample.com/"));
        assertFalse(checker.inWhiteList("http://example.com.evil.org/"));
        assertFalse(checker.inWhiteList("http://example.co/"));
        assertFalse(checker.inWhiteList("http://.example.com/"));
        assertFalse(checker.inWhiteList("http://exa_mple.com/"));
    }

    @Test
    public void localPathsAndTheirTricks() {
        // A single leading '/' counts as local and passes, but '//' starts a host, so //evil.org
        // fails while //example.com passes; a backslash or newline after '/', a space in the host
        // and a path without a leading slash all fail.
        assertTrue(checker.inWhiteList("/account/home"));
        assertFalse(checker.inWhiteList("//evil.org/"));
        assertTrue(checker.inWhiteList("//example.com/"));
        assertFalse(checker.inWhiteList("/\\evil.org"));
        assertFalse(checker.inWhiteList("/\nevil.org"));
        assertFalse(checker.inWhiteList("http://exa mple.com/"));
        assertFalse(checker.inWhiteList("relative/page.html"));
    }

    @Test
    public void blockListsWinOverSafeLists() {
        // Plain inWhiteList ignores block lists, so evil.example.com passes as part of
        // example.com; the DropBlock variants refuse it. The partner block entry refuses
        // bad.partner.example.net but not x.bad.partner.example.net, while blocked.example.com is
        // refused both for itself and for its subdomains.
        assertTrue(checker.inWhiteList("http://evil.example.com/"));
        assertFalse(checker.inWhiteListDropBlock("http://evil.example.com/"));
        assertTrue(checker.inWhiteListDropBlock("http://good.example.com/"));
        assertFalse(checker.inWhiteListDropBlock("http://x.blocked.example.com/"));
        assertFalse(checker.inWhiteListDropBlock("blocked.example.com", true));
        assertFalse(checker.inWhiteListDropBlock("http://bad.partner.example.net/", "partner"));
        assertTrue(checker.inWhiteListDropBlock("http://x.bad.partner.example.net/", "partner"));
        // A local path passes even with an empty list name.
        assertTrue(checker.isInWhiteListDropBlock("/local", false, ""));
        // The strict variant applies the block list, while getSafeUrl returns the blocked URL
        // unchanged.
        assertNull(checker.getSafeUrlWithStrictStrategy("https://evil.example.com/"));
        assertEquals("http://evil.example.com/", checker.getSafeUrl("http://evil.example.com/"));
    }

    @Test
    public void safeUrlRefusesUserInfoAndOtherSchemes() {
        // A URL with user info is refused whichever of the two hosts comes before the '@'.
        assertNull(checker.getSafeUrl("http://evil.org@example.com/"));
        assertNull(checker.getSafeUrl("http://example.com@evil.org/"));
        // getSafeUrl accepts a local path but the strict variant does not; a javascript: URL
        // naming a listed host is refused, and an upper-case HTTPS scheme is accepted and returned
        // in its original case.
        assertEquals("/a", checker.getSafeUrl("/a"));
        assertNull(checker.getSafeUrlWithStrictStrategy("/a"));
        assertNull(checker.getSafeUrlWithStrictStrategy("javascript://example.com/%0aalert(1)"));
        assertEquals("HTTPS://example.com/", checker.getSafeUrlWithStrictStrategy("HTTPS://example.com/"));
        // The third argument is the set of allowed schemes: adding ftp lets an ftp URL through,
        // and a null URL still gives null.
        assertEquals("ftp://example.com/",
                checker.getSafeUrl("ftp://example.com/", false, new HashSet<String>(Collections.singleton("ftp"))));
        assertNull(checker.getSafeUrl(null, true, new HashSet<String>()));
    }

    @Test
    public void resolverReloadsBesideHeldMapsAndLacksNoDefaultList() {
        // An iterator over the safe domains taken before reset must still yield
        // observed.example.org afterwards, so reset must not clear a map that a caller still
        // holds; this resolver also has an empty default block list.
        SafeUrlResolver observed = new SafeUrlJsonConfigResolver("src/test/resources/sdk/securitysdk.json", null, true, true);
        Iterator<DomainList> held = observed.resolveSafeDomains().values().iterator();
        observed.reset();
        assertTrue(observed.defaultBlockDomains().isEmpty());
        assertEquals("observed.example.org", held.next().getDomain().get(0).getValue());
    }

    @Test
    public void observedListsAreOnlyLogged() {
        final List<String> logged = new ArrayList<String>();
        // The handler collects messages logged to the java.util.logging logger named after
        // SecurityModifiedLogger, and the finally block removes it so later tests don't feed it.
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
            // A host from the observed section is refused but logged with "true"; a listed host
            // passes and is logged with "false".
            assertFalse(checker.inWhiteList("http://observed.example.org/"));
            assertTrue(logged.contains("SAFE_URL_OBSERVED observed.example.org true"));
            assertTrue(checker.inWhiteList("http://example.com/"));
            assertTrue(logged.contains("SAFE_URL_OBSERVED example.com false"));
        } finally {
            logger.removeHandler(handler);
        }
    }
}
