/*
 * Builds the SSRF matchers, one per category, from parsed domain, IPv4 and IPv6 config entries,
 * and stores each one in a map that the caller supplies. Each build method first wraps the raw
 * entries in mask objects. SSRFMatcherParamsFormatters turns those masks into pattern strings:
 * bit-string prefixes for addresses, and hostnames plus '*.' forms for domains. The strings are
 * loaded into a TrieStringMatcher, which is wrapped in a DelegateStringMatcher and put under the
 * category key, replacing any earlier entry for that key. Subclasses provide load, and getLocation
 * takes the SSRF directory from the security config.
 */
package com.alibaba.security.resource.ssrf.loader;

import com.alibaba.security.config.ConfigLoader;
import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;
import com.alibaba.security.resource.ssrf.config.xml.MatcherType;
import com.alibaba.security.resource.ssrf.loader.formatter.SSRFMatcherParamsFormatters;
import com.alibaba.security.resource.ssrf.matcher.SsrfMatchable;
import com.alibaba.security.url.model.DomainMask;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.model.SubnetMask;
import com.alibaba.security.util.matcher.DelegateStringMatcher;
import com.alibaba.security.util.matcher.SetBasedStringMatcher;
import com.alibaba.security.util.matcher.StringMatcher;
import com.alibaba.security.util.matcher.TrieStringMatcher;
import com.alibaba.security.util.trie.converter.BinaryTrieNodeConverter;
import com.alibaba.security.util.trie.converter.HostLetterTrieNodeConverter;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SSRF匹配文件加载
 */
public abstract class AbstractSsrfMatcherLoader implements TypedFileResourceLoader<SsrfMatchable> {

    @Override
    public Path getLocation() {
        // Reads the security config on each call, so the location follows whatever ConfigLoader
        // returns at that moment.
        return Paths.get(ConfigLoader.loadSecurityConfig().getSsrfLocation());
    }

    /**
     * ipv6采用二进制前缀匹配， a:c:d::/48 表示'000000000000101000000000000011000000000000001101'开头 的前缀匹配
     */
    protected void buildIpv6sTrie(List<Ipv6> ipStringList, SSRFMatcherEnum matcherEnum,
                                  Map<SSRFMatcherEnum, StringMatcher> rootNodeMap) {


        // Each value is parsed into an address and a mask length; a malformed entry fails here,
        // before anything is put into the map.
        List<SubnetMask> ipv6s = new ArrayList<SubnetMask>();
        for (Ipv6 ipv6 : ipStringList) {
            ipv6s.add(SubnetMask.parse(ipv6.getValue()));
        }

        // An empty list gives back an empty list, so an empty matcher is still built and stored
        // under the key.
        List<String> toInsertList = SSRFMatcherParamsFormatters.formatSubnetMasks(matcherEnum, ipv6s);
        SetBasedStringMatcher trieStringMatcher = new TrieStringMatcher(new BinaryTrieNodeConverter())
                .addItems(toInsertList);
        rootNodeMap.put(matcherEnum, new DelegateStringMatcher(trieStringMatcher));

    }

    protected void buildDomainsMatcher(List<Domain> domainList, SSRFMatcherEnum matcherEnum,
                                       Map<SSRFMatcherEnum, StringMatcher> rootNodeMap) {

        List<DomainMask> domainMasks = new ArrayList<DomainMask>();
        for (Domain domain : domainList) {
            // Pairs each domain with its match mode, where Trie also matches subdomains and other
            // modes match the exact name.
            domainMasks.add(new DomainMask(domain.getValue(), convert(domain.getMatcherType())));
        }

        List<String> toInsertList = SSRFMatcherParamsFormatters.formatDomainMasks(domainMasks);
        // formatDomainMasks returns an empty list, not null, for empty input, so an empty domain
        // list still stores an empty matcher.
        if (toInsertList != null) {
            SetBasedStringMatcher trieStringMatcher = new TrieStringMatcher(new HostLetterTrieNodeConverter(),
                    false).addItems(toInsertList);
            rootNodeMap.put(matcherEnum, new DelegateStringMatcher(trieStringMatcher));
        }
    }

    /**
     * ipv4采用二进制前缀匹配， 10/8 表示'00001010'开头 的前缀匹配
     */
    protected void buildIpsTrie(List<Ip> ipStringList, SSRFMatcherEnum matcherEnum,
                                Map<SSRFMatcherEnum, StringMatcher> rootNodeMap) {
        List<SubnetMask> ips = new ArrayList<SubnetMask>();
        for (Ip ip : ipStringList) {
            ips.add(SubnetMask.parse(ip.getValue()));
        }

        // For TRUSTED_IP as well as the INTRANET and EXCLUDED IP keys, this goes through the IPv4
        // formatter, so 10/8 becomes "00001010*".
        List<String> toInsertList = SSRFMatcherParamsFormatters.formatSubnetMasks(matcherEnum, ips);
        SetBasedStringMatcher trieStringMatcher = new TrieStringMatcher(new BinaryTrieNodeConverter())
                .addItems(toInsertList);

        rootNodeMap.put(matcherEnum, new DelegateStringMatcher(trieStringMatcher));
    }


    @Override
    public Class<SsrfMatchable> getType() {
        return SsrfMatchable.class;
    }

    private DomainMask.MatcherType convert(MatcherType matcherType) {
        // Maps the XML enum to DomainMask's enum by constant name; Enum.valueOf throws
        // IllegalArgumentException when value() names no constant.
        return DomainMask.MatcherType.valueOf(matcherType.value());
    }
}
