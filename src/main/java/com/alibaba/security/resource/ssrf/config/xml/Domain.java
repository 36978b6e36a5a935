/*
 * JAXB binds a domain element to this class by field access, reading its value and matcherType
 * attributes. getMatcherType falls back to TRIE when the attribute is absent. equals and hashCode
 * both work on the raw fields and agree with each other.
 */
package com.alibaba.security.resource.ssrf.config.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A domain entry: the domain in the value attribute and how it is matched.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "domain")
public class Domain {

    @XmlAttribute(name = "value")
    protected String value;
    @XmlAttribute(name = "matcherType")
    protected MatcherType matcherType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * TRIE when not set, so a bare entry also matches its subdomains.
     */
    public MatcherType getMatcherType() {
        // Only the returned value is defaulted; the field itself stays null.
        return matcherType == null ? MatcherType.TRIE : matcherType;
    }

    public void setMatcherType(MatcherType value) {
        this.matcherType = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Domain)) {
            return false;
        }
        Domain domain = (Domain) o;
        // Compares the raw matcherType, so an unset type and an explicit TRIE are unequal even
        // though both read back as TRIE.
        return (value != null ? value.equals(domain.value) : domain.value == null)
                && matcherType == domain.matcherType;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        // A null part counts as 0, matching the null handling in equals.
        return 31 * result + (matcherType != null ? matcherType.hashCode() : 0);
    }
}
