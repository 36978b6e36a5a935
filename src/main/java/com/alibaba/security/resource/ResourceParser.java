/*
 * Turns a configuration source into a resource of the type getResourceClass returns.
 */
package com.alibaba.security.resource;

/**
 * 资源解析接口。
 */
public interface ResourceParser<R> {

    /**
     * 解析后得到资源。
     */
    R parse();

    Class<R> getResourceClass();
}
