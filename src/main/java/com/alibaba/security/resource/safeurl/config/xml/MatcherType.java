/*
 * Enumerates the two XML matcherType attribute values, each carrying its exact schema text.
 */
package com.alibaba.security.resource.safeurl.config.xml;

import com.alibaba.security.util.StringUtils;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "matcherType")
@XmlEnum
public enum MatcherType {

    @XmlEnumValue("Trie")
    TRIE("Trie"),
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
     * When emptyToNull yields null, returns null so callers keep their default; otherwise matches
     * case-sensitively, so "trie" throws IllegalArgumentException while "Trie" gives TRIE.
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
