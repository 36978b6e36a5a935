package com.alibaba.security.path;

/**
 * Checks a path parameter for directory traversal.
 */
public interface PathFilter {

    /**
     * The path as it is, or null when it climbs up ("..") or is absolute.
     */
    String doFilter(String path);

}
