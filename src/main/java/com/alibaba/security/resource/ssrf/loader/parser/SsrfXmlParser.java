/*
 * Builds an Ssrf object graph from an SSRF XML configuration with a StAX pull reader. parse walks
 * the events and hands each start tag to prepareSsrf, which creates the Ssrf on the ssrf tag or,
 * on a hosts tag, attaches a fresh hosts object and lets parseHosts consume everything up to that
 * element's end tag. parseHosts creates Domains or Ips containers and, through parseItem,
 * parseDomain and parseIp, adds entries for domain, ip and ipv6 tags. The reader position is the
 * state these methods share: each expects the reader on the tag it inspects.
 */
package com.alibaba.security.resource.ssrf.loader.parser;

import com.alibaba.security.resource.ResourceParseException;
import com.alibaba.security.resource.ssrf.config.xml.Domain;
import com.alibaba.security.resource.ssrf.config.xml.Domains;
import com.alibaba.security.resource.ssrf.config.xml.Excludedhosts;
import com.alibaba.security.resource.ssrf.config.xml.Hosts;
import com.alibaba.security.resource.ssrf.config.xml.Intranethosts;
import com.alibaba.security.resource.ssrf.config.xml.Ip;
import com.alibaba.security.resource.ssrf.config.xml.Ips;
import com.alibaba.security.resource.ssrf.config.xml.Ipv6;
import com.alibaba.security.resource.ssrf.config.xml.MatcherType;
import com.alibaba.security.resource.ssrf.config.xml.Ssrf;
import com.alibaba.security.resource.ssrf.config.xml.Trustedhosts;
import com.alibaba.security.util.AssertUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

/**
 * A parser for SSRF-configured XML files.
 */
public class SsrfXmlParser {
    /**
     * Used only by parse, which logs once when an exception ends parsing.
     */
    private static final Logger logger = Logger.getLogger(SsrfXmlParser.class.getName());

    /**
     * Element names the parser recognises; the methods compare against the name field directly.
     */
    private enum TAG {
        SSRF_TAG("ssrf"),
        INTRANET_TAG("intranethosts"),
        EXCLUDED_TAG("excludedhosts"),
        TRUSTED_TAG("trustedhosts"),
        DOMAINS_TAG("domains"),
        DOMAIN_TAG("domain"),
        IPS_TAG("ips"),
        IP_TAG("ip"),
        IPV6_TAG("ipv6");

        private String name;
        private static final Map<String, TAG> STRING_TO_ENUM = new HashMap<String, TAG>();

        TAG(final String name) {
            this.name = name;
        }

        public static TAG getByName(final String name) {
            return STRING_TO_ENUM.get(name);
        }

        static {
            // The map is filled in a static block because enum constants are built before the
            // enum's other static fields, so the constructor could not yet add to it.
            for(TAG tag : values()) {
                STRING_TO_ENUM.put(tag.toString(), tag);
            }
        }

        /**
         * Returns the XML name rather than the constant name, which is what the lookup map is
         * keyed by.
         */
        @Override
        public String toString() {
            return name;
        }
    }


    /**
     * Attribute names read from domain, ip and ipv6 elements. getByName returns null for any other
     * name, and such an attribute is skipped.
     */
    private enum ATTRIBUTE {
        VALUE("value"), MATCHERTYPE("matcherType");

        private String name;
        private static final Map<String, ATTRIBUTE> STRING_TO_ENUM = new HashMap<String, ATTRIBUTE>();

        ATTRIBUTE(final String name) {
            this.name = name;
        }

        public static ATTRIBUTE getByName(final String name) {
            return STRING_TO_ENUM.get(name);
        }

