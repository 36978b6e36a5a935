/*
 * Merges the domain lists of several resolvers into one pair of maps. On load, resolve walks the
 * children in constructor order and asks each AbstractSyncSafeUrlResolver child for its maps,
 * which triggers that child's own lazy load. Lists sharing a name across children are
 * concatenated, with earlier children's domains first.
 */
package com.alibaba.security.resource.safeurl.loader.resolver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CompositeSafeUrlResolver extends AbstractSyncSafeUrlResolver {

    private List<SafeUrlResolver> resolvers;

    private final static Class<AbstractSyncSafeUrlResolver> ABSTRACT_SYNC_SAFE_URL_RESOLVER_CLASS
            = AbstractSyncSafeUrlResolver.class;

    public CompositeSafeUrlResolver(SafeUrlResolver... resolvers) {
        this.resolvers = Collections.unmodifiableList(Arrays.asList(resolvers));
    }

    @Override
    void resolve() {
        for (SafeUrlResolver resolver : resolvers) {
            // Children of any other SafeUrlResolver type contribute nothing to the merge.
            if (ABSTRACT_SYNC_SAFE_URL_RESOLVER_CLASS.isInstance(resolver)) {
                AbstractSyncSafeUrlResolver syncSafeUrlResolver = ABSTRACT_SYNC_SAFE_URL_RESOLVER_CLASS.cast(resolver);
                mergeSafeDomainsList(syncSafeUrlResolver.resolveSafeDomains().values());
                mergeBlockDomainsList(syncSafeUrlResolver.resolveBlockDomains().values());
            }
        }
    }

    @Override
    public void reset() {
        for (SafeUrlResolver resolver : resolvers) {
            resolver.reset();
        }
        super.reset();
    }

    public List<SafeUrlResolver> getResolvers() {
        return resolvers;
    }
}
