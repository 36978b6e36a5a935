package com.alibaba.security.resource.base;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

/**
 * The common part of the JSON resource: its version and whether logging is suspended. Every key
 * may be absent.
 */
public class BaseConfig {

    /**
     * Null when the key is absent.
     */
    @Optional
    private String version;

    /**
     * Boolean, not boolean, so an absent key stays null. EagleEyeLogContextConfigurer needs it
     * non-null.
     */
    @Optional
    private Boolean suspend;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getSuspend() {
        return suspend;
    }

    public void setSuspend(Boolean suspend) {
        this.suspend = suspend;
    }
}
