/*
 * Checks the project's HTML escaper against the unbescape library for every BMP character at every
 * escape level, using HTML 4 named references with a decimal fallback. It then covers a custom
 * symbol set that leaves '&' alone until level two. It also checks that the custom set does not
 * change the shared HTML 4 table and that null input gives null.
 */
package com.alibaba.security.xss.html;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HtmlEscapeTest {

    private static final HtmlEscapeType HTML4 = HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL;

    @Test
    public void html4SymbolsAndLevelsMatchUnbescapeForEveryBmpCodePoint() {
        for (HtmlEscapeLevel level : HtmlEscapeLevel.values()) {
            // Each project level must have an unbescape level of the same name, or valueOf throws
            // IllegalArgumentException.
            org.unbescape.html.HtmlEscapeLevel theirs = org.unbescape.html.HtmlEscapeLevel.valueOf(level.name());
            for (int cp = 1; cp < 0x10000; cp++) {
                // 0xD800–0xDFFF are surrogates, so Character.toChars would give a lone, unpaired
                // char there, not a character.
                if (cp >= 0xD800 && cp < 0xE000) {
                    continue;
                }
                String text = new String(Character.toChars(cp));
                assertEquals(cp + " at " + level, org.unbescape.html.HtmlEscape.escapeHtml(text,
                        org.unbescape.html.HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL, theirs),
                        HtmlEscape.escapeHtml(text, HTML4, level));
            }
        }
        // At level 2, é has a named reference and 中 (0x4E2D) becomes decimal 20013. The surrogate
        // pair is escaped as one code point, 0x1F600 = 128512, and HTML 4 has no name for the
        // apostrophe, so it becomes &#39;.
        assertEquals("&lt;&#39;&eacute;&#20013;&#128512;&gt;",
                HtmlEscape.escapeHtml("<'\u00e9\u4e2d\uD83D\uDE00>", HTML4, HtmlEscapeLevel.LEVEL_2_ALL_NON_ASCII_PLUS_MARKUP_SIGNIFICANT));
        assertEquals("&lt;'a b&gt;", HtmlEscape.escapeHtml("<'a b>", HTML4, HtmlEscapeLevel.LEVEL_0_ONLY_MARKUP_SIGNIFICANT_EXCEPT_APOS));
        // Level 3 escapes the space and '-' in decimal (32, 45), because neither has an HTML 4
        // name.
        assertEquals("a&#32;&#45;", HtmlEscape.escapeHtml("a -", HTML4, HtmlEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC));
    }

    @Test
    public void customSymbolsLeaveTheAmpersandToLevelTwo() {
        HtmlEscapeSymbols symbols = new Html4EscapeWithoutAmpersandSymbolsInitializer().initializeHtml();
        HtmlEscapeType custom = HtmlEscapeType.CUSTOM_HTML_NAMED_REFERENCES_DEFAULT_TO_DECIMAL;
        // without symbols of its own the custom type takes the HTML 4 ones
        assertEquals("&amp;lt;&quot;&#39;\u00e9", HtmlEscape.escapeHtml("&lt;\"'\u00e9", custom,
                HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT));
        // At level 1 the custom symbols leave '&' as it is but still escape '<', '"' and the
        // apostrophe.
        assertEquals("&lt;&quot;&#39;&", HtmlEscape.escapeHtml("<\"'&", custom, HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT, symbols));
        assertEquals("&amp;&eacute;", HtmlEscape.escapeHtml("&\u00e9", custom, HtmlEscapeLevel.LEVEL_2_ALL_NON_ASCII_PLUS_MARKUP_SIGNIFICANT, symbols));
        // the shared HTML 4 table is not changed by the custom copy
        assertEquals("&amp;", HtmlEscape.escapeHtml("&", HTML4, HtmlEscapeLevel.LEVEL_0_ONLY_MARKUP_SIGNIFICANT_EXCEPT_APOS));
        // Level 0 in the HTML 4 level table means '&' is escaped even at the lowest level.
        assertEquals(0, Html4EscapeSymbolsInitializer.initializeLevels()['&']);
        assertNull(HtmlEscape.escapeHtml(null, custom, HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT, symbols));
    }
}
