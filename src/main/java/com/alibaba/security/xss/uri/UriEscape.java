package com.alibaba.security.xss.uri;

/**
 * RFC 3986 percent-encoding in UTF-8 of the parts of a URI; hands on to unbescape.
 */
public final class UriEscape {

    /**
     * No instances; only static methods.
     */
    private UriEscape() {
    }

    /** Keeps unreserved chars, sub-delims, ':' and '@'; '/' is escaped. */
    public static String escapeUriPathSegment(String text) {
        // The output is unbescape's, unchanged; this class adds no checks of its own.
        return org.unbescape.uri.UriEscape.escapeUriPathSegment(text);
    }

    /** Decodes the percent-encoded UTF-8 of a path segment. */
    public static String unescapeUriPathSegment(String text) {
        return org.unbescape.uri.UriEscape.unescapeUriPathSegment(text);
    }

    /** As a path segment, but '&amp;', '=' and '+' are escaped and '/' and '?' kept. */
    public static String escapeUriQueryParam(String text) {
        return org.unbescape.uri.UriEscape.escapeUriQueryParam(text);
    }

    /** As a path segment, and '/' and '?' kept. */
    public static String escapeUriFragmentId(String text) {
        return org.unbescape.uri.UriEscape.escapeUriFragmentId(text);
    }

}
