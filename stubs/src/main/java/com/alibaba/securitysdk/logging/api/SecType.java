/*
 * Stand-in for the maker's logging library (com.alibaba.securitysdk.logging), which can't be had:
 * the kinds of security events the library logs.
 */
package com.alibaba.securitysdk.logging.api;

public enum SecType {
    SAFE_URL_OBSERVED,
    SSRF_OBSERVED
}
