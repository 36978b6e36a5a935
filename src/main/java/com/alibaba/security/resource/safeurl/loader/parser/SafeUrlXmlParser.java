/*
 * Reads an XML stream into a DOM tree and turns it into a Domains object holding safe and block
 * domain lists. parse gets the document through getDocument, which rejects a null stream and wraps
 * each parser or read error in ParseWhiteListException. It then runs parseDocument on the root
 * element, once for the safe-list tag and once for the block-list tag. The stream is read but not
 * closed here; SafeUrlXmlConfigResolver closes it after parse returns.
 */
package com.alibaba.security.resource.safeurl.loader.parser;

import com.alibaba.security.resource.safeurl.config.xml.Domain;
import com.alibaba.security.resource.safeurl.config.xml.DomainList;
import com.alibaba.security.resource.safeurl.config.xml.Domains;
import com.alibaba.security.url.safeurl.ParseWhiteListException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SafeUrlXmlParser {

    private static final Logger logger = Logger.getLogger(SafeUrlXmlParser.class.getName());

    private static final String SAFE_DOMAINS = "safedomains";
    private static final String BLOCK_DOMAINS = "blockdomains";
    private static final String EXCLUDE_DOMAINS = "ecludedomains";

    private static final String DOMAIN_LIST_TAG_ID_NAME = "name";
    private static final String DOMAIN_TAG_NAME = "domain";

    private static final String DOMAIN_MATCHER_TYPE_ATTRIBUTE_NAME = "matcherType";

    /**
     * Set once by the constructor; parse reads it to the end, so each instance serves a single
     * parse.
     */
    private InputStream inputStream;

    public SafeUrlXmlParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Lists are appended to the collections Domains already owns rather than replacing them, so
     * safe and block lists stay apart and each keeps the order of its tags in the document.
     */
    public Domains parse() throws ParseWhiteListException {
        Domains domains = new Domains();
        List<DomainList> safedomains = domains.getSafedomains();
        List<DomainList> blockdomains = domains.getBlockdomains();
        Element root = getDocument(inputStream).getDocumentElement();
        safedomains.addAll(parseDocument(root, SAFE_DOMAINS));
        blockdomains.addAll(parseDocument(root, BLOCK_DOMAINS));
        return domains;
    }

    /**
     * A null stream fails early with its own message instead of reaching the DOM builder.
     */
    private Document getDocument(InputStream inputStream) throws ParseWhiteListException {
        if (inputStream == null) {
            throw new ParseWhiteListException("Cannot read any files of safe domains.");
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep external entities out of the parsed document where the parser supports it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        dbf.setExpandEntityReferences(false);
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            return db.parse(inputStream);
        } catch (ParserConfigurationException e) {
            logger.log(Level.SEVERE, "parse white list error");
            throw new ParseWhiteListException(e);
        } catch (SAXException e) {
            logger.log(Level.SEVERE, "parse white list error");
            throw new ParseWhiteListException(e);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "read whitelist file error");
            throw new ParseWhiteListException(e);
        }
    }

    /**
     * getElementsByTagName searches all descendants, not only direct children, so a list tag at
     * any depth counts, and a list's domain tags include any nested deeper inside it. Each tag
     * becomes its own DomainList even when two share a name;
     * AbstractSyncSafeUrlResolver.addDomains joins same-named lists later. Example: two
     * safedomains tags both named a, holding x and y, give two entries here and one map entry
     * a:[x, y] after merging.
     */
    private List<DomainList> parseDocument(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        List<DomainList> toInsertList = new ArrayList<DomainList>();
        for (int k = 0; k < nodes.getLength(); k++) {
            // The cast holds because getElementsByTagName returns only element nodes.
            Element node = (Element) nodes.item(k);
            String name = node.getAttribute(DOMAIN_LIST_TAG_ID_NAME);
            DomainList domainList = new DomainList();
            domainList.setName(name);
            toInsertList.add(domainList);
            NodeList domainNodes = node.getElementsByTagName(DOMAIN_TAG_NAME);
            for (int i = 0; i < domainNodes.getLength(); i++) {
                Element element = (Element) domainNodes.item(i);
                // The text is taken exactly as written, surrounding whitespace included, and the
                // matcherType attribute goes to Domain.newDomain as read.
                String value = element.getTextContent();
                String matcherType = element.getAttribute(DOMAIN_MATCHER_TYPE_ATTRIBUTE_NAME);
                domainList.getDomain().add(Domain.newDomain(value, matcherType));
            }
        }
        return toInsertList;
    }
}
