/*
 * JAXB element for one domain entry in the XML safe-URL schema, whose text body is the host and
 * whose optional matcherType attribute selects exact or trie matching. Reading the type falls back
 * to TRIE when the attribute is absent, and the newDomain factories build entries from plain
 * strings, turning the type text through MatcherType.fromValue.
 */
package com.alibaba.security.resource.safeurl.config.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "domain")
public class Domain {

    // Element text content, the host itself.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "matcherType")
    protected MatcherType matcherType;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The matcherType.
     * @return the matcherType
     */
    public MatcherType getMatcherType() {
        // An absent attribute reads as TRIE, so entries default to trie matching.
        if (matcherType == null) {
            return MatcherType.TRIE;
        }
        return matcherType;
    }

    /**
     * set the matcherType.
     * @param value the matcherType to set
     */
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

        if (value != null ? !value.equals(domain.value) : domain.value != null) {
            return false;
        }
        // Compares the stored field, not the getter's default, so a null matcherType and an
        // explicit TRIE make unequal entries.
        return matcherType == domain.matcherType;

    }

    @Override
    public int hashCode() {
        // Hashes the raw fields equals compares, with null counting as 0.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (matcherType != null ? matcherType.hashCode() : 0);
        return result;
    }

    public static Domain newDomain(String value) {
        // The null type leaves the field unset, so getMatcherType reports TRIE.
        return newDomain(value, null);
    }

    public static Domain newDomain(String value, String matcherType) {
        Domain d = new Domain();
        d.setValue(value);
        // Empty or null text stores null; unknown text makes fromValue throw
        // IllegalArgumentException before the entry is returned.
        d.setMatcherType(MatcherType.fromValue(matcherType));
        return d;
    }
}
