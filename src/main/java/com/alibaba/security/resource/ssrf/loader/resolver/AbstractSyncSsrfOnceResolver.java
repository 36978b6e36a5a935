package com.alibaba.security.resource.ssrf.loader.resolver;

/**
 * An abstract class implement 'resolve once'.
 * <p>Refer to the prefix 'AbstractSync'.
 */
public abstract class AbstractSyncSsrfOnceResolver extends AbstractSyncSsrfResolver {
    /**
     * Because reset does nothing, the lists filled by the first resolve stay for the life of the
     * instance.
     */
    public AbstractSyncSsrfOnceResolver(final String resourcePath){
        super(resourcePath);
    }

    /**
     * Does nothing, so the resources are resolved only once.
     * @see AbstractSyncSsrfResolver#reset()
     */
    @Override
    public void reset() {
    }
}
