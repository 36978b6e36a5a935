package com.alibaba.security.resource.ssrf.loader.resolver;

import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;

import java.util.List;

/**
 * The resolver is used to resolve the SSRF-relative configuration file.
 */
public interface SsrfResolver {
    /**
     * Resolve the intra-subnet domain, return the resulted domain {@code List}.
     * @return resolved intra-subnet domain list
     */
    List<Domain> resolveIntraDomainList();

    /**
     * Resolve the intra-subnet ip, return the resulted ip {@code List}.
     * @return resolved intra-subnet ip list
     */
    List<Ip> resolveIntraIpList();

    /**
     * Resolve the intra-subnet ipv6, return the resulted ipv6 {@code List}.
     * @return resolved intra-subnet ipv6 list
     */
    List<Ipv6> resolveIntraIpv6List();


    /**
     * Resolve the extra-subnet domain, return the resulted domain {@code List}.
     * @return resolved extra-subnet domain list
     */
    List<Domain> resolveExtraDomainList();

    /**
     * Resolve the extra-subnet ip, return the resulted ip {@code List}.
     * @return resolved extra-subnet ip list
     */
    List<Ip> resolveExtraIpList();

    /**
     * Resolve the extra-subnet ipv6, return the resulted ipv6 {@code List}.
     * @return resolved extra-subnet ipv6 list
     */
    List<Ipv6> resolveExtraIpv6List();

    /**
     * Resolve the special extra-subnet domain whose ip is resolved like intra-subnet addresses,
     * return the resulted domain {@code List}.
     * @return resolved trusted-extra-subnet domain list
     */
    List<Domain> resolveTrustedDomainList();

    /**
     * Resolve the special extra-subnet domain's ip, return the resulted ip {@code List}.
     * @return resolved trusted-extra-subnet ip list
     */
    List<Ip> resolveTrustedIpList();

    /**
     * Reset to resolve the configuration file.
     */
    void reset();
}
