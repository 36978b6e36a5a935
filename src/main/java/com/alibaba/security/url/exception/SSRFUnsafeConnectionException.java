package com.alibaba.security.url.exception;

import java.net.InetAddress;

/**
 * A connection to an intranet address was refused.
 */
public class SSRFUnsafeConnectionException extends RuntimeException {

    /**
     * Null when a URL had no host to check; the refused address when a connection was checked.
     */
    private final InetAddress address;

    public SSRFUnsafeConnectionException(String msg, InetAddress address) {
        super(msg);
        this.address = address;
    }

    /**
     * The refused address; null when it could not be resolved.
     */
    public InetAddress getAddress() {
        return address;
    }
}
