/*
 * Base for parsers that build a typed bean from a Typesafe Config source: the config is read from
 * a file path or as a classpath resource by base name, optionally narrowed to a sub-path, then
 * bound to the class that subclasses return from getResourceClass.
 */
package com.alibaba.security.resource;

import com.alibaba.security.resource.safeurl.loader.parser.SafeUrlJsonParser;
import com.alibaba.security.util.AssertUtil;
import com.alibaba.securitysdk.com.typesafe.config.Config;
import com.alibaba.securitysdk.com.typesafe.config.ConfigBeanFactory;
import com.alibaba.securitysdk.com.typesafe.config.ConfigException;
import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractResourceParser<R> implements ResourceParser<R> {
    private static final Logger logger = Logger.getLogger(SafeUrlJsonParser.class.getName());
    /**
     * base name
     */
    private String resourceBasename;
    /**
     * config path
     */
    private String path;
    /**
     * 文件path为绝对坐标
     */
    private boolean absoluteFilePath;

    public AbstractResourceParser(String resourceBasename) {
        this(resourceBasename, null, false);
    }

    public AbstractResourceParser(String resourceBasename, String path) {
        this(resourceBasename, path, false);
    }

    /**
     * resourceBasename is required; path may be null, and then the whole config is used.
     */
    public AbstractResourceParser(String resourceBasename, String path, boolean absoluteFilePath) {
        this.resourceBasename = AssertUtil.notNull(resourceBasename,"The resourceBasename should not be null.");
        this.absoluteFilePath = absoluteFilePath;
        this.path = path;
    }

    @Override
    public R parse() {
        try {
            Config config;
            // When absoluteFilePath is set, resourceBasename is read as a file-system path;
            // otherwise ConfigFactory.load resolves it as a resource name.
            if(absoluteFilePath) {
                config = ConfigFactory.parseFile(new File(resourceBasename));
            } else {
                config = ConfigFactory.load(resourceBasename);
            }
            // A configured path that the config lacks is ignored, and the root config is bound
            // instead.
            if (this.path != null && config.hasPath(this.path)) {
                config = config.getConfig(this.path);
            }
            return ConfigBeanFactory.create(config, getResourceClass());
        } catch (ConfigException ex) {
            logger.log(Level.WARNING,"Fail to load the configuration file. Cause : " + ex.getMessage());
        }
        // Any ConfigException from reading or binding is logged and turns into a null result.
        return null;
    }
}
