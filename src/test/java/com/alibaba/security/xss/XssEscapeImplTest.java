package com.alibaba.security.xss;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.xss.json.JsonEscapeLevel;
import com.alibaba.security.xss.json.JsonEscapeType;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class XssEscapeImplTest {

    private final XssEscape xss = new XssEscapeImpl();

    @Test
    public void escapesForHtmlXmlAndJavaScript() {
        String text = "<a href='x'>&\"";
        assertEquals("&lt;a href=&#39;x&#39;&gt;&amp;&quot;", xss.escapeHtml(text));
        assertEquals("&lt;a href=&#39;x&#39;&gt;&&quot;", xss.escapeHtmlWithoutAmpersand(text));
        assertEquals("caf\u00e9 \uD83D\uDE00", xss.escapeHtml("caf\u00e9 \uD83D\uDE00"));
        assertEquals("&lt;a href=&apos;x&apos;&gt;&amp;&quot;&#x1;", xss.escapeXml(text + "\u0001\u0000"));
        assertEquals("\\u003Ca\\u0020b\\u00E9", xss.escapeJavaScript("<a b\u00e9"));
        assertNull(xss.escapeHtml(null));
        assertNull(xss.escapeHtmlWithoutAmpersand(null));
        assertNull(xss.escapeXml(null));
        assertNull(xss.escapeJavaScript(null));
        assertNull(xss.escapeJson((String) null));
        assertNull(xss.escapeJson((Object) null));
        assertNull(xss.escapeUri(null));
    }

    @Test
    public void escapesTextForJsonCharByChar() {
        assertEquals("a\\u003Cb\\u0020\\u0022c\\u0022\\u002F\\u00E9", xss.escapeJson("a<b \"c\"/\u00e9"));
        assertEquals("a<b \"c\"/\u00e9", xss.unescapeJson(xss.escapeJson("a<b \"c\"/\u00e9")));
        assertEquals("\\u007B\\u0022a\\u0022\\u003A1\\u007D", xss.escapeJson("{\"a\":1}", JsonEscapeType.ESCAPE_UNICODE,
                JsonEscapeLevel.LEVEL_3_ALL_NON_ALPHANUMERIC));
        assertEquals("\\u003C\\u002Fb\\u003E\\u0022 \u00e9", xss.escapeJson("</b>\" \u00e9", JsonEscapeType.ESCAPE_UNICODE,
                JsonEscapeLevel.LEVEL_1_BASIC_ESCAPE_SET));
    }

    @Test
    public void jsonEscapeLevelsAreACopyOfTheTableTheEscapeUses() {
        byte[] levels = xss.getJsonEscapeLevels();
        assertEquals(161, levels.length);
        // a char below 0xA0 is escaped exactly at the levels at or above its entry ('/' only after '<')
        for (char c = 0; c < 0xA0; c++) {
            for (JsonEscapeLevel level : JsonEscapeLevel.values()) {
                boolean escaped = !String.valueOf(c).equals(xss.escapeJson(String.valueOf(c), JsonEscapeType.ESCAPE_UNICODE, level));
                assertEquals(c + " at " + level, level.ordinal() + 1 >= levels[c], escaped || c == '/' && level.ordinal() < 2);
            }
        }
        assertEquals(2, levels[160]);
        Arrays.fill(levels, (byte) 9);
        assertEquals(4, xss.getJsonEscapeLevels()['a']);
    }

    @Test
    public void escapesJsonObjectsAndJsonText() {
        JSONObject object = new JSONObject();
        object.put("<k>", "<b>&'()");
        object.put("n", null);
        assertEquals("{\"\\u003Ck\\u003E\":\"\\u003Cb\\u003E&'\\u0028\\u0029\",\"n\":null}", xss.escapeJson(object));
        assertEquals("{\"&lt;k&gt;\":\"&lt;b&gt;&&#39;()\",\"n\":null}", xss.escapeJsonWithoutAmpersand(object));

        String json = "{\"b\":[\"<i>\",2],\"a\":\"<b>&\"}";
        assertEquals("{\"a\":\"&lt;b&gt;&amp;\",\"b\":[\"&lt;i&gt;\",2]}", xss.escapeJson(json, JsonEscapeType.ESCAPE_HTML, null));
        assertEquals("{\"a\":\"&lt;b&gt;&\",\"b\":[\"&lt;i&gt;\",2]}",
                xss.escapeJson(json, JsonEscapeType.ESCAPE_HTML_WITHOUT_AMPERSAND, null));
        assertNull(xss.escapeJson("not json", JsonEscapeType.ESCAPE_HTML, null));
    }

    @Test
    public void escapesUrisByTheSchemeAllowList() {
        assertEquals("https://a.com/a%20b?x=%20&y=%26#f%20g", xss.escapeUri("HTTPS://a.com/a%20b?x=%20&y=%26#f%20g"));
        assertEquals("http://a.com/a%20b", xss.escapeUri("http://a.com/a b"));
        assertEquals("http://h.example/files/a%2F..%2Fsecret", xss.escapeUri("HTTP://h.example/files/a%2F..%2Fsecret"));
        assertEquals("page.html", xss.escapeUri("page.html"));
        assertEquals("/p/x?q=1", xss.escapeUri("/p/x?q=1"));
        assertEquals("#top", xss.escapeUri("#top"));
        assertNull(xss.escapeUri("javascript:alert(1)"));
        assertNull(xss.escapeUri("ftp://a.com/x"));
        assertNull(xss.escapeUri("gopher://a.com/x"));

        assertFalse(xss.addCustomProtocol("JavaScript"));
        assertFalse(xss.addCustomProtocol(" "));
        assertTrue(xss.addCustomProtocol("HTTP"));
        assertEquals(Arrays.asList("http", "https"), xss.listUriAllowedProtocols());
        try {
            assertTrue(xss.addCustomProtocol(" Gopher "));
            assertEquals(Arrays.asList("http", "https", "gopher"), xss.listUriAllowedProtocols());
            assertEquals("gopher://a.com/x%3Cy", xss.escapeUri("gopher://a.com/x%3Cy"));
            assertEquals("gopher:x@a.com?s=a%20b#f%20g", xss.escapeUri("gopher:x@a.com?s=a%20b#f%20g"));
        } finally {
            assertTrue(xss.removeCustomProtocol("GOPHER"));
        }
        assertFalse(xss.removeCustomProtocol("gopher"));
        assertNull(xss.escapeUri("gopher://a.com/x"));
    }
}
