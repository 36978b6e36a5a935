package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;

/**
 * To handle <code>div</code> tags which not exist on whitelist.<br>
 * <p>
 * Note: TagProcessHandler instance should be thread-safe.
 * 
 */
public class DivTagHandler implements TagProcessHandler {

    /**
     * Outputs start tag.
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
        // The start tag is written as bracketed text, not markup, e.g. a div with id="a" becomes
        // "[div id|a]". Attributes keep parser order and their names and values are written as
        // given.
        writerBuffer.append("[" + element.rawname);
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getQName(i);
            String value = attributes.getValue(i);
            writerBuffer.append(" " + name + "|" + value);
        }
        writerBuffer.append("]");
    }

    /**
     * Outputs end tag.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param augs
     *            augs
     */
    public void endElement(StringBuilder writerBuffer, QName element, Augmentations augs) {
        // The end tag is written as "[/" + name + "]", e.g. "[/div]".
        writerBuffer.append("[/" + element.rawname + "]");
    }

    /**
     * Outputs content text.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param text
     *            text
     * @param augs
     *            augs
     */
    public void characters(StringBuilder writerBuffer, XMLString text, Augmentations augs) {
        // Text is copied from the shared char array, using only the range offset to offset +
        // length.
        writerBuffer.append(new String(text.ch, text.offset, text.length));
    }

    /**
     * Empty start tag and empty end tag. Nothing is output here.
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
    public void emptyElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes, Augmentations augs, Policy policy) {

    }
}
