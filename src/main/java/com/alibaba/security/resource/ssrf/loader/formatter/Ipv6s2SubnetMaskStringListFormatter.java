/*
 * Turns IPv6 subnet masks into bit-string prefixes for a binary trie. The address is converted to
 * bytes and then to bits, cut to the mask length, and given a trailing '*' unless the mask is 128.
 */
package com.alibaba.security.resource.ssrf.loader.formatter;

import com.alibaba.security.resource.ResourceParseException;
import com.alibaba.security.url.model.SubnetMask;
import com.alibaba.security.util.AssertUtil;
import com.alibaba.security.util.IpAddressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ipv6s转为二进制String集合
 */
public class Ipv6s2SubnetMaskStringListFormatter implements StringListFormatter<SubnetMask> {

    /**
     * ipv6采用二进制前缀匹配， a:c:d::/48 表示'000000000000101000000000000011000000000000001101'开头 的前缀匹配
     * 掩码为128时精确匹配，否则在前缀后追加通配符
     */
    @Override
    public List<String> format(List<SubnetMask> ipv6s) {

        List<String> toInsertList = new ArrayList<String>();

        for (SubnetMask subnetMask : AssertUtil.notNull(ipv6s, "ips should not be null.")) {

            byte[] ipBytes = IpAddressUtil.textToNumericFormatV6(subnetMask.getAddress());
            // Null bytes mean the text is not a valid IPv6 address, and loading stops with a
            // ResourceParseException.
            if (ipBytes == null) {
                throw new ResourceParseException("Failed to parse " + subnetMask);
            }
            String ipAddressBinaryArray = IpAddressUtil.convertIpBytesToString(ipBytes);
            // For a:c:d::/48 this keeps "000000000000101000000000000011000000000000001101", which
            // then becomes that string followed by '*'.
            ipAddressBinaryArray = ipAddressBinaryArray.substring(0, subnetMask.getMask());

            // Only a full /128 is an exact single-address pattern.
            if (subnetMask.getMask() == 128) {
                toInsertList.add(ipAddressBinaryArray);
            } else {
                toInsertList.add(ipAddressBinaryArray + WILD_CARD);
            }
        }

        return toInsertList;

    }
}
