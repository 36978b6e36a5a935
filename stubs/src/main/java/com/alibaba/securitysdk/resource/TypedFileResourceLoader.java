/*
 * Stand-in for the maker's file-resource loader (com.alibaba.securitysdk.resource), which can't
 * be had: loads one typed resource from a location.
 */
package com.alibaba.securitysdk.resource;

import java.nio.file.Path;

public interface TypedFileResourceLoader<R> {

    R load(Path path);

    Path getLocation();

    Class<R> getType();
}
