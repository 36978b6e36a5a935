package com.alibaba.security.xss.uri;

/**
 * RFC 3986 percent-encoding in UTF-8 of the parts of a URI; hands on to unbescape.
 */
public final class UriEscape {

    private UriEscape() {
    }

    /** Keeps unreserved chars, sub-delims, ':', '@' and '/'. */
    public static String escapeUriPath(String text) {
        return org.unbescape.uri.UriEscape.escapeUriPath(text);
    }

    /** As a path, but '&amp;', '=' and '+' are escaped and '/' and '?' kept. */
    public static String escapeUriQueryParam(String text) {
        return org.unbescape.uri.UriEscape.escapeUriQueryParam(text);
    }

    /** As a path, and '/' and '?' kept. */
    public static String escapeUriFragmentId(String text) {
        return org.unbescape.uri.UriEscape.escapeUriFragmentId(text);
    }

}
