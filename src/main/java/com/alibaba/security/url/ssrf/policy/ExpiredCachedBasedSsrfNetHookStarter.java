/*
 * Starts cached NetHook checking for one host through CompatibleSsrfCheckerRegister.
 */
package com.alibaba.security.url.ssrf.policy;

public class ExpiredCachedBasedSsrfNetHookStarter implements SsrfNetHookStarter {

    private String host;
    private boolean isCustomThrowable;

    @Override
    public void start() {
        // Call setHost and setCustomThrowable first; otherwise a null host and false are passed.
        CompatibleSsrfCheckerRegister.startCachedNetHooking(this.host, this.isCustomThrowable);
    }

    @Override
    public void stop() {

    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void setCustomThrowable(boolean isCustomThrowable) {
        this.isCustomThrowable = isCustomThrowable;
    }
}
