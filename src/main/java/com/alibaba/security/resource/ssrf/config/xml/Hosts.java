package com.alibaba.security.resource.ssrf.config.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for hosts complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> {@code
 * <complexType name="hosts">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="ips" minOccurs="0"/>
 *         <element ref="domains" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hosts", propOrder = {
    "ips",
    "domains"
})
@XmlSeeAlso({
    // Registering the subclasses lets JAXB bind them through this abstract base type.
    Excludedhosts.class,
    Intranethosts.class
})
public abstract class Hosts {

    // Both sections are optional in the schema, so these getters return null when an element is
    // omitted, unlike the list getters.
    protected Ips ips;
    protected Domains domains;

    /**
     * Gets the value of the ips property.
     *
     * @return possible object is
     * {@link Ips }
     */
    public Ips getIps() {
        return ips;
    }

    /**
     * Sets the value of the ips property.
     *
     * @param value allowed object is
     *              {@link Ips }
     */
    public void setIps(Ips value) {
        this.ips = value;
    }

    /**
     * Gets the value of the domains property.
     *
     * @return possible object is
     * {@link Domains }
     */
    public Domains getDomains() {
        return domains;
    }

    /**
     * Sets the value of the domains property.
     *
     * @param value allowed object is
     *              {@link Domains }
     */
    public void setDomains(Domains value) {
        this.domains = value;
    }

}
