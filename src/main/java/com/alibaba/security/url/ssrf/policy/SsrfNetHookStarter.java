/*
 * Set a host and throw mode, then start or stop net hooking.
 */
package com.alibaba.security.url.ssrf.policy;

public interface SsrfNetHookStarter {

    void start();

    void stop();

    void setHost(String host);

    void setCustomThrowable(boolean isCustomThrowable);

}
