/*
 * Stand-in for the maker's logging library: builds a Typesafe Config from a class path resource
 * (resource.conf, .json or .properties).
 */
package com.alibaba.securitysdk.logging.utils;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

public class Configs {

    private final boolean withSystemOverrides;
    private String resource;

    private Configs(boolean withSystemOverrides) {
        this.withSystemOverrides = withSystemOverrides;
    }

    /**
     * @param withSystemOverrides true: system properties override the resource, and the
     *                            reference config is its fallback (ConfigFactory.load)
     */
    public static Configs newBuilder(boolean withSystemOverrides) {
        return new Configs(withSystemOverrides);
    }

    public Configs withResource(String resource) {
        this.resource = resource;
        return this;
    }

    public Config build() {
        if (withSystemOverrides) {
            return ConfigFactory.load(resource);
        }
        return ConfigFactory.parseResourcesAnySyntax(resource).resolve();
    }
}
