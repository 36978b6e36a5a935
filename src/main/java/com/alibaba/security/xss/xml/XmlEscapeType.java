package com.alibaba.security.xss.xml;

/**
 * How {@link XmlEscape} writes an escaped char (unbescape's type of the same name).
 */
public enum XmlEscapeType {

    /** The five XML entities ({@code &lt;} ...), else a hexadecimal reference. */
    CHARACTER_ENTITY_REFERENCES_DEFAULT_TO_HEXA

}
