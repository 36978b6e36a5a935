/*
 * Stand-in for the maker's logging library: the process-wide logging context. While suspended,
 * the loggers write nothing.
 */
package com.alibaba.securitysdk.logging.context;

public class GlobalContext {

    private static volatile boolean suspend;

    public static boolean isSuspend() {
        return suspend;
    }

    public static void setSuspend(boolean suspend) {
        GlobalContext.suspend = suspend;
    }
}
