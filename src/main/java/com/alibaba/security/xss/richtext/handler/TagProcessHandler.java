package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;

/**
 * Interface for tag processing. Implementation class shall not output <code>characters</code>, it is the job of the
 * container HtmlElement. No need for the body to out on the features for common elements, it will be handled by the
 * customized handlers.
 * <p>
 * Note: TagProcessHandler instance should be thread-safe.
 * 
 */
public interface TagProcessHandler {

    /**
     * Handles a start tag.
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
	void startElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes,
                      Augmentations augs, Policy policy);

    /**
     * Handles an end tag.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param augs
     *            augs
     */
    void endElement(StringBuilder writerBuffer, QName element, Augmentations augs);

    /**
     * Handles content text.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param text
     *            text
     * @param augs
     *            augs
     */
    void characters(StringBuilder writerBuffer, XMLString text, Augmentations augs);

    /**
     * Handles an empty element.
     * 
     * @param writerBuffer
     *            currentBuffer to append into
     * @param element
     *            element
     * @param attributes
     *            attributes
     * @param augs
     *            augs
     * @param policy
     *            the policy of filter
     */
    void emptyElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes,
                      Augmentations augs, Policy policy);

}
