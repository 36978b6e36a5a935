package com.alibaba.security.url.model;

/**
 * An entry of an SSRF list: a domain or a subnet.
 */
public interface SSRFMatcherMask {
}
