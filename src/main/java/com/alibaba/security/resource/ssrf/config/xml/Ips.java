package com.alibaba.security.resource.ssrf.config.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ips complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> {@code
 * <complexType name="ips">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="ip" maxOccurs="unbounded"/>
 *         <element ref="ipv6" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ip",
    "ipv6"
})
@XmlRootElement(name = "ips")
public class Ips {

    // Each list is created lazily by its getter. Equality and hashing read the raw fields, though,
    // so a never-accessed null list and a created empty list compare as unequal.
    @XmlElement(required = true)
    protected List<Ip> ip;
    @XmlElement(required = true)
    protected List<Ipv6> ipv6;

    /**
     * Gets the value of the ip property.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ip property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getIp().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list {@link Ip }
     */
    public List<Ip> getIp() {
        // Returns the live list; changes made to it are stored in this object.
        if (ip == null) {
            ip = new ArrayList<>();
        }
        return this.ip;
    }

    /**
     * Gets the value of the ipv6 property.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ipv6 property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getIpv6().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list {@link Ipv6 }
     */
    public List<Ipv6> getIpv6() {
        if (ipv6 == null) {
            ipv6 = new ArrayList<>();
        }
        return this.ipv6;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ips)) {
            return false;
        }

        Ips ips = (Ips) o;

        // Compares both lists element by element, in order. Element equality therefore depends on
        // how Ip and Ipv6 implement equals.
        if (ip != null ? !ip.equals(ips.ip) : ips.ip != null) {
            return false;
        }
        return ipv6 != null ? ipv6.equals(ips.ipv6) : ips.ipv6 == null;
    }

    @Override
    public int hashCode() {
        int result = ip != null ? ip.hashCode() : 0;
        // The ip hash is combined with the ipv6 hash using the usual 31 multiplier, which matches
        // the fields used in equals.
        result = (31 * result) + (ipv6 != null ? ipv6.hashCode() : 0);
        return result;
    }

}
