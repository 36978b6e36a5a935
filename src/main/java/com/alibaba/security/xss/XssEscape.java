package com.alibaba.security.xss;

import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;

import java.util.List;

/**
 * Escapes text for the context it is written into. A null input gives null.
 */
public interface XssEscape {

    /** HTML 4 named references, else decimal ones; only {@code < > & " '}. */
    String escapeHtml(String text);

    /** As {@link #escapeHtml(String)}, but {@code &} is left as it is. */
    String escapeHtmlWithoutAmpersand(String text);

    /** XML 1.1: the five entities, else hexadecimal references; only markup-significant chars. */
    String escapeXml(String text);

    /** Text for a JSON or JavaScript string: every non-alphanumeric char as a backslash-u escape. */
    String escapeJson(String text);

    /** JSON text of a JSON object, its names and string values Unicode-escaped. */
    String escapeJson(Object object);

    /** JSON text of a JSON object, its names and string values HTML-escaped but for {@code &}. */
    String escapeJsonWithoutAmpersand(Object object);

    /** A copy of the level table of the char-level JSON escape. */
    byte[] getJsonEscapeLevels();

    /** The two HTML types take JSON text; {@code ESCAPE_UNICODE} escapes char by char. */
    String escapeJson(String text, JsonEscapeType escapeType, JsonEscapeLevel escapeLevel);

    /**
     * Undoes JSON escapes such as backslash-u sequences. As for every method here, a null input
     * gives null.
     */
    String unescapeJson(String text);

    /** Every non-alphanumeric char as a backslash-u escape. */
    String escapeJavaScript(String text);

    /** Null when the URI's scheme is not allowed; else the URI with its parts escaped. */
    String escapeUri(String text);

    boolean addCustomProtocol(String protocol);

    boolean removeCustomProtocol(String protocol);

    List<String> listUriAllowedProtocols();

}
