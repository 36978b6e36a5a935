package com.alibaba.security.url.ssrf.checkcondition;

import java.net.InetAddress;

/**
 * the condition to decide whether we need to check NetHooks
 */
public interface SSRFNetHooksCheckCondition {

    /**
     * check the address which we would like to connection
     * decide whether we need to check NetHooks
     *
     * @param address
     * @return true if we have to check this address
     */
    boolean needsCheck(InetAddress address);

    /**
     * Whether the exeptions thrown when NetHooks are enabled can be thrown to the upper layers
     *
     * @return true if you want to throw exception directly to the upper layer
     */
    boolean isCustomThrowable();
}
