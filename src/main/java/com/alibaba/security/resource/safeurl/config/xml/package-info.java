/**
 * Puts this package's JAXB types in one namespace with qualified elements.
 */
@XmlSchema(namespace = "https://www.alibaba.com/schema/securitysdk/domains/1.0.0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.alibaba.security.resource.safeurl.config.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
