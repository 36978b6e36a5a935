package com.alibaba.security.xss.json;

import java.lang.reflect.Field;

/**
 * JSON escaping. The HTML types and JSON objects go through {@link JsonEscapeCompatibleTool}
 * (fastjson); {@link JsonEscapeType#ESCAPE_UNICODE} on text, and unescaping, hand on to
 * unbescape's backslash-u escape, the level mapped by name.
 */
public final class JsonEscape {

    private JsonEscape() {
    }

    /**
     * The two HTML types take JSON text and give JSON text, or null when it is not JSON;
     * {@link JsonEscapeType#ESCAPE_UNICODE} escapes the text char by char. Null gives null.
     */
    public static String escapeJson(String text, JsonEscapeType type, JsonEscapeLevel level) {
        // Only this branch uses the level; the two HTML types ignore it.
        if (type == JsonEscapeType.ESCAPE_UNICODE) {
            return org.unbescape.json.JsonEscape.escapeJson(text, org.unbescape.json.JsonEscapeType.UHEXA,
                    org.unbescape.json.JsonEscapeLevel.valueOf(level.name()));
        }
        // The HTML types parse the text as JSON and give null when it is not JSON.
        return JsonEscapeCompatibleTool.escape(text, type);
    }

    /**
     * The JSON text of a JSON object of the fastjson in use, its names and string values escaped
     * by the type; the level is not used.
     */
    public static String escapeJson(Object object, JsonEscapeType type, JsonEscapeLevel level) {
        return JsonEscapeCompatibleTool.escape(object, type);
    }

    public static String unescapeJson(String text) {
        return org.unbescape.json.JsonEscape.unescapeJson(text);
    }

    /**
     * A copy of the level table that the char-level escape uses, unbescape's own: index = code
     * point below 0xA0, else 0xA0; a char is escaped when the level is at least its entry.
     */
    public static byte[] getEscapeLevels() {
        try {
            // Reads a private unbescape field. If the class or field is renamed or missing, this
            // throws IllegalStateException.
            Field field = Class.forName("org.unbescape.json.JsonEscapeUtil").getDeclaredField("ESCAPE_LEVELS");
            field.setAccessible(true);
            // Cloned so callers cannot change the table that unbescape itself uses.
            return ((byte[]) field.get(null)).clone();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read the JSON escape levels of unbescape", e);
        }
    }

}
