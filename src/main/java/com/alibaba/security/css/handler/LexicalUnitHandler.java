package com.alibaba.security.css.handler;

import com.alibaba.security.css.w3cinterface.LexicalUnit;

/**
 * Writes one value unit of a given type in place of the default rendering.
 */
public interface LexicalUnitHandler {

    /**
     * @return the CSS text for the unit; an empty text leaves the unit out
     */
    String handle(LexicalUnit lu);
}
