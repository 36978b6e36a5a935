/*
 * Writes CSS for attribute styles by handing the output buffer to the default document handler
 * unchanged.
 */
package com.alibaba.security.xss.richtext.impl;

import com.alibaba.security.css.DefaultDocumentHandler;

public class CssDocument4CommonAttributeHandler extends DefaultDocumentHandler {

    public CssDocument4CommonAttributeHandler(StringBuilder buffer) {
        super(buffer);
    }
}
