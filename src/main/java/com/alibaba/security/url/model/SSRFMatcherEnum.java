package com.alibaba.security.url.model;

/**
 * The SSRF lists. A host or address is unsafe when it is on an intranet list and on neither an
 * excluded nor a trusted list.
 */
public enum SSRFMatcherEnum {

    INTRANET_DOMAIN("intranet domain", true),
    INTRANET_IP("intranet ip", false),
    INTRANET_IPV6("intranet ipv6", false),
    EXCLUDED_DOMAIN("excluded domain", true),
    EXCLUDED_IP("excluded ip", false),
    EXCLUDED_IPV6("excluded ipv6", false),
    TRUSTED_DOMAIN("trusted domain", true),
    /**
     * There is no trusted IPv6 list; SSRFCheckerImpl leaves the address out of trusted checks for
     * IPv6.
     */
    TRUSTED_IP("trusted ip", false);

    /**
     * The text passed to SsrfMatchable to name this list.
     */
    private final String value;
    private final boolean domain;

    SSRFMatcherEnum(String value, boolean domain) {
        this.value = value;
        this.domain = domain;
    }

    public String value() {
        return value;
    }

    /**
     * Whether the list holds domains rather than addresses.
     */
    public boolean isDomain() {
        return domain;
    }

    /**
     * The list of this value, or null for an unknown or empty one.
     */
    public static SSRFMatcherEnum fromValue(String value) {
        for (SSRFMatcherEnum item : values()) {
            // Exact, case-sensitive match; null finds nothing, since equals(null) is false.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
