package com.alibaba.security.xss;

import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;
import com.alibaba.security.xss.json.JsonpFunctionFilterImpl;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * src/test/resources/application.properties sets security.xss.jsonp.parsing.fast=false, so text
 * that the regex parser refuses goes to the raw parser.
 */
public class JsonpXssFilterImplTest {

    private final JsonpXssFilter filter = new JsonpXssFilterImpl();

    @Test
    public void filtersTheCallbackAndEscapesTheBody() {
        assertEquals("/**/cb({\"a\":\"&lt;b&gt;&amp;\",\"c\":[\"&lt;i&gt;\"]})",
                filter.filter("cb ({\"a\":\"<b>&\",\"c\":[\"<i>\"]});;"));
        assertEquals("/**/cb({\"a\":\"&lt;b&gt;&\"})", filter.filter("cb({\"a\":\"<b>&\"})", new JsonpFunctionFilterImpl(),
                JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND, null));
        assertNull(filter.filter("alert(1)//"));
        assertNull(filter.filter(null));
    }

    @Test
    public void textTheRegexRefusesGoesToTheRawParser() {
        assertEquals("/**/cb({\"a\":\"&lt;b&gt;\"})", filter.filter("/* c */ $cb({\n\"a\" : \"<b>\"\n}) ;"));
        assertEquals("/**/cb({})", filter.filter("# x\ncb({})"));
        assertNull(filter.filter("cb({\n\"a\":1}) alert(1)"));
    }

    @Test
    public void escapeJsonpHtmlEscapesTheCallback() {
        assertEquals("a.cb({\"a\":\"&lt;b&gt;\"})", filter.escapeJsonp("a.cb({\"a\":\"<b>\"})"));
        assertNull(filter.escapeJsonp("not jsonp"));
    }

    @Test
    public void settersChangeTheDefaults() {
        try {
            filter.setDefaultHtmlEscapeLevelForJsonp(HtmlEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC);
            filter.setDefaultJsonEscapeTypeForJsonp(JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND);
            assertEquals("a&#46;cb({\"a\":\"&lt;&\"})", filter.escapeJsonp("a.cb({\"a\":\"<&\"})"));
            filter.setDefaultJsonEscapeTypeForJsonp(JsonEscapeType.ESCAPE_UNICODE);
            filter.setDefaultJsonEscapeLevelForJsonp(JsonEscapeLevel.LEVEL_1_BASIC_ESCAPE_SET);
            assertEquals("/**/cb({\\u0022a\\u0022:\\u0022\\u003C\\u0022})", filter.filter("cb({\"a\":\"<\"})"));
        } finally {
            filter.setDefaultHtmlEscapeLevelForJsonp(HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT);
            filter.setDefaultJsonEscapeTypeForJsonp(JsonEscapeType.ESCAPE_HTML);
            filter.setDefaultJsonEscapeLevelForJsonp(JsonEscapeLevel.LEVEL_1_BASIC_ESCAPE_SET);
        }
        assertEquals("/**/cb({\"a\":\"&lt;\"})", filter.filter("cb({\"a\":\"<\"})"));
    }
}
