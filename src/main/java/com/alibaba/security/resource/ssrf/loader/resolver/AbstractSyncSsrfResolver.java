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
     * All lists are created here by clearAll, which replaces them with new ones before each
     * resolve too, so the getters always return non-null lists and a list handed out is never changed.
     */
    public AbstractSyncSsrfResolver(final String resourcePath) {
        this.resourcePath = resourcePath;

        clearAll();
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
     * Replace all of the {@code List} values with new empty ones.
     */
    protected void clearAll() {
        domainList = new ArrayList<Domain>();
        ipStringList = new ArrayList<Ip>();
        ipv6StringList = new ArrayList<Ipv6>();
        exDomainList = new ArrayList<Domain>();
        exIpStringList = new ArrayList<Ip>();
        exIpv6StringList = new ArrayList<Ipv6>();
        trustedDomainList = new ArrayList<Domain>();
        trustedIpList = new ArrayList<Ip>();
    }

    /**
     * Getters return the internal lists, under the lock that resolve holds. A later reset and
     * resolve fill new lists and leave the returned ones as they are.
     */
    @Override
    public synchronized List<Domain> resolveIntraDomainList() {
        syncResolve();
        return domainList;
    }

    @Override
    public synchronized List<Ip> resolveIntraIpList() {
        syncResolve();
        return ipStringList;
    }

    @Override
    public synchronized List<Ipv6> resolveIntraIpv6List() {
        syncResolve();
        return ipv6StringList;
    }

    @Override
    public synchronized List<Domain> resolveExtraDomainList() {
        syncResolve();
        return exDomainList;
    }

    @Override
    public synchronized List<Ip> resolveExtraIpList() {
        syncResolve();
        return exIpStringList;
    }

    @Override
    public synchronized List<Ipv6> resolveExtraIpv6List() {
        syncResolve();
        return exIpv6StringList;
    }

    @Override
    public synchronized List<Domain> resolveTrustedDomainList() {
        syncResolve();
        return trustedDomainList;
    }

    @Override
    public synchronized List<Ip> resolveTrustedIpList() {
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
