package com.alibaba.security.resource.ssrf.loader.resolver;

import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract class resolve the configuration file to get a ssrf-relative data structure.
 * <p><b>There may be some concurrency tips here:</b>
 * <ul>
 * <li>The method {@link #syncResolve()} is called before all getter methods returns, and it make sure one thread
 * execute the real resolving logic: it force the sync process by Double-Checked Locking.
 * <li>{@code resolved} is declared as volatile.
 * <li>There are three pairs of {@code List} values:
 *      <p>Pair 1: {@code #domainList, #ipStringList, #ipv6StringList}, they are the {@code List} values for intra-subnet.
 *      <p>Pair 2: {@code #exDomainList, #exIpStringList, #exIpv6StringList},they are the {@code List} values for extra-subnet.
 *      <p>Pair 3: {@code #trustedDomainList, #trustedIpList}, they are the {@code List} values for trusted-extra-subnet.
 * </ul>
 * @see SsrfResolver
 */
public abstract class AbstractSyncSsrfResolver implements SsrfResolver {
    protected String resourcePath;
    protected List<Domain> domainList;
    protected List<Ip> ipStringList;
    protected List<Ipv6> ipv6StringList;
    protected List<Domain> exDomainList;
    protected List<Ip> exIpStringList;
    protected List<Ipv6> exIpv6StringList;
    protected List<Domain> trustedDomainList;
    protected List<Ip> trustedIpList;

    /**
     * volatile, so a thread that sees true also sees the lists filled before it was set.
     */
    private volatile boolean resolved = false;

    public AbstractSyncSsrfResolver() {
        this(null);
    }

    /**
     * All lists are created once and never replaced. resolve fills them and clearAll empties them,
     * so the getters always return the same non-null list objects.
     */
    public AbstractSyncSsrfResolver(final String resourcePath) {
        this.resourcePath = resourcePath;

        domainList = new ArrayList<Domain>();
        ipStringList = new ArrayList<Ip>();
        ipv6StringList = new ArrayList<Ipv6>();
        exDomainList = new ArrayList<Domain>();
        exIpStringList = new ArrayList<Ip>();
        exIpv6StringList = new ArrayList<Ipv6>();
        trustedDomainList =  new ArrayList<Domain>();
        trustedIpList = new ArrayList<Ip>();
    }

    /**
     * Every implementation should implement this function to fill in the {@code List} values.
     */
    abstract void resolve();

    /**
     * Resolve resources synchronously.
     */
    protected void syncResolve() {
        // The first check avoids locking once resolved. The second stops two threads that both saw
        // false from resolving twice.
        if(!resolved) {
            synchronized (this) {
                if(!resolved) {
                    // Clearing first makes a resolve after reset replace the earlier entries
                    // rather than append to them.
                    clearAll();
                    resolve();
                    // Set only after resolve returns. If resolve throws, resolved stays false and
                    // the next getter tries again.
                    resolved = true;
                }
            }
        }
    }

    /**
     * Clear all of the {@code List} values.
     */
    protected void clearAll() {
        domainList.clear();
        ipStringList.clear();
        ipv6StringList.clear();
        exDomainList.clear();
        exIpStringList.clear();
        exIpv6StringList.clear();
        trustedDomainList.clear();
        trustedIpList.clear();
    }

    /**
     * Getters return the live internal lists. A later reset and resolve clear and refill them in
     * place.
     */
    @Override
    public List<Domain> resolveIntraDomainList() {
        syncResolve();
        return domainList;
    }

    @Override
    public List<Ip> resolveIntraIpList() {
        syncResolve();
        return ipStringList;
    }

    @Override
    public List<Ipv6> resolveIntraIpv6List() {
        syncResolve();
        return ipv6StringList;
    }

    @Override
    public List<Domain> resolveExtraDomainList() {
        syncResolve();
        return exDomainList;
    }

    @Override
    public List<Ip> resolveExtraIpList() {
        syncResolve();
        return exIpStringList;
    }

    @Override
    public List<Ipv6> resolveExtraIpv6List() {
        syncResolve();
        return exIpv6StringList;
    }

    @Override
    public List<Domain> resolveTrustedDomainList() {
        syncResolve();
        return trustedDomainList;
    }

    @Override
    public List<Ip> resolveTrustedIpList() {
        syncResolve();
        return trustedIpList;
    }

    /**
     * Reset the state of resolving process.
     * @see AbstractSyncSsrfOnceResolver
     */
    @Override
    public void reset() {
        // Locking on this makes reset wait for a resolve already in progress.
        synchronized (this) {
            this.resolved = false;
        }
    }
}
