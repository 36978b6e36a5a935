package com.alibaba.security.xss.json;

/**
 * Filters the callback name of a JSONP response.
 */
public interface JsonpFunctionFilter {

    /**
     * The callback name written in place of {@code input}. {@link JsonpFunctionFilterImpl} keeps
     * {@code [0-9A-Za-z_.]}, cut to 2048 chars and prefixed with {@code /**}{@code /}.
     */
    String doFilter(String input);

}
