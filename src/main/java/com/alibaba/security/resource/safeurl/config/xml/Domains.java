package com.alibaba.security.resource.safeurl.config.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element holding the trusted, blocked and excluded domain groups, in this element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "safedomains",
    "blockdomains",
    "excludedomains"
})
@XmlRootElement(name = "domains")
public class Domains {

    // Only the trusted list is required in the XML; the other two may be absent.
    @XmlElement(required = true)
    protected List<DomainList> safedomains;
    protected List<DomainList> blockdomains;
    protected List<DomainList> excludedomains;

    /**
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the safedomains property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSafedomains().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DomainList }
     * 
     * 
     * @return
     *     The value of the safedomains property.
     */
    public List<DomainList> getSafedomains() {
        // Lazily created, so an absent element reads as an empty list rather than null.
        if (safedomains == null) {
            safedomains = new ArrayList<DomainList>();
        }
        return this.safedomains;
    }

    /**
     * Gets the value of the blockdomains property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the blockdomains property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBlockdomains().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DomainList }
     * 
     * 
     * @return
     *     The value of the blockdomains property.
     */
    public List<DomainList> getBlockdomains() {
        // An absent element gives an empty, modifiable list.
        if (blockdomains == null) {
            blockdomains = new ArrayList<DomainList>();
        }
        return this.blockdomains;
    }

    /**
     * Gets the value of the excludedomains property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the excludedomains property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExcludedomains().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DomainList }
     * 
     * 
     * @return
     *     The value of the excludedomains property.
     */
    public List<DomainList> getExcludedomains() {
        // An absent element gives an empty, modifiable list.
        if (excludedomains == null) {
            excludedomains = new ArrayList<DomainList>();
        }
        return this.excludedomains;
    }

}
