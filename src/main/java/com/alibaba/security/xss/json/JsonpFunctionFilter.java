package com.alibaba.security.xss.json;

/**
 * Filters the callback name of a JSONP response.
 */
public interface JsonpFunctionFilter {

    /**
     * Keeps {@code [0-9A-Za-z_.]}, cut to 2048 chars and prefixed with {@code /**}{@code /}.
     */
    String doFilter(String input);

    /**
     * As {@link #doFilter(String)}, with the given length limit and with the prefix only when
     * {@code safetyPrefix} is true.
     */
    String doFilter(String input, int limit, boolean safetyPrefix);

}
