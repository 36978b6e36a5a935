/*
 * Holds the SDK settings as a JavaBean that the typesafe ConfigBeanFactory fills through its
 * setters. Every field is marked optional, so a key missing from the configuration leaves the
 * field's initializer value in place. Four location fields start at one shared JSON file path,
 * both absolute-path flags start true, JSON resource loading starts off, and the remaining strings
 * and the boxed watch flag start null.
 */
package com.alibaba.security.config;

import com.alibaba.securitysdk.com.typesafe.config.Optional;

public class SecurityConfig {

    /**
     * Shared default for both safeurlAbsolutePath and ssrfAbsolutePath, so changing it changes
     * both.
     */
    private static final boolean DEFAULT_ABSOLUTE_PATH = true;

    @Optional
    private String baseLocation = "/opt/jam/conf/securitysdk.json";

    @Optional
    private String safeurlLocation = "/opt/jam/conf/securitysdk.json";

    @Optional
    private String safeurlConfPath;

    @Optional
    private boolean safeurlAbsolutePath = DEFAULT_ABSOLUTE_PATH;

    @Optional
    private String ssrfLocation = "/opt/jam/conf/securitysdk.json";

    @Optional
    private String ssrfConfPath;

    @Optional
    private boolean jsonResourcesLoadingEnable = false;

    @Optional
    private boolean ssrfAbsolutePath = DEFAULT_ABSOLUTE_PATH;

    @Optional
    private String richtextLocation = "/opt/jam/conf/securitysdk.json";

    /**
     * Boxed rather than primitive so that null can mean the key was absent, unlike the primitive
     * flags, which fall back to their initializers.
     */
    @Optional
    private Boolean recursiveWatchResource;

    @Optional
    private String ssrfInetAddressHostnameResolveStrategy;

    /**
     * The bean factory matches configuration keys against these getter and setter names, so
     * renaming a pair changes the key it binds to.
     */
    public String getSafeurlLocation() {
        return safeurlLocation;
    }

    public void setSafeurlLocation(String safeurlLocation) {
        this.safeurlLocation = safeurlLocation;
    }

    public String getSsrfLocation() {
        return ssrfLocation;
    }

    public void setSsrfLocation(String ssrfLocation) {
        this.ssrfLocation = ssrfLocation;
    }

    public String getRichtextLocation() {
        return richtextLocation;
    }

    public void setRichtextLocation(String richtextLocation) {
        this.richtextLocation = richtextLocation;
    }

    public String getBaseLocation() {
        return baseLocation;
    }

    public void setBaseLocation(String baseLocation) {
        this.baseLocation = baseLocation;
    }

    public String getSsrfConfPath() {
        return ssrfConfPath;
    }

    public void setSsrfConfPath(String ssrfConfPath) {
        this.ssrfConfPath = ssrfConfPath;
    }

    public boolean isSsrfAbsolutePath() {
        return ssrfAbsolutePath;
    }

    public void setSsrfAbsolutePath(boolean ssrfAbsolutePath) {
        this.ssrfAbsolutePath = ssrfAbsolutePath;
    }

    public String getSafeurlConfPath() {
        return safeurlConfPath;
    }

    public void setSafeurlConfPath(String safeurlConfPath) {
        this.safeurlConfPath = safeurlConfPath;
    }

    public boolean isSafeurlAbsolutePath() {
        return safeurlAbsolutePath;
    }

    public void setSafeurlAbsolutePath(boolean safeurlAbsolutePath) {
        this.safeurlAbsolutePath = safeurlAbsolutePath;
    }

    public Boolean getRecursiveWatchResource() {
        return recursiveWatchResource;
    }

    public void setRecursiveWatchResource(Boolean recursiveWatchResource) {
        this.recursiveWatchResource = recursiveWatchResource;
    }

    public boolean isJsonResourcesLoadingEnable() {
        return jsonResourcesLoadingEnable;
    }

    public void setJsonResourcesLoadingEnable(boolean jsonResourcesLoadingEnable) {
        this.jsonResourcesLoadingEnable = jsonResourcesLoadingEnable;
    }

    /**
     * Returns the raw string from configuration with no validation here; it is null when unset.
     */
    public String getSsrfInetAddressHostnameResolveStrategy() {
        return ssrfInetAddressHostnameResolveStrategy;
    }

    public void setSsrfInetAddressHostnameResolveStrategy(String ssrfInetAddressHostnameResolveStrategy) {
        this.ssrfInetAddressHostnameResolveStrategy = ssrfInetAddressHostnameResolveStrategy;
    }
}
