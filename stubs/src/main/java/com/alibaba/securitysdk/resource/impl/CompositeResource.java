/*
 * Stand-in for the maker's file-resource loader: the resources of a CompositeResourceLoader,
 * loaded once in the constructor. Watching the location for changes is not rebuilt here.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.util.Map;

public class CompositeResource<R> {

    private final Map<String, R> resources;

    public CompositeResource(CompositeResourceLoader<R> loader, boolean watch) throws ResourceLoadingException {
        this(loader, false, watch);
    }

    public CompositeResource(CompositeResourceLoader<R> loader, boolean recursiveWatch, boolean watch)
            throws ResourceLoadingException {
        this.resources = loader.load();
    }

    @SuppressWarnings("unchecked")
    public <T> T getResource(Class<T> type) {
        return (T) resources.get(type.getName());
    }
}
