package com.alibaba.security.xss;

import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;
import com.alibaba.security.xss.json.JsonpFunctionFilter;

/**
 * Makes a JSONP response safe. Text that is not JSONP gives null.
 */
public interface JsonpXssFilter {

    /**
     * Cuts the callback to its whitelist, prefixed with {@code /**}{@code /}, and escapes the JSON
     * body with the default JSON escape type and level.
     */
    String filter(String input);

    /**
     * As {@link #filter(String)} with the given callback filter; a null type or level takes the
     * default.
     */
    String filter(String input, JsonpFunctionFilter functionFilter,
                  JsonEscapeType jsonEscapeType, JsonEscapeLevel jsonEscapeLevel);

    /**
     * HTML-escapes the callback and escapes the JSON body, with the default types and levels.
     */
    String escapeJsonp(String text);

    /**
     * The JSON defaults apply to later filter calls given a null type or level, and to
     * escapeJsonp.
     */
    void setDefaultJsonEscapeTypeForJsonp(JsonEscapeType defaultEscapeType);

    void setDefaultJsonEscapeLevelForJsonp(JsonEscapeLevel defaultEscapeLevel);

    /**
     * The HTML defaults apply to escaping the callback in escapeJsonp.
     */
    void setDefaultHtmlEscapeTypeForJsonp(HtmlEscapeType defaultEscapeType);

    void setDefaultHtmlEscapeLevelForJsonp(HtmlEscapeLevel defaultEscapeLevel);

}