        static {
            // Same static-block filling as TAG; keys are the XML attribute names, so "matcherType"
            // maps to MATCHERTYPE.
            for(ATTRIBUTE attri : values()) {
                STRING_TO_ENUM.put(attri.toString(), attri);
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Read once by parse; closing the XMLStreamReader does not close this stream, so whoever owns
     * it must.
     */
    private InputStream inputStream;

    public SsrfXmlParser(final InputStream inputStream) {
        AssertUtil.assertNotNull(inputStream, "The inputStream should not be null.");
        this.inputStream = inputStream;
    }

    /**
     * Parse the SSRF-configured file by StAX pull parser of JAXP, it only parse useful attribute values.
     * @return {@link Ssrf} ssrf top object.
     */
    public Ssrf parse() {
        // Stays null until an ssrf start tag is seen; on any exception the object built so far,
        // complete or not, is returned.
        Ssrf ssrf = null;
        try {
            if(inputStream != null) {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                // External entities are not resolved, so entity references cannot pull outside
                // content into the configuration.
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                XMLStreamReader xmlStreamReader = factory.createXMLStreamReader(inputStream);
                try {
                    // The current event is checked before advancing, so the first one is not
                    // skipped; on a fresh reader it is START_DOCUMENT.
                    int event = xmlStreamReader.getEventType();
                    while(true) {
                        // Elements inside a hosts block never reach prepareSsrf, since parseHosts
                        // has already moved the reader past them with nextTag.
                        if(event == XMLEvent.START_ELEMENT) {
                            ssrf = prepareSsrf(xmlStreamReader, ssrf);
                        }

                        // hasNext turns false once END_DOCUMENT is reached, which ends the loop.
                        if(!xmlStreamReader.hasNext()) {
                            break;
                        }
                        event = xmlStreamReader.next();
                    }
                } finally {
                    // Releases the reader even when parsing throws.
                    xmlStreamReader.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including XMLStreamException and the unchecked ResourceParseException
            // from parseIp, is only logged; the caller gets a null or partly filled Ssrf.
            logger.log(Level.WARNING, "Fail to parse ssrf configured file.", e);
        }
        return ssrf;
    }

    private Ssrf prepareSsrf(final XMLStreamReader xmlStreamReader, Ssrf ssrf) throws XMLStreamException {
        // Returns the Ssrf to keep, so parse picks up the object created on the ssrf tag; other
        // tags return the argument unchanged.
        String name = xmlStreamReader.getName().getLocalPart();
        if(TAG.SSRF_TAG.name.equals(name)) {
            // A second ssrf tag keeps the existing object, so its hosts go into the same Ssrf.
            ssrf = ssrf == null ? new Ssrf() : ssrf;
        } else if(TAG.INTRANET_TAG.name.equals(name)) {
            AssertUtil.assertNotNull(ssrf, "ssrf should not be null.");
            // A repeated hosts element of the same kind replaces the earlier one, dropping what it
            // held.
            ssrf.setIntranethosts(new Intranethosts());
            // For an empty element such as <intranethosts/> the next tag is its own end tag, and
            // parseHosts returns at once.
            xmlStreamReader.nextTag();// get over the domains or ips tag.
            parseHosts(xmlStreamReader, ssrf.getIntranethosts());
        } else if (TAG.EXCLUDED_TAG.name.equals(name)) {
            AssertUtil.assertNotNull(ssrf, "ssrf should not be null.");
            ssrf.setExcludedhosts(new Excludedhosts());
            xmlStreamReader.nextTag();// get over the domains or ips tag.
            parseHosts(xmlStreamReader, ssrf.getExcludedhosts());
        } else if (TAG.TRUSTED_TAG.name.equals(name)) {
            AssertUtil.assertNotNull(ssrf, "ssrf should not be null.");
            ssrf.setTrustedhosts(new Trustedhosts());
            xmlStreamReader.nextTag();// get over the domains or ips tag.
            parseHosts(xmlStreamReader, ssrf.getTrustedhosts());
        }
        return ssrf;
    }

    /**
     * Recurses once per tag until the end tag of the enclosing hosts element and returns that
     * tag's name. Example: <intranethosts><ips><ip value="v"/></ips></intranethosts> passes
     * through ips start, ip start, ip end and ips end, then returns on intranethosts end.
     */
    private String parseHosts(final XMLStreamReader xmlStreamReader, final Hosts hosts)
                throws XMLStreamException {
        String name = xmlStreamReader.getName().getLocalPart();
        switch(xmlStreamReader.getEventType()) {
            case XMLEvent.START_ELEMENT:
                if(name.equals(TAG.DOMAINS_TAG.name)) {
                    hosts.setDomains(new Domains());
                } else if(name.equals(TAG.IPS_TAG.name)) {
                    hosts.setIps(new Ips());
                }
                break;
            // End tags of domains, ips or an item fall through to default and reading goes on.
            case XMLEvent.END_ELEMENT:
                if(name.equals(TAG.INTRANET_TAG.name) || name.equals(TAG.EXCLUDED_TAG.name)
                        || name.equals(TAG.TRUSTED_TAG.name)) {
                    return name;
                }
            default:
                break;
        }
        // nextTag skips whitespace and comments but throws on other text, which parse then logs.
        xmlStreamReader.nextTag();
        parseItem(xmlStreamReader, hosts);
        // Each tag inside the hosts block adds a stack frame, so depth grows with the number of
        // entries.
        return parseHosts(xmlStreamReader, hosts);
    }

    /**
     * Acts only on start tags of items, reading the list from the Domains or Ips container that
     * parseHosts created for the enclosing domains or ips tag.
     */
    private void parseItem(final XMLStreamReader xmlStreamReader, final Hosts hosts) {
        String name = xmlStreamReader.getName().getLocalPart();
        if(xmlStreamReader.getEventType() == XMLEvent.START_ELEMENT) {
            if(name.equals(TAG.DOMAIN_TAG.name)) {
                List<Domain> domainList = hosts.getDomains().getDomain();
                domainList = domainList == null ? new ArrayList<Domain>() :  domainList;
                domainList.add(parseDomain(xmlStreamReader));
            } else if(name.equals(TAG.IP_TAG.name)) {
                List<Ip> ipList = hosts.getIps().getIp();
                ipList = ipList == null ? new ArrayList<Ip>() : ipList;
                // An Ip carries only the value attribute; an ipv6 entry is read the same way.
                Ip ip = new Ip();
                ip.setValue(parseIp(xmlStreamReader));
                ipList.add(ip);
            } else if(name.equals(TAG.IPV6_TAG.name)) {
                List<Ipv6> ipv6List = hosts.getIps().getIpv6();
                ipv6List = ipv6List == null ? new ArrayList<Ipv6>() : ipv6List;
                Ipv6 ipv6 = new Ipv6();
                ipv6.setValue(parseIp(xmlStreamReader));
                ipv6List.add(ipv6);
            }
        }
    }

    private Domain parseDomain(final XMLStreamReader xmlStreamReader) {
        Domain domain = new Domain();
        // Attributes are matched by local name only; if value or matcherType repeats, the later
        // one wins, and a domain without value is returned with its value unset.
        for (int i = 0, n = xmlStreamReader.getAttributeCount(); i < n; ++i) {
            ATTRIBUTE attribute = ATTRIBUTE.getByName(xmlStreamReader.getAttributeName(i).getLocalPart());
            if(attribute == null) continue;
            switch (attribute) {
                case VALUE:
                    domain.setValue(xmlStreamReader.getAttributeValue(i));
                    break;
                case MATCHERTYPE:
                    domain.setMatcherType(MatcherType.fromValue(xmlStreamReader.getAttributeValue(i)));
                    break;
                default:
                    continue;
            }
        }
        return domain;
    }

    private String parseIp(final XMLStreamReader xmlStreamReader) {
        // Returns the first value attribute; matcherType and every other attribute are ignored for
        // ip and ipv6.
        for(int i = 0, n = xmlStreamReader.getAttributeCount(); i < n; ++i) {
            ATTRIBUTE attribute = ATTRIBUTE.getByName(xmlStreamReader.getAttributeName(i).getLocalPart());
            if(attribute == null) continue;
            switch (attribute) {
                case VALUE:
                    return xmlStreamReader.getAttributeValue(i);
                default:
                    continue;
            }
        }
        // Reached when no value attribute exists; the exception is unchecked and ends the whole
        // parse in parse's catch.
        throw new ResourceParseException();
    }
}
