package com.alibaba.security.resource.safeurl.config.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory that lets JAXB find and create the types in this package.
 */
@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    /**
     * Create a new Domain object.
     * 
     * @return
     *     The JAXB object.
     */
    public Domain createDomain() {
        return new Domain();
    }

    /**
     * Create a new Domains object.
     * 
     * @return
     *     The JAXB object.
     */
    public Domains createDomains() {
        return new Domains();
    }

    /**
     * Create a new DomainList object.
     * 
     * @return
     *     The JAXB object.
     */
    public DomainList createDomainList() {
        return new DomainList();
    }
}
