/*
 * Rebuilds a style sheet from CSS parser callbacks into the shared buffer. One flag records
 * whether a rule body is open, so that properties land only inside braces. The parser is expected
 * to call startSelector or startMedia before a block's properties and the matching end method
 * after them.
 */
package com.alibaba.security.xss.richtext.impl;

import com.alibaba.security.css.DefaultDocumentHandler;
import com.alibaba.security.css.selector.CSSSelector;
import com.alibaba.security.css.w3cinterface.CSSException;
import com.alibaba.security.css.w3cinterface.LexicalUnit;

import java.util.List;

public class CssDocument4TagHandler extends DefaultDocumentHandler {
    /**
     * True only between an opening brace this handler wrote and the matching end call.
     */
    private boolean selectorOpen = false;

    public CssDocument4TagHandler(StringBuilder buffer) {
        super(buffer);
    }

    public void endMedia(List<String> media) throws CSSException {
        // Closes the block without checking the flag, because startMedia always writes an opening
        // brace.
        styleSheet.append("}\r\n");
        selectorOpen = false;
    }

    /**
     * Properties are only written while a selector or media block is open.
     */
    @Override
    public void property(String name, LexicalUnit value, boolean important) throws CSSException {
        if (!selectorOpen) {
            return;
        }
        super.property(name, value, important);
    }

    public void startMedia(List<String> media) throws CSSException {
        styleSheet.append("@media ");
        for (String m : media) {
            styleSheet.append(m).append(' ');
        }
        styleSheet.append('{');
        // Example: media [screen, print] writes "@media screen print {". Opening the flag keeps
        // properties that sit directly inside the block.
        selectorOpen = true;
    }

    /**
     * Null and blank selectors are skipped and commas go only between kept ones; if none are kept,
     * no brace is written and the rule stays closed, inside a media block too.
     */
    public void startSelector(List<CSSSelector> selectors) throws CSSException {
        int selectorCount = 0;
        for (int i = 0; i < selectors.size(); i++) {
            CSSSelector selector = selectors.get(i);
            if (selector != null) {
                String selectorName = selector.toString();
                if (selectorName.trim().length() != 0) {
                    if (selectorCount > 0) {
                        styleSheet.append(',');
                        styleSheet.append(' ');
                    }
                    styleSheet.append(selectorName);
                    ++selectorCount;
                }
            }
        }
        if (selectorCount > 0) {
            styleSheet.append(' ');
            styleSheet.append('{');
        }
        // Example: selectors [null, " ", "p"] write "p {". Selectors [null] write nothing.
        selectorOpen = selectorCount > 0;
    }

    public void endSelector(List<CSSSelector> selectors) throws CSSException {
        // The brace is written only when startSelector wrote one, so a rule whose selectors were
        // all dropped leaves no stray '}'. Clearing the flag also stops property output inside an
        // enclosing media block until the next selector opens.
        if (selectorOpen) {
            styleSheet.append('}');
            styleSheet.append('\n');
        }
        selectorOpen = false;
    }
}
