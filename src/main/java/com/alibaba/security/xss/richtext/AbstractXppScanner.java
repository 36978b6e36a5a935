package com.alibaba.security.xss.richtext;

import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;
import com.alibaba.security.xss.richtext.handler.PolicyAdvice;
import com.alibaba.security.xss.richtext.handler.TagProcessHandler;
import com.alibaba.security.xss.richtext.model.Action;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.RestrictAttribute;
import com.alibaba.security.xss.richtext.model.Tag;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;
import com.alibaba.securitysdk.org.apache.xerces.xni.parser.XMLDocumentFilter;
import com.alibaba.securitysdk.org.apache.xerces.xni.parser.XMLInputSource;
import org.cyberneko.html.HTMLConfiguration;
import org.cyberneko.html.filters.DefaultFilter;
import org.cyberneko.html.filters.Purifier;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * The scanner: NekoHTML parses the HTML as a fragment (tags balanced, text and attribute values
 * decoded) and each event is checked against the policy's tag rules:
 * <ul>
 * <li>a tag whose rule has a handler is written by the handler, which also gets the text directly
 * inside it;</li>
 * <li>an accepted tag is written with the attributes its rule allows;</li>
 * <li>a removed tag is dropped with all it holds;</li>
 * <li>any other tag is dropped, while what it holds is scanned on.</li>
 * </ul>
 * Text and attribute values are written HTML-escaped; comments are dropped or, when the policy
 * keeps them, written with their markup escaped; processing instructions and doctypes are dropped.
 * One scanner may be shared by all threads: each scan has its own parser and buffer. A scanner
 * without a policy writes all input escaped.
 */
public abstract class AbstractXppScanner implements XppScanner {
    private static final Logger logger = Logger.getLogger(AbstractXppScanner.class.getName());

    private static final String FRAGMENT = "http://cyberneko.org/html/features/balance-tags/document-fragment";
    private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
    private static final String ELEMS = "http://cyberneko.org/html/properties/names/elems";
    private static final String ATTRS = "http://cyberneko.org/html/properties/names/attrs";
    private static final String FILTERS = "http://cyberneko.org/html/properties/filters";

    // characters that are not allowed in XML 1.0
    private static final Pattern NOT_XML = Pattern.compile(
        "[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]");
    // the characters an attribute name written by prefix may have
    private static final Pattern ATTR_NAME = Pattern.compile("[a-zA-Z0-9_.:-]+");
    // open element entry: an accepted tag, whose end tag is written
    private static final Object ACCEPTED = new Object();

    protected Policy policy;

    public AbstractXppScanner(Policy policy) {
        this.policy = policy;
    }

