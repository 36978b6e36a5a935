package com.alibaba.security.url.model;

/**
 * A domain of an SSRF list and how it is matched.
 */
public class DomainMask implements SSRFMatcherMask {

    /**
     * Trie: the domain and its subdomains; Precise: the domain only.
     */
    public enum MatcherType {
        /**
         * Trie matches the domain and its subdomains; Precise matches only the domain itself.
         */
        Trie, Precise
    }

    private final String domain;
    private final MatcherType matcherType;

    public DomainMask(String domain, MatcherType matcherType) {
        this.domain = domain;
        this.matcherType = matcherType;
    }

    /**
     * A domain given as text matches with its subdomains.
     */
    public static DomainMask parse(String domain) {
        // Text alone can't choose Precise; use the constructor for that.
        return new DomainMask(domain, MatcherType.Trie);
    }

    public String getDomain() {
        return domain;
    }

    public MatcherType getMatcherType() {
        return matcherType;
    }

    @Override
    public String toString() {
        // e.g. "example.com (Trie)".
        return domain + " (" + matcherType + ")";
    }
}
