/*
 * Declares SSRF host matching by a matcher-type name: callers add, remove and list custom allowed
 * masks per type, and test text against the enforced or the observed matchers.
 */
package com.alibaba.security.resource.ssrf.matcher;

import java.util.Set;

public interface SsrfMatchable {
    void addCustomAllowedMasks(String ssrfMatcherEnumName, String... matcherMasks);

    void removeCustomAllowedMasks(String ssrfMatcherEnumName, String... matcherMasks);

    Set<String> customAllowedMasks(String ssrfMatcherEnumName);

    boolean matches(String text, String ssrfMatcherEnumName);

    boolean observedMatches(String text, String ssrfMatcherEnumName);
}
