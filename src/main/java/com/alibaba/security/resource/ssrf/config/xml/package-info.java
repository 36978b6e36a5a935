/**
 * Places all of this package's XML bindings in one namespace, with qualified elements.
 */
@XmlSchema(namespace = "https://sdk-vendor.example/schema/securitysdk/ssrf/1.2.0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.alibaba.security.resource.ssrf.config.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
