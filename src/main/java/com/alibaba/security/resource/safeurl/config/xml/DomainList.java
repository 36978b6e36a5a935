package com.alibaba.security.resource.safeurl.config.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named group of domain entries; the element list is required by the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "domainList", propOrder = {
    "domain"
})
public class DomainList {

    @XmlElement(required = true)
    protected List<Domain> domain;
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Gets the value of the domain property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the domain property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDomain().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Domain }
     * 
     * 
     * @return
     *     The value of the domain property.
     */
    public List<Domain> getDomain() {
        // Created lazily, so callers always get a live, non-null list that they can add to.
        if (domain == null) {
            domain = new ArrayList<Domain>();
        }
        return this.domain;
    }

    public String getName() {
        // A missing name attribute reads as the empty string, so callers can use it as a map key
        // without a null check.
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
