/*
 * Implements the JSONP filter interface by delegating each call to the static methods of
 * JsonpEscape. The setters change JsonpEscape's static defaults, so they reach every caller in the
 * process and not only this instance. The single-argument filter and escapeJsonp then pick up
 * those defaults.
 */
package com.alibaba.security.xss;

import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;
import com.alibaba.security.xss.json.JsonpEscape;
import com.alibaba.security.xss.json.JsonpFunctionFilter;

public class JsonpXssFilterImpl implements JsonpXssFilter {

    /**
     * {@inheritDoc}
     */
    public String filter(String input) {
        // Uses the built-in callback filter together with the current default JSON escape type and
        // level.
        return JsonpEscape.doFilter(input);
    }

    /**
     * {@inheritDoc}
     */
    public String filter(String input, JsonpFunctionFilter functionFilter,
                         JsonEscapeType jsonEscapeType, JsonEscapeLevel jsonEscapeLevel) {
        // A null type or level falls back to JsonpEscape's defaults. The function filter is called
        // on the parsed callback without a null check.
        return JsonpEscape.doFilter(input, functionFilter, jsonEscapeType, jsonEscapeLevel);
    }

    /**
     * {@inheritDoc}
     */
    public String escapeJsonp(String text) {
        // Escapes the callback as HTML and the body as JSON, and returns null when the text does
        // not parse as JSONP.
        return JsonpEscape.escapeJsonp(text);
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultJsonEscapeTypeForJsonp(JsonEscapeType defaultEscapeType) {
        // Only calls that pass a null JSON escape type read this default.
        JsonpEscape.setDefaultJsonEscapeType(defaultEscapeType);
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultJsonEscapeLevelForJsonp(JsonEscapeLevel defaultEscapeLevel) {
        JsonpEscape.setDefaultJsonEscapeLevel(defaultEscapeLevel);
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultHtmlEscapeTypeForJsonp(HtmlEscapeType defaultEscapeType) {
        // The HTML defaults affect only escapeJsonp, because filter cleans the callback with a
        // function filter instead of escaping it as HTML.
        JsonpEscape.setDefaultHtmlEscapeType(defaultEscapeType);
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultHtmlEscapeLevelForJsonp(HtmlEscapeLevel defaultEscapeLevel) {
        JsonpEscape.setDefaultHtmlEscapeLevel(defaultEscapeLevel);
    }
}
