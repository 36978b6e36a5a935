package com.alibaba.security.xss.javascript;

/**
 * JavaScript string escaping; hands on to unbescape, the type and level mapped by name.
 */
public final class JavaScriptEscape {

    private JavaScriptEscape() {
    }

    /**
     * Null gives null.
     */
    public static String escapeJavaScript(String text, JavaScriptEscapeType type, JavaScriptEscapeLevel level) {
        // Mapped by name. A constant with no unbescape constant of the same name throws
        // IllegalArgumentException here.
        return org.unbescape.javascript.JavaScriptEscape.escapeJavaScript(text,
                org.unbescape.javascript.JavaScriptEscapeType.valueOf(type.name()),
                org.unbescape.javascript.JavaScriptEscapeLevel.valueOf(level.name()));
    }

}
