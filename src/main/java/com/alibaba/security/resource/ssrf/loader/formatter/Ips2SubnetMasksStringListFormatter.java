/*
 * Turns IPv4 subnet masks into bit-string prefixes for a binary trie. The address is written as a
 * bit string, cut to the mask length, and given a trailing '*' unless the mask covers all 32 bits.
 */
package com.alibaba.security.resource.ssrf.loader.formatter;

import com.alibaba.security.resource.ResourceParseException;
import com.alibaba.security.url.model.SubnetMask;
import com.alibaba.security.util.AssertUtil;
import com.alibaba.security.util.IpAddressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ips转为二进制String集合
 */
public class Ips2SubnetMasksStringListFormatter implements StringListFormatter<SubnetMask> {

    /**
     * ipv4采用二进制前缀匹配， 10/8 表示'00001010'开头 的前缀匹配
     * 掩码为32时精确匹配，否则在前缀后追加通配符
     */
    @Override
    public List<String> format(List<SubnetMask> ips) {

        List<String> result = new ArrayList<String>();
        for (SubnetMask subnetMask : AssertUtil.notNull(ips, "ips should not be null.")) {
            String ipAddressBinaryArray = IpAddressUtil.convertIpv4ToString(subnetMask.getAddress());
            // A null conversion means the address text could not be read as IPv4; the whole load
            // then fails with the mask named in the message.
            if (ipAddressBinaryArray == null) {
                throw new ResourceParseException("Failed to parse " + subnetMask);
            }
            // For 10/8 this keeps "00001010"; a mask longer than the string makes substring throw
            // StringIndexOutOfBoundsException.
            ipAddressBinaryArray = ipAddressBinaryArray.substring(0, subnetMask.getMask());
            // A /32 entry matches exactly one address, so it is stored without the wildcard; every
            // shorter mask becomes a prefix pattern.
            if (subnetMask.getMask() == 32) {
                result.add(ipAddressBinaryArray);
            } else {
                result.add(ipAddressBinaryArray + WILD_CARD);
            }
        }
        return result;
    }
}
