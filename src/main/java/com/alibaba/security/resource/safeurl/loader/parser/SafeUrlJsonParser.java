/*
 * Binds a named resource, optionally under a path or an absolute file path, to SafeUrlJsonConfig
 * by passing the constructor arguments to AbstractResourceParser and naming the target class in
 * getResourceClass. SafeUrlJsonConfigResolver builds a fresh instance and calls parse on it for
 * each load.
 */
package com.alibaba.security.resource.safeurl.loader.parser;

import com.alibaba.security.resource.AbstractResourceParser;
import com.alibaba.security.resource.safeurl.config.json.SafeUrlJsonConfig;

public class SafeUrlJsonParser extends AbstractResourceParser<SafeUrlJsonConfig> {

    public SafeUrlJsonParser(String resourceBasename) {
        super(resourceBasename);
    }

    public SafeUrlJsonParser(String resourceBasename, String path) {
        super(resourceBasename, path);
    }

    public SafeUrlJsonParser(String resourceBasename, String path, boolean absoluteFilePath) {
        super(resourceBasename, path, absoluteFilePath);
    }

    @Override
    public Class<SafeUrlJsonConfig> getResourceClass() {
        return SafeUrlJsonConfig.class;
    }
}
