package com.alibaba.security.xss.html;

/**
 * Escapes text for HTML, code point by code point: a code point is escaped when the level is at
 * least its entry in the symbols' level table, as its named reference where the symbols have
 * one, else as a decimal reference.
 */
public final class HtmlEscape {

    /**
     * Built once when the class loads and shared by all callers. The symbols' fields are final.
     */
    private static final HtmlEscapeSymbols HTML4_SYMBOLS = new Html4EscapeSymbolsInitializer().initializeHtml();

    private HtmlEscape() {
    }

    /**
     * Escapes with the HTML 4 symbols. Null gives null.
     */
    public static String escapeHtml(String text, HtmlEscapeType type, HtmlEscapeLevel level) {
        return escapeHtml(text, type, level, HTML4_SYMBOLS);
    }

    /**
     * Escapes with the given symbols, whatever the type. Null gives null.
     */
    public static String escapeHtml(String text, HtmlEscapeType type, HtmlEscapeLevel level,
                                    HtmlEscapeSymbols symbols) {
        if (text == null) {
            return null;
        }
        // The extra 16 chars give room for a few references, each of which is longer than its
        // char.
        final StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); ) {
            final int codepoint = text.codePointAt(i);
            // A surrogate pair is read as one code point. U+1F600 becomes &#128512; rather than
            // two references.
            i += Character.charCount(codepoint);
            // The code point is kept when the level is below its table entry. At LEVEL_1 (1), 'a'
            // (4) is kept while '\'' (1) is escaped.
            if (level.getEscapeLevel() < symbols.getEscapeLevel(codepoint)) {
                sb.appendCodePoint(codepoint);
                continue;
            }
            final String reference = symbols.getReference(codepoint);
            if (reference != null) {
                sb.append(reference);
            } else {
                sb.append("&#").append(codepoint).append(';');
            }
        }
        return sb.toString();
    }

}
