/*
 * Runs one set of expectations against two JSON escapers, one over the relocated fastjson and one
 * over com.alibaba.fastjson. Both must sort keys, keep nulls and escape names and string values.
 * They must leave strings nested inside a list within a list alone in the HTML modes. Unparsable
 * or null input must give null.
 */
package com.alibaba.security.xss.json.compatible;

import com.alibaba.security.xss.XssEscapeImpl;
import org.junit.Test;

import java.util.Map;

import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML;
import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND;
import static com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_UNICODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The escaper over the relocated fastjson and the one over a caller's com.alibaba.fastjson.
 */
public class FastJsonEscapeTest {

    /**
     * Holds a decimal, a nested list, a boolean, a key needing escapes and a null value, so one
     * text covers each branch.
     */
    private static final String JSON = "{\"x\":1.5,\"b\":[[\"<i>\"],\"<u>\",true],\"<k>\":\"<b>&'()\",\"n\":null}";

    private static void assertEscapes(FastJsonEscape escape) {
        // names and string values are escaped, lists one level deep; keys sorted, nulls kept
        assertEquals("{\"&lt;k&gt;\":\"&lt;b&gt;&amp;&#39;()\",\"b\":[[\"<i>\"],\"&lt;u&gt;\",true],\"n\":null,\"x\":1.5}",
                escape.escape(JSON, ESCAPE_HTML));
        assertEquals("{\"&lt;k&gt;\":\"&lt;b&gt;&&#39;()\",\"b\":[[\"<i>\"],\"&lt;u&gt;\",true],\"n\":null,\"x\":1.5}",
                escape.escape(JSON, ESCAPE_HTML_WITHOUT_AMPERSAND));
        assertEquals("{\"\\u003Ck\\u003E\":\"\\u003Cb\\u003E&'\\u0028\\u0029\",\"b\":[[\"\\u003Ci\\u003E\"],\"\\u003Cu\\u003E\",true],"
                + "\"n\":null,\"x\":1.5}", escape.escape(JSON, ESCAPE_UNICODE));
        // A bare number is valid JSON and passes through unchanged.
        assertEquals("123", escape.escape("123", ESCAPE_HTML));
        assertEquals("{\"name\":\"&lt;k&gt;\"}", escape.escape(new Item(), ESCAPE_HTML));
        // The truncated object cannot be parsed, and the escaper returns null.
        assertNull(escape.escape("{\"a\":", ESCAPE_HTML));
        assertNull(escape.escape((Object) null, ESCAPE_HTML));
    }

    /**
     * A bean with one getter, written as {"name":...} through its readable property.
     */
    public static class Item {
        public String getName() {
            return "<k>";
        }
    }

    @SuppressWarnings("unchecked")
    private static void assertEscapesObject(FastJsonEscape escape, Object object) {
        ((Map<String, Object>) object).put("a", "<b>");
        assertEquals("{\"[a]\":\"[<b>]\"}", escape.escape(object, ESCAPE_HTML));
        assertEquals("{\"a\":\"\\u003Cb\\u003E\"}", escape.escape((Object) object.toString(), ESCAPE_UNICODE));
    }

    /**
     * Wraps text in brackets, so the expected output shows exactly which names and values went
     * through the injected escaper.
     */
    private static final XssEscapeImpl BRACKETS = new XssEscapeImpl() {
        @Override
        public String escapeHtml(String text) {
            return "[" + text + "]";
        }
    };

    @Test
    public void escapesOverTheRelocatedFastJson() {
        assertEscapes(new JsonEscapeByFastJson());
        assertEscapesObject(new JsonEscapeByFastJson(BRACKETS), new com.alibaba.securitysdk.fastjson.JSONObject());
    }

    @Test
    public void escapesOverTheCallersFastJson() {
        assertEscapes(new JsonEscapeByOriginFastJson());
        assertEscapesObject(new JsonEscapeByOriginFastJson(BRACKETS), new com.alibaba.fastjson.JSONObject());
    }
}
