/*
 * Binds the generic resource parser to SsrfJsonConfig; each constructor only forwards the resource
 * base name, optional path and absolute-path flag to the superclass.
 */
package com.alibaba.security.resource.ssrf.loader.parser;

import com.alibaba.security.resource.AbstractResourceParser;
import com.alibaba.security.resource.ssrf.config.json.SsrfJsonConfig;

/**
 * A parser for Json format.
 */
public class SsrfJsonParser extends AbstractResourceParser<SsrfJsonConfig> {
    public SsrfJsonParser(final String resourceBasename) {
        super(resourceBasename);
    }

    public SsrfJsonParser(final String resourceBasename, final String path) {
        super(resourceBasename, path);
    }

    public SsrfJsonParser(final String resourceBasename, final String path, final boolean absoluteFilePath) {
        super(resourceBasename, path, absoluteFilePath);
    }

    /**
     * Supplies the class object for the SsrfJsonConfig type parameter at run time, where the
     * generic type alone is erased.
     */
    @Override
    public Class<SsrfJsonConfig> getResourceClass() {
        return SsrfJsonConfig.class;
    }
}
