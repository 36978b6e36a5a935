package com.alibaba.security.util.asapi.codec;

import com.alibaba.security.xss.html.Html4EscapeSymbolsInitializer;
import com.alibaba.security.xss.html.HtmlEscapeSymbols;

/**
 * A table of named entities, and an HTML encoder over it. Entities are in their written form,
 * e.g. {@code &amp;}.
 */
public class HTMLEntitiesCodec {

    /** The five XML entities: quot, amp, lt, gt, apos. */
    public static final HTMLEntitiesCodec XML = new HTMLEntitiesCodec(xmlReferences());

    /** The 252 HTML 4.0 entities, the table {@code HtmlEscape} uses. */
    public static final HTMLEntitiesCodec HTML40 = new HTMLEntitiesCodec(Html4EscapeSymbolsInitializer.initializeReferences());

    private final HtmlEscapeSymbols.References references;

    private HTMLEntitiesCodec(HtmlEscapeSymbols.References references) {
        this.references = references;
    }

    private static HtmlEscapeSymbols.References xmlReferences() {
        HtmlEscapeSymbols.References references = new HtmlEscapeSymbols.References();
        references.addReference('"', "&quot;");
        references.addReference('&', "&amp;");
        references.addReference('<', "&lt;");
        references.addReference('>', "&gt;");
        // &apos; is an XML entity but not an HTML 4.0 one.
        references.addReference('\'', "&apos;");
        return references;
    }

    /**
     * The entity of the char, e.g. {@code &amp;}, or null when the table has none.
     */
    public String getEntity(char c) {
        return references.getReference(c);
    }

    /**
     * Keeps ASCII letters and digits, ',', '.', '-', '_' and space; writes every other code point
     * as its entity, else as a hexadecimal reference. Null gives null.
     */
    public String encodeForHTML(String text) {
        if (text == null) {
            return null;
        }
        // The extra 16 leaves room for a few entities before the builder grows.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); ) {
            // Reads whole code points, so a surrogate pair is encoded once, not as two lone
            // halves.
            int codepoint = text.codePointAt(i);
            i += Character.charCount(codepoint);
            String entity = references.getReference(codepoint);
            // The test for codepoint < 128 is needed because isLetterOrDigit alone would keep
            // non-ASCII letters, such as Han characters, unescaped.
            if (codepoint < 128 && (Character.isLetterOrDigit(codepoint) || ",.-_ ".indexOf(codepoint) >= 0)) {
                sb.append((char) codepoint);
            } else if (entity != null) {
                sb.append(entity);
            } else {
                // Writes the full code point: U+1F600 becomes &#x1f600;, one reference for the
                // whole surrogate pair.
                sb.append("&#x").append(Integer.toHexString(codepoint)).append(';');
            }
        }
        return sb.toString();
    }
}
