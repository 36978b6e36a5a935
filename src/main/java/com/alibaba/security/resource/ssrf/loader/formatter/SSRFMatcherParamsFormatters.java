/*
 * Sends each mask list to the formatter for its category and returns the strings that a trie
 * matcher is loaded with. format takes raw mask text: for domain categories it parses each entry
 * into a DomainMask, and for the others into a SubnetMask. It then hands off to formatDomainMasks
 * or formatSubnetMasks, which the loaders also call directly with masks they have already parsed.
 */
package com.alibaba.security.resource.ssrf.loader.formatter;

import com.alibaba.security.url.exception.IllegalModifySSRFMasksException;
import com.alibaba.security.url.model.DomainMask;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.model.SubnetMask;
import com.alibaba.security.util.MatcherMasksParsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ssrf 匹配器参数转化器，拆分不同参数类型定制化的转化逻辑
 */
public abstract class SSRFMatcherParamsFormatters {


    /**
     * One shared instance of each formatter serves every call.
     */
    private static StringListFormatter<SubnetMask> ipv6s2StringListFormatter = new Ipv6s2SubnetMaskStringListFormatter();
    private static StringListFormatter<SubnetMask> ips2StringListFormatter = new Ips2SubnetMasksStringListFormatter();
    private static StringListFormatter<DomainMask> domain2StringListFormatter = new Domain2StringListFormatter();

    public static List<String> format(SSRFMatcherEnum ssrfMatcherEnum, List<String> masks) {

        // A null category or list gives an empty list instead of an exception.
        if (ssrfMatcherEnum == null || masks == null) {
            return Collections.emptyList();
        }
        // The category alone decides the parse target, so a domain string under an IP category is
        // parsed as a SubnetMask.
        if (ssrfMatcherEnum.isDomain()) {
            List<DomainMask> domainMasks = new ArrayList<DomainMask>();
            for (String mask : masks) {
                domainMasks.add(MatcherMasksParsers.parse(ssrfMatcherEnum, mask, DomainMask.class));
            }
            return formatDomainMasks(domainMasks);

        } else {
            List<SubnetMask> subnetMasks = new ArrayList<SubnetMask>();
            for (String mask : masks) {
                subnetMasks.add(MatcherMasksParsers.parse(ssrfMatcherEnum, mask, SubnetMask.class));
            }
            return formatSubnetMasks(ssrfMatcherEnum, subnetMasks);

        }

    }


    public static List<String> formatSubnetMasks(SSRFMatcherEnum ssrfMatcherEnum, List<SubnetMask> masks) {

        // The empty check comes before the category check, so an empty list is accepted for any
        // category, including ones with no subnet branch.
        if (ssrfMatcherEnum == null || masks == null || masks.isEmpty()) {
            return Collections.emptyList();
        }

        // TRUSTED_IP is handled by the IPv4 branch below; no trusted IPv6 branch exists.
        if (ssrfMatcherEnum == SSRFMatcherEnum.INTRANET_IP || ssrfMatcherEnum == SSRFMatcherEnum.EXCLUDED_IP) {
            return ips2StringListFormatter.format(masks);
        } else if (ssrfMatcherEnum == SSRFMatcherEnum.INTRANET_IPV6 || ssrfMatcherEnum == SSRFMatcherEnum.EXCLUDED_IPV6) {
            return ipv6s2StringListFormatter.format(masks);
        } else if (ssrfMatcherEnum == SSRFMatcherEnum.TRUSTED_IP) {
            return ips2StringListFormatter.format(masks);
        } else {
            // Any other category with a non-empty list, such as a domain category, is rejected
            // here.
            throw new IllegalModifySSRFMasksException(
                    "Unmatchable " + ssrfMatcherEnum.value() + " and mask type " + SubnetMask.class);
        }

    }

    public static List<String> formatDomainMasks(List<DomainMask> mask) {

        // Null and empty lists both give an immutable empty list.
        if (mask == null || mask.isEmpty()) {
            return Collections.emptyList();
        }
        return domain2StringListFormatter.format(mask);
    }


}
