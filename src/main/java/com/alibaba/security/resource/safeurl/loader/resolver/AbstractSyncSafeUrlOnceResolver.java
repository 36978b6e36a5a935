package com.alibaba.security.resource.safeurl.loader.resolver;

/**
 * Resolves once and keeps the result; reset does nothing, so later calls never reload.
 */
public abstract class AbstractSyncSafeUrlOnceResolver extends AbstractSyncSafeUrlResolver {


    @Override
    public void reset() {
        // resolved only once; reset is ignored
    }
}
