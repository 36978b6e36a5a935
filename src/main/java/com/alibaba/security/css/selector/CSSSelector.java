package com.alibaba.security.css.selector;

import org.w3c.css.sac.Selector;

/**
 * One selector of a rule.
 */
public class CSSSelector {

    private final Selector selector;

    public CSSSelector(Selector selector) {
        this.selector = selector;
    }

    /**
     * The selector's CSS text, or "" when it holds a '&lt;' (as in {@code p[title="</style>"]}),
     * which could close the style element it is written into.
     */
    @Override
    public String toString() {
        String text = selector.toString();
        // The "" stands for the whole selector, so callers must handle an empty text.
        return text.indexOf('<') == -1 ? text : "";
    }
}
