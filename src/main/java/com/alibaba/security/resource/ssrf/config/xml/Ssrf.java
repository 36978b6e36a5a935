package com.alibaba.security.resource.ssrf.config.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="intranethosts"/>
 *         <element ref="excludedhosts" minOccurs="0"/>
 *         <element ref="trustedhosts" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "intranethosts",
    "excludedhosts",
    "trustedhosts"
})
@XmlRootElement(name = "ssrf")
public class Ssrf {

    // intranethosts is the only required section of the ssrf root element. The other two may be
    // absent and left null.
    @XmlElement(required = true)
    protected Intranethosts intranethosts;
    // Absent when the document omits it, so callers must null-check it.
    protected Excludedhosts excludedhosts;
    protected Trustedhosts trustedhosts;

    /**
     * Gets the value of the intranethosts property.
     *
     * @return possible object is
     * {@link Intranethosts }
     */
    public Intranethosts getIntranethosts() {
        return intranethosts;
    }

    /**
     * Sets the value of the intranethosts property.
     *
     * @param value allowed object is
     *              {@link Intranethosts }
     */
    public void setIntranethosts(Intranethosts value) {
        this.intranethosts = value;
    }

    /**
     * Gets the value of the excludedhosts property.
     *
     * @return possible object is
     * {@link Excludedhosts }
     */
    public Excludedhosts getExcludedhosts() {
        return excludedhosts;
    }

    /**
     * Sets the value of the excludedhosts property.
     *
     * @param value allowed object is
     *              {@link Excludedhosts }
     */
    public void setExcludedhosts(Excludedhosts value) {
        this.excludedhosts = value;
    }

    /**
     * Gets the value of the trustedhosts property.
     *
     * @return possible object is
     * {@link Trustedhosts }
     */
    public Trustedhosts getTrustedhosts() {
        return trustedhosts;
    }

    /**
     * Sets the value of the trustedhosts property.
     *
     * @param value allowed object is
     *              {@link Trustedhosts }
     */
    public void setTrustedhosts(Trustedhosts value) {
        this.trustedhosts = value;
    }

}
