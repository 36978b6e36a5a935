package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.securitysdk.org.apache.xerces.xni.Augmentations;
import com.alibaba.securitysdk.org.apache.xerces.xni.QName;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLAttributes;
import com.alibaba.securitysdk.org.apache.xerces.xni.XMLString;
import com.alibaba.securitysdk.org.apache.xerces.xni.XNIException;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * To handle JavaScript script.
 * <p>
 * Note: TagProcessHandler instance should be thread-safe.
 * 
 */
public class JavaScriptDefaultHandler implements TagProcessHandler {

    /**
     * This is the root logger (name ""), so these messages follow the root configuration; at the
     * default INFO level the fine messages are dropped.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger("");

    /**
     * Outputs nothing.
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
     * @throws XNIException
     *             XNIException
     */
    public void startElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes,
                             Augmentations augs, Policy policy) throws XNIException {
    	// The start tag, its attributes, body text and end tag are all discarded, so script
    	// elements and their content never reach the output.
    	logger.fine("no output content for startElement");
    }

    /**
     * Outputs nothing.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param element
     *            element
     * @param augs
     *            augs
     */
    public void endElement(StringBuilder writerBuffer, QName element, Augmentations augs) {
        // no output content
    	logger.fine("no output content for endElement.");
    }

    /**
     * Outputs nothing.
     * 
     * @param writerBuffer
     *            writerBuffer
     * @param text
     *            text
     * @param augs
     *            augs
     * @throws XNIException
     *             XNIException
     */
    public void characters(StringBuilder writerBuffer, XMLString text, Augmentations augs)
            throws XNIException {
        // output nothing
    	logger.fine("no output content for characters.");
    }

    /**
     * Outputs nothing.
     * 
     * @param writerBuffer
     *            currentBuffer to append into
     * @param element
     *            musted has no child text any children elements, just one, like the following:
     *            <p>
     *            &lt;font /&gt;
     * @param attributes
     *            attributes
     * @param augs
     *            augs
     * @param policy
     *            the policy of filter
     */
    public void emptyElement(StringBuilder writerBuffer, QName element, XMLAttributes attributes, Augmentations augs, Policy policy) {
    	// An empty script element is discarded the same way.
    	logger.fine("no output content for emptyElement.");
    }
}
