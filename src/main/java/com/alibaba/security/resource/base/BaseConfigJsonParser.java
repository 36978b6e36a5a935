package com.alibaba.security.resource.base;

import com.alibaba.security.resource.AbstractResourceParser;

/**
 * Reads the {@link BaseConfig} from the root of the JSON resource.
 */
public class BaseConfigJsonParser extends AbstractResourceParser<BaseConfig> {

    public BaseConfigJsonParser(String location, boolean absoluteFilePath) {
        // Passes null as the base parser's second argument; location and absoluteFilePath are
        // passed on unchanged.
        super(location, null, absoluteFilePath);
    }

    @Override
    public Class<BaseConfig> getResourceClass() {
        return BaseConfig.class;
    }
}
