package com.alibaba.security.codec;

/**
 * Rebuilds a URL so that it can be written into an HTML attribute.
 */
public interface URLRebuilder {

    /**
     * The URL with the chars that could end an attribute or a header line percent-encoded, or ""
     * when it is not an http(s) or protocol-relative URL.
     */
    String rebuild(String url);

}
