package com.alibaba.security.xss.xml;

/**
 * XML escaping; hands on to unbescape, the types and levels mapped by name.
 */
public final class XmlEscape {

    private XmlEscape() {
    }

    /**
     * Escapes by XML 1.1 rules: restricted control chars become references, chars not allowed in
     * XML 1.1 are removed. Null gives null.
     */
    public static String escapeXml11(String text, XmlEscapeType type, XmlEscapeLevel level) {
        // Each enum is mapped to unbescape's by constant name, so every constant here must match
        // one there exactly, or valueOf throws IllegalArgumentException.
        return org.unbescape.xml.XmlEscape.escapeXml11(text,
                org.unbescape.xml.XmlEscapeType.valueOf(type.name()),
                org.unbescape.xml.XmlEscapeLevel.valueOf(level.name()));
    }

}
