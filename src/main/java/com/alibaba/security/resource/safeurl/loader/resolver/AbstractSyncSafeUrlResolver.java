/*
 * Lazily loads safe and block domain lists into two maps keyed by list name and serves them to
 * callers. Subclasses implement resolve, which fills the maps through mergeSafeDomainsList and
 * mergeBlockDomainsList. Each domain accessor calls syncResolve first, so the first access
 * triggers the load and later accesses reuse it until reset marks the data stale. The accessors
 * are synchronized on the instance, the same lock syncResolve takes, so a load and a read never
 * interleave.
 */
package com.alibaba.security.resource.safeurl.loader.resolver;

import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSyncSafeUrlResolver implements SafeUrlResolver {

    /**
     * Keyed by DomainList name; each value is a copy built by addDomains, never the list object
     * passed in.
     */
    protected Map<String, DomainList> safeDomains;

    protected Map<String, DomainList> blockDomains;

    private volatile boolean resolved = false;

    public AbstractSyncSafeUrlResolver() {
        this.safeDomains = new HashMap<String, DomainList>();
        this.blockDomains = new HashMap<String, DomainList>();
    }

    /**
     * Called only from syncResolve under the lock, right after the maps are replaced. Being
     * package-private, it can only be implemented by resolvers in this package.
     */
    abstract void resolve();

    /**
     * Double-checked locking: new maps are built under the lock, and resolved is set only
     * afterwards so readers never skip a partial load; maps handed out earlier stay as they were.
     */
    protected void syncResolve() {
        if (!resolved) {
            synchronized (this) {
                if (!resolved) {
                    clearAll();
                    resolve();
                    resolved = true;
                }
            }
        }
    }

    protected void clearAll() {
        safeDomains = new HashMap<String, DomainList>();
        blockDomains = new HashMap<String, DomainList>();
    }

    protected void mergeSafeDomainsList(Collection<DomainList> domainLists) {
        for (DomainList domainList : domainLists) {
            addDomains(domainList, safeDomains);
        }
    }

    protected void mergeBlockDomainsList(Collection<DomainList> domainLists) {
        for (DomainList domainList : domainLists) {
            addDomains(domainList, blockDomains);
        }
    }

    /**
     * Joins lists by name. The first list with a given name is copied into a new DomainList, so
     * the caller's object is never stored, and each later list with that name appends its domains
     * to that copy. Example: a:[x] followed by a:[y] yields one entry a:[x, y]. Duplicate domains
     * are kept.
     */
    protected void addDomains(DomainList domainList, Map<String, DomainList> domainListMap) {
        if (domainListMap.containsKey(domainList.getName())) {
            DomainList list = domainListMap.get(domainList.getName());
            list.getDomain().addAll(domainList.getDomain());
        } else {
            DomainList newDomainList = new DomainList();
            newDomainList.setName(domainList.getName());
            newDomainList.getDomain().addAll(domainList.getDomain());
            domainListMap.put(domainList.getName(), newDomainList);
        }
    }


    @Override
    public synchronized Map<String, DomainList> resolveSafeDomains() {
        syncResolve();
        return safeDomains;
    }

    @Override
    public synchronized Map<String, DomainList> resolveBlockDomains() {
        syncResolve();
        return blockDomains;
    }

    @Override
    public List<Domain> defaultSafeDomains() {
        // Behaves like resolveSafeDomains(DEFAULT_ID), including the empty list when no list
        // carries that name.
        return resolveSafeDomains(SafeUrlResolver.DEFAULT_ID);
    }

    @Override
    public List<Domain> defaultBlockDomains() {
        return resolveBlockDomains(SafeUrlResolver.DEFAULT_ID);
    }

    @Override
    public synchronized List<Domain> resolveSafeDomains(String id) {
        syncResolve();
        // No list with this id gives an empty list.
        DomainList list = safeDomains.get(id);
        return list == null ? Collections.<Domain>emptyList() : list.getDomain();
    }

    @Override
    public synchronized List<Domain> resolveBlockDomains(String id) {
        syncResolve();
        DomainList list = blockDomains.get(id);
        return list == null ? Collections.<Domain>emptyList() : list.getDomain();
    }

    @Override
    public void reset() {
        synchronized (this) {
            // Only flags the data as stale; the maps stay in place until the next accessor call
            // rebuilds them.
            resolved = false;
        }
    }

}
