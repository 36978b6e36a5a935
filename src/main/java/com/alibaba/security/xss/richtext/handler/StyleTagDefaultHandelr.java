package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.css.CSSParser;
import com.alibaba.security.css.w3cinterface.InputSource;
import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.impl.CssDocument4TagHandler;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;

import java.io.StringReader;
import java.util.Map;
import java.util.logging.Logger;

/**
 * To handle StyleTag.
 * <p>
 * Note: TagProcessHandler instance should be thread-safe.
 * 
 */
public class StyleTagDefaultHandelr implements TagProcessHandler {

    /** Logger */
    private static final Logger logger = Logger.getLogger(StyleTagDefaultHandelr.class.getName());

    /**
     * Outputs the start tag.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param attributes
     *            attributes
     * @param augs
     *            augs
     * @param policy
     *            the policy of filter
     */

    public void startElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes,
                             Augmentations augs, Policy policy) {
        writerBuffer.append("<");
        writerBuffer.append(element.rawname);

        // The rule lookup uses the policy's element case. With no rule for the tag, only the bare
        // tag name is written, with no attributes.
        Tag tag = policy.getTagRules().get(policy.toElemsCase(element.rawname));
        Map<String, Attribute> allows = null;
        if (tag != null) {
            allows = tag.getAllowedAttributes();
        }

        // Only attributes in the rule's allowed map are written; the rest are dropped silently.
        if (attributes != null && allows != null) {

            for (int i = 0; i < attributes.getLength(); i++) {
                String name = attributes.getQName(i);
                // The lookup uses the policy's attribute case, but the output keeps the name as
                // written in the input.
                final Attribute attr = allows.get(policy.toAttrsCase(name));
                if (attr != null) {
                    String value = attributes.getValue(i);

                    // An attribute handler takes over the whole output for that attribute,
                    // including the leading space and the name.
                    if (attr.handler != null) {
                        attr.handler.printAttribute(writerBuffer, name, value, attr, tag, policy);
                    }
                    // default
                    else {
                        writerBuffer.append(" ");
                        writerBuffer.append(name);
                        writerBuffer.append("=\"");
                        writerBuffer.append(HtmlEscape.escapeHtml(value, HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
                            HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT));
                        writerBuffer.append("\"");
                    }
                }
            }
        }
        // The start tag ends with a newline before the rebuilt CSS.
        writerBuffer.append(">\n");

    }

    /**
     * Outputs the end tag.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param augs
     *            augs
     */
    public void endElement(StringBuilder writerBuffer, QName element, Augmentations augs) {
        // The end tag is always lowercase "</style>", whatever case element.rawname has.
        writerBuffer.append("</");
        writerBuffer.append("style>");

    }

    /**
     * Lexical processing is performed for the content in the text.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param text
     *            text
     * @param augs
     *            augs
     */

    public void characters(StringBuilder writerBuffer, XMLString text, Augmentations augs) {
        // Only the range offset to offset + length of the shared char array belongs to this text.
        String taintedCss = new String(text.ch, text.offset, text.length);

        // Blank text writes nothing.
        if (taintedCss == null || taintedCss.trim().length() == 0) {
            return;
        }
        // The whole stylesheet is lowercased before parsing, so case-sensitive parts such as URL
        // paths change case too.
        taintedCss = taintedCss.toLowerCase(); // 全部小写
        // A new parser is created per call. CssDocument4TagHandler writes the rebuilt CSS directly
        // into writerBuffer.
        CSSParser parser = new CSSParser();
        parser.setDocumentHandler(new CssDocument4TagHandler(writerBuffer));
        // A parse error is only logged; anything written before the failure stays in the buffer.
        try {
            parser.parseStyleSheet(new InputSource(new StringReader(taintedCss)));
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }
    }

    /**
     * Here does not achieve the logic
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param attributes
     *            attributes
     * @param augs
     *            augs
     * @param policy
     *            the policy of filter
     */

    public void emptyElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes,
                             Augmentations augs, Policy policy) {

    }
}
