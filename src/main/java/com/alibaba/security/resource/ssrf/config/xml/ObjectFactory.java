package com.alibaba.security.resource.ssrf.config.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element
 * interface generated in the com.alibaba.security.resource.ssrf.config.xml package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alibaba.security.resource.ssrf.config.xml
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Intranethosts }
     */
    public Intranethosts createIntranethosts() {
        // JAXB calls these factories during unmarshalling. Each new element class must get a
        // create method here to be instantiated.
        return new Intranethosts();
    }

    /**
     * Create an instance of {@link Ips }
     */
    public Ips createIps() {
        return new Ips();
    }

    /**
     * Create an instance of {@link Ip }
     */
    public Ip createIp() {
        return new Ip();
    }

    /**
     * Create an instance of {@link Ipv6 }
     */
    public Ipv6 createIpv6() {
        return new Ipv6();
    }

    /**
     * Create an instance of {@link Domains }
     */
    public Domains createDomains() {
        return new Domains();
    }

    /**
     * Create an instance of {@link Domain }
     */
    public Domain createDomain() {
        return new Domain();
    }

    /**
     * Create an instance of {@link Trustedhosts }
     */
    public Trustedhosts createTrustedhosts() {
        return new Trustedhosts();
    }

    /**
     * Create an instance of {@link Ssrf }
     */
    public Ssrf createSsrf() {
        return new Ssrf();
    }

    /**
     * Create an instance of {@link Excludedhosts }
     */
    public Excludedhosts createExcludedhosts() {
        return new Excludedhosts();
    }

}
