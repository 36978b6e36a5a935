/*
 * Reads one JSON configuration through SsrfJsonParser and copies its host entries into the lists
 * inherited from AbstractSyncSsrfResolver. resolve runs from the base class's syncResolve, which
 * gives it new empty lists first, so a reset followed by a getter call parses the resource again.
 * The isObserver flag, fixed at construction, picks either the ssrf or the ssrfObserver section.
 * The three converters turn each JSON bean into the Domain, Ip and Ipv6 types the XML parser also
 * produces, so consumers treat both sources alike.
 */
package com.alibaba.security.resource.ssrf.loader.resolver;

import com.alibaba.security.resource.ssrf.config.json.SsrfJsonConfig;
import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;
import com.alibaba.security.resource.ssrf.config.xml.MatcherType;
import com.alibaba.security.resource.ssrf.loader.parser.SsrfJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of {@link SsrfResolver} for Json config files.
 */
public class SsrfJsonConfigResolver extends AbstractSyncSsrfResolver {

    /**
     * Passed with resourcePath to SsrfJsonParser; the one-argument constructor leaves it null.
     */
    private String path;
    private boolean absoluteFilePath;
    private boolean isObserver;

    /**
     * Defaults: no path, absoluteFilePath true, and the ssrf section rather than ssrfObserver.
     */
    public SsrfJsonConfigResolver(final String resourcePath) {
        this(resourcePath, null, true, false);
    }


    public SsrfJsonConfigResolver(final String resourcePath, final String path, final boolean absoluteFilePath,
                                  final boolean isObserver) {
        super(resourcePath);
        this.path = path;
        this.absoluteFilePath = absoluteFilePath;
        this.isObserver = isObserver;
    }

    @Override
    void resolve() {
        // A new parser on each call, so every resolve reads the resource again.
        SsrfJsonConfig ssrfJsonConfig = new SsrfJsonParser(resourcePath, path, absoluteFilePath).parse();

        // A null result leaves every list empty.
        if (ssrfJsonConfig != null) {
            SsrfJsonConfig.SsrfBean ssrf = isObserver ? ssrfJsonConfig.getSsrfObserver() : ssrfJsonConfig.getSsrf();
            // If the chosen section is absent, all lists stay empty.
            if (ssrf == null) {
                return;
            }
            SsrfJsonConfig.SsrfBean.HostsBean intranetHosts = ssrf.getIntranethosts();
            SsrfJsonConfig.SsrfBean.HostsBean excludedHosts = ssrf.getExcludedhosts();
            SsrfJsonConfig.SsrfBean.HostsBean trustedhosts = ssrf.getTrustedhosts();

            List<SsrfJsonConfig.SsrfBean.HostsBean.DomainsBean> intranetHostsDomains = intranetHosts.getDomains();
            List<SsrfJsonConfig.SsrfBean.HostsBean.IpsBean> intranetHostsIps = intranetHosts.getIps();
            List<SsrfJsonConfig.SsrfBean.HostsBean.Ipv6sBean> intranetHostsIpv6s = intranetHosts.getIpv6s();


            List<SsrfJsonConfig.SsrfBean.HostsBean.DomainsBean> excludedHostsDomains = excludedHosts.getDomains();
            List<SsrfJsonConfig.SsrfBean.HostsBean.IpsBean> excludedHostsIps = excludedHosts.getIps();
            List<SsrfJsonConfig.SsrfBean.HostsBean.Ipv6sBean> excludedHostsIpv6s = excludedHosts.getIpv6s();

            // Trusted hosts may be absent; the resulting null list converts to an empty one below.
            // Only their domains are read here, no ips.
            List<SsrfJsonConfig.SsrfBean.HostsBean.DomainsBean> trustedHostsDomains =
                    trustedhosts == null ? null : trustedhosts.getDomains();

            // Intranet entries go to the plain lists, excluded ones to the ex lists.
            domainList.addAll(convertJsonDomainsToPojo(intranetHostsDomains));
            exDomainList.addAll(convertJsonDomainsToPojo(excludedHostsDomains));

            ipStringList.addAll(convertJsonIpsToPojo(intranetHostsIps));
            ipv6StringList.addAll(convertJsonIpv6sToPojo(intranetHostsIpv6s));
            exIpStringList.addAll(convertJsonIpsToPojo(excludedHostsIps));
            exIpv6StringList.addAll(convertJsonIpv6sToPojo(excludedHostsIpv6s));

            trustedDomainList.addAll(convertJsonDomainsToPojo(trustedHostsDomains));

        }
    }

    /**
     * Keeps input order; a null input gives an empty immutable list, which is only passed to
     * addAll. Example: two beans give two Domains, each with its bean's domain as value.
     */
    private List<Domain> convertJsonDomainsToPojo(final List<SsrfJsonConfig.SsrfBean.HostsBean.DomainsBean> domainsBeans) {
        if (domainsBeans == null) {
            return Collections.emptyList();
        }
        List<Domain> domains = new ArrayList<Domain>();
        for (SsrfJsonConfig.SsrfBean.HostsBean.DomainsBean domainsBean : domainsBeans) {
            final Domain domain = new Domain();
            domain.setValue(domainsBean.getDomain());
            String matcherType =  domainsBean.getMatcherType();
            // Without matcherType the Domain's matcher type is left unset rather than passed to
            // MatcherType.fromValue.
            if(matcherType != null) {
                domain.setMatcherType(MatcherType.fromValue(matcherType));
            }
            domains.add(domain);
        }
        return domains;
    }

    /**
     * Same null rule as the domain converter; each bean's ip becomes the value of a new Ip.
     */
    private List<Ip> convertJsonIpsToPojo(final List<SsrfJsonConfig.SsrfBean.HostsBean.IpsBean> ipsBeans) {
        if (ipsBeans == null) {
            return Collections.emptyList();
        }
        List<Ip> ips = new ArrayList<Ip>();
        for (SsrfJsonConfig.SsrfBean.HostsBean.IpsBean ipsBean : ipsBeans) {
            final Ip ip = new Ip();
            ip.setValue(ipsBean.getIp());
            ips.add(ip);
        }
        return ips;
    }

    /**
     * Same as convertJsonIpsToPojo, for ipv6 values.
     */
    private List<Ipv6> convertJsonIpv6sToPojo(final List<SsrfJsonConfig.SsrfBean.HostsBean.Ipv6sBean> ipsBeans) {
        if (ipsBeans == null) {
            return Collections.emptyList();
        }
        List<Ipv6> ipv6s = new ArrayList<Ipv6>();
        for (SsrfJsonConfig.SsrfBean.HostsBean.Ipv6sBean ipv6sBean : ipsBeans) {
            final Ipv6 ipv6 = new Ipv6();
            ipv6.setValue(ipv6sBean.getIpv6());
            ipv6s.add(ipv6);
        }
        return ipv6s;
    }

}
