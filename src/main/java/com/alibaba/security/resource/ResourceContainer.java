/*
 * Looks up a loaded security resource by its class type.
 */
package com.alibaba.security.resource;

public interface ResourceContainer {

    <T> T getSecurityResource(Class<T> clazz);
}
