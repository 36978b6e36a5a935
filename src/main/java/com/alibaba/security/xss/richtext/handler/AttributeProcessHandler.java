package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;

/**
 * The interface of attribute process.
 * 
 */
public interface AttributeProcessHandler {

    /**
     * To process a single attribute.
     * 
     * @param out
     *            The HTML output
     * @param name
     *            The attribute name
     * @param value
     *            The attribute value
     * @param attr
     *            The attribute definition
     * @param parent
     *            The parent tag
     * @param policy
     *            The policy of HTML content filter
     */
    void printAttribute(StringBuilder out, String name, String value, Attribute attr, Tag parent, Policy policy);
}
