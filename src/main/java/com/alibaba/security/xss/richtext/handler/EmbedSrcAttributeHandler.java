package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;

/**
 * The built-in handler of {@code embed src}: the URL is written, escaped, only when it passes the
 * attribute's rules (regexps, safe and blocked domains); otherwise the attribute is left out.
 */
public class EmbedSrcAttributeHandler implements AttributeProcessHandler {

    public void printAttribute(StringBuilder out, String name, String value, Attribute attr,
                               Tag parent, Policy policy) {
        // Null or blank values leave the attribute out; no default value is written. The trimmed
        // value is both checked and written.
        if (value == null || value.trim().length() == 0 || !attr.allows(value.trim())) {
            return;
        }
        out.append(' ').append(name).append("=\"");
        // Level 1 escapes '"', so the value cannot end the double-quoted attribute.
        out.append(HtmlEscape.escapeHtml(value.trim(), HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
            HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT));
        out.append('"');
    }
}
