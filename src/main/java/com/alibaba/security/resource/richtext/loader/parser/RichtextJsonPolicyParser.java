/*
 * Binds the inherited resource parsing of AbstractResourceParser to RichtextJsonConfig: each
 * constructor hands its base name, path and absolute-path flag unchanged to the superclass, and
 * getResourceClass names the type parsed resources become.
 */
package com.alibaba.security.resource.richtext.loader.parser;

import com.alibaba.security.resource.AbstractResourceParser;
import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig;

public class RichtextJsonPolicyParser extends AbstractResourceParser<RichtextJsonConfig> {

    public RichtextJsonPolicyParser(String resourceBasename) {
        super(resourceBasename);
    }

    public RichtextJsonPolicyParser(String resourceBasename, String path) {
        super(resourceBasename, path);
    }

    public RichtextJsonPolicyParser(String resourceBasename, String path, boolean absoluteFilePath) {
        super(resourceBasename, path, absoluteFilePath);
    }

    @Override
    public Class<RichtextJsonConfig> getResourceClass() {
        return RichtextJsonConfig.class;
    }
}
