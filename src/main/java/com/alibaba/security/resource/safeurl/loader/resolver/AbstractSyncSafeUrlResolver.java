package com.alibaba.security.resource.safeurl.loader.resolver;

import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily fills safe and block maps keyed by list name; subclasses supply resolve(), which runs at
 * most once until reset.
 */
public abstract class AbstractSyncSafeUrlResolver implements SafeUrlResolver {

    protected Map<String, DomainList> safeDomains;

    protected Map<String, DomainList> blockDomains;

    /**
     * Volatile so the unlocked first check in syncResolve sees a completed resolve from another
     * thread.
     */
    private volatile boolean resolved = false;

    public AbstractSyncSafeUrlResolver() {
        this.safeDomains = new HashMap<String, DomainList>();
        this.blockDomains = new HashMap<String, DomainList>();
    }

    abstract void resolve();

    /**
     * Double-checked locking: the maps are cleared then rebuilt under the lock, and resolved is
     * set only afterwards so readers never skip a partial load.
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
        safeDomains.clear();
        blockDomains.clear();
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
     * Lists sharing a name merge; a new list is copied so later edits to the source list do not
     * reach the map.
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
    public Map<String, DomainList> resolveSafeDomains() {
        syncResolve();
        return safeDomains;
    }

    @Override
    public Map<String, DomainList> resolveBlockDomains() {
        syncResolve();
        return blockDomains;
    }

    @Override
    public List<Domain> defaultSafeDomains() {
        return resolveSafeDomains(SafeUrlResolver.DEFAULT_ID);
    }

    @Override
    public List<Domain> defaultBlockDomains() {
        return resolveBlockDomains(SafeUrlResolver.DEFAULT_ID);
    }

    @Override
    public List<Domain> resolveSafeDomains(String id) {
        syncResolve();
        // Throws NullPointerException when no list has this id.
        return safeDomains.get(id).getDomain();
    }

    @Override
    public List<Domain> resolveBlockDomains(String id) {
        syncResolve();
        return blockDomains.get(id).getDomain();
    }

    @Override
    public void reset() {
        synchronized (this) {
            resolved = false;
        }
    }

}
