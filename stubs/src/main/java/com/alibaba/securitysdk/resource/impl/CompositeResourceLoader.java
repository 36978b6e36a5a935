/*
 * Stand-in for the maker's file-resource loader: loads several typed resources from one location,
 * keyed by the name of each loader's type.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CompositeResourceLoader<R> {

    private final Path location;
    private final boolean needLock;
    private final TypedFileResourceLoader<R>[] loaders;

    @SafeVarargs
    public CompositeResourceLoader(Path location, boolean needLock, TypedFileResourceLoader<R>... loaders) {
        this.location = location;
        this.needLock = needLock;
        this.loaders = loaders;
    }

    public Path getLocation() {
        return location;
    }

    Map<String, R> load() throws ResourceLoadingException {
        if (!needLock) {
            return load0(location);
        }
        synchronized (this) {
            return load0(location);
        }
    }

    protected Map<String, R> load0(Path path) throws ResourceLoadingException {
        Map<String, R> resources = new HashMap<String, R>();
        for (TypedFileResourceLoader<R> loader : loaders) {
            try {
                resources.put(loader.getType().getName(), loader.load(path));
            } catch (RuntimeException e) {
                throw new ResourceLoadingException("Cannot load " + loader.getType().getName() + " from " + path, e);
            }
        }
        return resources;
    }
}
