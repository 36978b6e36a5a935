package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;

/**
 * To handle only <code>img</code> tag. Mainly to complete the URL replacement.
 * <p>
 * Note: TagProcessHandler instance should be thread-safe.
 * 
 */
public class ImgTagHandler implements TagProcessHandler {

    /**
     * Not handled at this.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param text
     *            text
     * @param augs
     *            augs
     */
    public void characters(StringBuilder writerBuffer, XMLString text, Augmentations augs) {

    }

    /**
     * Empty start tag and empty end tag will be output and generated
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
        // Only the empty form of the element produces output. startElement, endElement and
        // characters write nothing, so an img reported as a start tag is dropped.
        writerBuffer.append("<");
        writerBuffer.append(element.rawname);

        // Every attribute is written in parser order, with its name unchanged.
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getQName(i);
            String value = attributes.getValue(i);

            if ("src".equals(name)) {
                value = "[test:" + value + "]";
            }

            writerBuffer.append(" ");
            writerBuffer.append(name);
            writerBuffer.append("=\"");
            // Level 1 escapes only markup-significant characters, using HTML4 named references
            // where they exist and decimal ones otherwise. This way a value cannot close the
            // double-quoted attribute.
            writerBuffer.append(HtmlEscape.escapeHtml(value, HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
                HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT));
            writerBuffer.append("\"");
        }

        // The tag is always self-closed, so no end-tag output is needed.
        writerBuffer.append("/>");
    }

    /**
     * Here does not achieve this logic
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param augs
     *            augs
     */
    public void endElement(StringBuilder writerBuffer, QName element, Augmentations augs) {

    }

    /**
     * Here does not achieve this logic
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

    }
}
