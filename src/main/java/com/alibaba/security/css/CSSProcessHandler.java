package com.alibaba.security.css;

import com.alibaba.security.css.selector.CSSSelector;
import com.alibaba.security.css.w3cinterface.CSSException;
import com.alibaba.security.css.w3cinterface.LexicalUnit;

import java.util.List;

/**
 * Receives what {@link CSSParser} reads. Imports, font faces, pages and other at-rules are not
 * handed on.
 */
public interface CSSProcessHandler {

    /**
     * Names holding a '<' have been removed, so the list may be empty.
     */
    void startMedia(List<String> media) throws CSSException;

    void endMedia(List<String> media) throws CSSException;

    /**
     * A selector whose text holds a '<' prints as "".
     */
    void startSelector(List<CSSSelector> selectors) throws CSSException;

    void endSelector(List<CSSSelector> selectors) throws CSSException;

    /**
     * One declaration, for example {@code color: red !important}.
     */
    void property(String name, LexicalUnit value, boolean important) throws CSSException;
}
