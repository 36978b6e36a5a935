/*
 * Assembles the SSRF matcher from built-in XML rules, custom XML rules and, when the security
 * config enables it, a JSON config. The constructor decides which resolvers feed two composites:
 * the main one, and an observed one that exists only when JSON loading is on and wraps a JSON
 * resolver built with its last flag set to true. load runs the same pipeline over each composite:
 * reset, resolve eight lists, and build eight matchers into an EnumMap. It then passes both maps
 * to SsrfMatcher; the path argument is not read.
 */
package com.alibaba.security.resource.ssrf.loader;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.config.SecurityConfig;
import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;
import com.alibaba.security.resource.ssrf.loader.resolver.CompositeSsrfResolver;
import com.alibaba.security.resource.ssrf.loader.resolver.SsrfJsonConfigResolver;
import com.alibaba.security.resource.ssrf.loader.resolver.SsrfResolver;
import com.alibaba.security.resource.ssrf.loader.resolver.SsrfXmlConfigResolver;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatchable;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatcher;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;
import com.alibaba.security.util.matcher.StringMatcher;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * SSRF匹配文件加载
 */
public class SsrfMatcherLoader extends AbstractSsrfMatcherLoader {

    /** log util */
    protected static final Logger logger = Logger.getLogger(SsrfMatcherLoader.class.getName());

    /**
     * Read once when the class initialises and shared by all instances, so later config changes do
     * not alter which resolvers a new loader picks.
     */
    private static final SecurityConfig SECURITY_CONFIG = ConfigLoader.loadSecurityConfig();

    private CompositeSsrfResolver compositeSsrfResolver;
    /**
     * Stays null when JSON loading is disabled, and resolveAndBuildRootNodeMap then returns an
     * empty map for it.
     */
    private CompositeSsrfResolver observedCompositeSsrfResolver;

    public SsrfMatcherLoader() {
        final SsrfResolver defaultConfigResolver = new SsrfXmlConfigResolver(
                "/com/alibaba/security/url/default-def-ssrf-host.xml");
        // The legacy custom resource is opened only to test whether it exists on the classpath,
        // and it is closed at once without being read.
        InputStream legacyCustomStream = ResourceUtil.getResourceInputSteam(
                "/com/alibaba/security/url/custom-def-ssrf-host.xml", SSRFCheckerImpl.class);
        IOUtils.closeQuietly(legacyCustomStream);
        final SsrfResolver customConfigResolver;
        // If the legacy classpath file is present it wins; otherwise custom rules come from
        // /security/custom-def-ssrf-host.xml.
        if (legacyCustomStream != null) {
            customConfigResolver = new SsrfXmlConfigResolver("/com/alibaba/security/url/custom-def-ssrf-host.xml");
        } else {
            customConfigResolver = new SsrfXmlConfigResolver("/security/custom-def-ssrf-host.xml");
        }
        if (SECURITY_CONFIG.isJsonResourcesLoadingEnable()) {
            final SsrfResolver jsonConfigResolver = new SsrfJsonConfigResolver(SECURITY_CONFIG.getSsrfLocation(),
                    SECURITY_CONFIG.getSsrfConfPath(), SECURITY_CONFIG.isSsrfAbsolutePath(), false);
            compositeSsrfResolver = new CompositeSsrfResolver(defaultConfigResolver, customConfigResolver,
                    jsonConfigResolver);
            final SsrfResolver observedJsonConfigResolver = new SsrfJsonConfigResolver(
                    SECURITY_CONFIG.getSsrfLocation(), SECURITY_CONFIG.getSsrfConfPath(),
                    SECURITY_CONFIG.isSsrfAbsolutePath(), true);
            observedCompositeSsrfResolver = new CompositeSsrfResolver(observedJsonConfigResolver);
        } else {
            compositeSsrfResolver = new CompositeSsrfResolver(defaultConfigResolver, customConfigResolver);
        }
    }

    @Override
    public SsrfMatchable load(Path path) {
        // Both maps are rebuilt from scratch on every load call, so a reload picks up whatever the
        // resolvers return now.
        Map<SSRFMatcherEnum, StringMatcher> rootNodeMap = resolveAndBuildRootNodeMap(compositeSsrfResolver);
        Map<SSRFMatcherEnum, StringMatcher> observedRootNodeMap = resolveAndBuildRootNodeMap(
                observedCompositeSsrfResolver);
        return new SsrfMatcher(rootNodeMap, observedRootNodeMap);
    }

    private Map<SSRFMatcherEnum, StringMatcher> resolveAndBuildRootNodeMap(CompositeSsrfResolver resolver) {
        if (resolver == null) {
            // An immutable empty map, so SsrfMatcher receives no observed categories when JSON
            // loading is off.
            return Collections.<SSRFMatcherEnum, StringMatcher>emptyMap();
        }
        Map<SSRFMatcherEnum, StringMatcher> rootNodeMap = new EnumMap<SSRFMatcherEnum, StringMatcher>(
                SSRFMatcherEnum.class);

        // reset is called before the resolve calls on every pass, since the same composite
        // instance is reused across load calls.
        resolver.reset();

        List<Domain> domainList = resolver.resolveIntraDomainList();
        List<Ip> ipStringList = resolver.resolveIntraIpList();
        List<Ipv6> ipv6StringList = resolver.resolveIntraIpv6List();
        List<Domain> exDomainList = resolver.resolveExtraDomainList();
        List<Ip> exIpStringList = resolver.resolveExtraIpList();
        List<Ipv6> exIpv6StringList = resolver.resolveExtraIpv6List();
        List<Domain> trustedDomainList = resolver.resolveTrustedDomainList();
        List<Ip> trustedIpList = resolver.resolveTrustedIpList();

        // Intranet, excluded and trusted rules each get their own key. Trusted has no IPv6 slot,
        // so a pass that succeeds leaves exactly eight entries, even when some lists are empty.
        buildDomainsMatcher(domainList, SSRFMatcherEnum.INTRANET_DOMAIN, rootNodeMap);
        buildIpsTrie(ipStringList, SSRFMatcherEnum.INTRANET_IP, rootNodeMap);
        buildIpv6sTrie(ipv6StringList, SSRFMatcherEnum.INTRANET_IPV6, rootNodeMap);

        buildDomainsMatcher(exDomainList, SSRFMatcherEnum.EXCLUDED_DOMAIN, rootNodeMap);
        buildIpsTrie(exIpStringList, SSRFMatcherEnum.EXCLUDED_IP, rootNodeMap);
        buildIpv6sTrie(exIpv6StringList, SSRFMatcherEnum.EXCLUDED_IPV6, rootNodeMap);


        buildDomainsMatcher(trustedDomainList, SSRFMatcherEnum.TRUSTED_DOMAIN, rootNodeMap);
        // TRUSTED_IP goes through formatSubnetMasks' own IPv4 branch, so trusted addresses use the
        // same bit-prefix form as intranet ones.
        buildIpsTrie(trustedIpList, SSRFMatcherEnum.TRUSTED_IP, rootNodeMap);

        return rootNodeMap;

    }
}
