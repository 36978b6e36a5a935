/*
 * Stand-in for the maker's logging library: logs the outcome of a security check (for example an
 * observed rule) over java.util.logging.
 */
package com.alibaba.securitysdk.logging.api.loggers;

import com.alibaba.securitysdk.logging.api.SecType;

public class SecurityModifiedLogger extends SimpleLogger {

    public void logBoolean(SecType type, String subject, boolean result) {
        info(type + " " + subject + " " + result);
    }
}
