/*
 * Names the two domain matching strategies, prefix tree and exact equality, together with the XML
 * string each constant binds to.
 */
package com.alibaba.security.resource.ssrf.config.xml;

import com.alibaba.security.util.StringUtils;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "matcherType")
@XmlEnum
public enum MatcherType {

    /**
     * trie 前缀树
     */
    @XmlEnumValue("Trie")
    TRIE("Trie"),

    /**
     * 精准相等
     */
    @XmlEnumValue("Precise")
    PRECISE("Precise");
    private final String value;

    MatcherType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns null for any input that emptyToNull turns into null. Any other string must equal a
     * constant's value exactly, case included, so "trie" throws IllegalArgumentException.
     */
    public static MatcherType fromValue(String v) {
        String value = StringUtils.emptyToNull(v);
        if (value == null) {
            return null;
        }
        for (MatcherType c : MatcherType.values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
