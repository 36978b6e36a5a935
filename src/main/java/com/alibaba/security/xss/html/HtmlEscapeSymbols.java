package com.alibaba.security.xss.html;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of named references and a level table for {@link HtmlEscape}. The level table has 129
 * entries: one for each ASCII code point and, at index 128, one for every other code point.
 * Its fields are final, so a built instance can be shared by all threads.
 */
public final class HtmlEscapeSymbols {

    /**
     * Named references by code point, each in its written form, e.g. {@code &lt;}.
     */
    public static final class References {

        /**
         * A second addReference for the same code point replaces the first.
         */
        private final Map<Integer, String> references = new HashMap<Integer, String>();

        public void addReference(int codepoint, String reference) {
            references.put(codepoint, reference);
        }

        /**
         * The written reference of the code point, or null when it has none.
         */
        public String getReference(int codepoint) {
            return references.get(codepoint);
        }
    }

    private final References references;
    private final byte[] escapeLevels;

    /**
     * The table is stored as given and must have at least 129 entries. Changing it after
     * construction changes every escape that shares it.
     */
    public HtmlEscapeSymbols(References references, byte[] escapeLevels) {
        this.references = references;
        this.escapeLevels = escapeLevels;
    }

    byte getEscapeLevel(int codepoint) {
        // All non-ASCII code points share entry 128, for example 233 and 8364.
        return escapeLevels[codepoint < 128 ? codepoint : 128];
    }

    String getReference(int codepoint) {
        return references.getReference(codepoint);
    }

}
