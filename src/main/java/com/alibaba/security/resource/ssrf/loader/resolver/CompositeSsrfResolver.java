package com.alibaba.security.resource.ssrf.loader.resolver;

import java.util.Arrays;
import java.util.List;

/**
 * Combines the results of several {@link SsrfResolver}s.
 */
public class CompositeSsrfResolver extends AbstractSyncSsrfResolver {
    /**
     * The resolvers, in the order they were given.
     */
    private List<SsrfResolver> resolvers;
    private static final Class<AbstractSyncSsrfResolver> ABSTRACT_SYNC_SSRF_RESOLVER_CLASS = AbstractSyncSsrfResolver.class;

    /**
     * Arrays.asList keeps the given order. Results are concatenated in that order, and duplicates
     * are kept.
     */
    public CompositeSsrfResolver(final SsrfResolver... resolvers) {
        this.resolvers = Arrays.asList(resolvers);
    }

    /**
     * Collect the lists of all the sub-level resolvers.
     * <p>Sub-level resolvers extending {@link AbstractSyncSsrfResolver} are synchronously resolved first,
     * then their {@code resolveXxxList()} values are added.
     * @see AbstractSyncSsrfResolver#syncResolve()
     */
    @Override
    void resolve() {
        for (SsrfResolver resolver : resolvers) {
            // Sub-resolvers of this type are resolved explicitly before their lists are read.
            if(ABSTRACT_SYNC_SSRF_RESOLVER_CLASS.isInstance(resolver)) {
                ABSTRACT_SYNC_SSRF_RESOLVER_CLASS.cast(resolver).syncResolve();
            }
            domainList.addAll(resolver.resolveIntraDomainList());
            ipStringList.addAll(resolver.resolveIntraIpList());
            ipv6StringList.addAll(resolver.resolveIntraIpv6List());
            exDomainList.addAll(resolver.resolveExtraDomainList());
            exIpStringList.addAll(resolver.resolveExtraIpList());
            exIpv6StringList.addAll(resolver.resolveExtraIpv6List());
            trustedDomainList.addAll(resolver.resolveTrustedDomainList());
            trustedIpList.addAll(resolver.resolveTrustedIpList());
        }
    }

    /**
     * Children are reset first, so the next composite resolve reads them again. A resolve-once
     * child keeps its lists.
     */
    @Override
    public void reset() {
        for (SsrfResolver resolver : resolvers) {
            resolver.reset();
        }
        super.reset();
    }
}