    /**
     * Null and empty input is returned as it is; input longer than the policy's maxInputSize gives
     * "".
     */
    public String scan(String html) {
        if (html == null || html.length() == 0) {
            return html;
        }
        if (policy == null) {
            return escape(html);
        }
        if (html.length() > policy.getMaxInputSize()) {
            return "";
        }
        if (policy.isUsePreXMLValid()) {
            html = NOT_XML.matcher(html).replaceAll("");
        }
        Writer writer = new Writer();
        HTMLConfiguration config = new HTMLConfiguration();
        config.setFeature(FRAGMENT, true);
        config.setFeature(NAMESPACES, policy.isEnableNamespace());
        config.setProperty(ELEMS, policy.isElemsLower() ? "lower" : "upper");
        config.setProperty(ATTRS, policy.isAttrsLower() ? "lower" : "upper");
        if (policy.isUsePurifier()) {
            config.setProperty(FILTERS, new XMLDocumentFilter[] {new Purifier()});
        }
        config.setDocumentHandler(writer);
        try {
            config.parse(new XMLInputSource(null, null, null, new StringReader(html), null));
        } catch (IOException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        writer.flush();
        return writer.out.toString();
    }

    private static String escape(String text) {
        return HtmlEscape.escapeHtml(text, HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
            HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT);
    }

    /**
     * Writes one scan's output. Text is gathered until the next other event, so a handler gets the
     * whole text of its element at once.
     */
    private class Writer extends DefaultFilter {
        private final StringBuilder out = new StringBuilder();
        private final StringBuilder text = new StringBuilder();
        // one entry an open element: its handler, ACCEPTED, or null for a dropped tag
        private final List<Object> open = new ArrayList<Object>();
        // depth inside a removed element
        private int skipping;

        private Tag rule(QName element) {
            Map<String, Tag> rules = policy.getTagRules();
            return rules == null ? null : rules.get(policy.toElemsCase(element.rawname));
        }

        @Override
        public void startElement(QName element, XMLAttributes attributes, Augmentations augs) {
            flush();
            if (skipping > 0) {
                skipping++;
                return;
            }
            Tag tag = rule(element);
            TagProcessHandler handler = tag == null ? null : tag.getActionHandler();
            if (handler != null) {
                handler.startElement(out, element, attributes, augs, policy);
                open.add(handler);
            } else if (tag != null && tag.getAction() == Action.REMOVE) {
                skipping = 1;
            } else if (tag != null && tag.getAction() == Action.ACCEPT) {
                writeStart(element, attributes, tag);
                out.append('>');
                open.add(ACCEPTED);
            } else {
                open.add(null);
            }
        }

        @Override
        public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) {
            flush();
            if (skipping > 0) {
                return;
            }
            Tag tag = rule(element);
            TagProcessHandler handler = tag == null ? null : tag.getActionHandler();
            if (handler != null) {
                handler.emptyElement(out, element, attributes, augs, policy);
            } else if (tag != null && tag.getAction() == Action.ACCEPT) {
                writeStart(element, attributes, tag);
                out.append("/>");
            }
        }

        @Override
        public void endElement(QName element, Augmentations augs) {
            flush();
            if (skipping > 0) {
                skipping--;
                return;
            }
            if (open.isEmpty()) {
                return;
            }
            Object entry = open.remove(open.size() - 1);
            if (entry == ACCEPTED) {
                out.append("</").append(element.rawname).append('>');
            } else if (entry != null) {
                ((TagProcessHandler) entry).endElement(out, element, augs);
            }
        }

        @Override
        public void characters(XMLString text, Augmentations augs) {
            if (skipping == 0) {
                this.text.append(text.ch, text.offset, text.length);
            }
        }

        @Override
        public void comment(XMLString text, Augmentations augs) {
            flush();
            if (skipping == 0 && !policy.isRemoveComment()) {
                out.append("<!--").append(escape(text.toString())).append("-->");
            }
        }

        /**
         * Hands the gathered text to the handler of the element it is in, or writes it escaped.
         */
        void flush() {
            if (text.length() == 0) {
                return;
            }
            Object entry = open.isEmpty() ? null : open.get(open.size() - 1);
            if (entry instanceof TagProcessHandler) {
                char[] chars = text.toString().toCharArray();
                ((TagProcessHandler) entry).characters(out, new XMLString(chars, 0, chars.length), null);
            } else {
                out.append(escape(text.toString()));
            }
            text.setLength(0);
        }

        /**
         * Writes '&lt;' and the name, then each allowed attribute once: by its handler if it has
         * one, else the value if it passes the attribute's rules, else the default value if any.
         * Other attributes are kept when their name starts with an allowed prefix. Style
         * attributes are left out when style scanning is off or the value is over maxCssInputSize,
         * and empty values when removeAttrIfEmpty is on.
         */
        private void writeStart(QName element, XMLAttributes attributes, Tag tag) {
            out.append('<').append(element.rawname);
            Map<String, Attribute> allowed = tag.getAllowedAttributes();
            Set<String> written = new HashSet<String>();
            for (int i = 0; i < attributes.getLength(); i++) {
                String name = policy.toAttrsCase(attributes.getQName(i));
                String value = attributes.getValue(i);
                if (!written.add(name)) {
                    continue;
                }
                Attribute attr = allowed == null ? null : allowed.get(name);
                if (attr == null) {
                    if (startsAllowed(tag.getAllowedAttrNameStart(), name)) {
                        writeAttribute(name, value);
                    }
                    continue;
                }
                if (attr.restrictAttribute == RestrictAttribute.STYLE
                    && (!policy.isEnableStyleScan() || value.length() > policy.getMaxCssInputSize())) {
                    continue;
                }
                AttributeProcessHandler handler = attr.handler;
                if (handler != null) {
                    if (handler instanceof PolicyAdvice) {
                        ((PolicyAdvice) handler).setPolicy(policy);
                    }
                    handler.printAttribute(out, name, value, attr, tag, policy);
                    continue;
                }
                writeAttribute(name, attr.allows(value) ? value : attr.defaultValue);
            }
        }

        private boolean startsAllowed(List<String> prefixes, String name) {
            if (prefixes == null || !ATTR_NAME.matcher(name).matches()) {
                return false;
            }
            for (String prefix : prefixes) {
                if (name.startsWith(policy.toAttrsCase(prefix))) {
                    return true;
                }
            }
            return false;
        }

        private void writeAttribute(String name, String value) {
            if (value == null || (value.length() == 0 && policy.removeAttrIfEmpty())) {
                return;
            }
            out.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }
}
