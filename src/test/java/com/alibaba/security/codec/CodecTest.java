/*
 * Checks the entity tables and escaping of HtmlFastEntities and the URL rewriting of
 * URLRebuilderImpl, including null input and chars that have no named entity.
 */
package com.alibaba.security.codec;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class CodecTest {

    @Test
    public void htmlFastEntities() {
        String text = "a<b \u00e9,.-_\u20ac'\uD83D\uDE00";
        // The apostrophe and the emoji have no named entity here, so they become hex references;
        // the emoji's reference is built from its full code point, not from its two surrogates.
        assertEquals("a&lt;b &eacute;,.-_&euro;&#x27;&#x1f600;", HtmlFastEntities.HTML40.escape(text));
        // Both instances give the same output for this text, although XML's table below has no
        // entry for é.
        assertEquals(HtmlFastEntities.HTML40.escape(text), HtmlFastEntities.XML.escape(text));
        assertNull(HtmlFastEntities.XML.escape(null));
        assertArrayEquals("&eacute;".toCharArray(), HtmlFastEntities.HTML40.getEntity('\u00e9'));
        assertEquals("&hearts;", HtmlFastEntities.HTML40.getEntityString('\u2665'));
        assertNull(HtmlFastEntities.HTML40.getEntity('\''));
        assertEquals("&apos;", HtmlFastEntities.XML.getEntityString('\''));
        assertEquals("&amp;", HtmlFastEntities.XML.getEntityString('&'));
        assertNull(HtmlFastEntities.XML.getEntity('\u00e9'));
        assertNull(HtmlFastEntities.XML.getEntityString('a'));
    }

    @Test
    public void urlRebuilder() {
        URLRebuilder rebuilder = new URLRebuilderImpl();
        // The quote, angle brackets, apostrophe, ')' and CR LF are percent-encoded, while '(' is
        // left as is.
        assertEquals("http://a.com/?q=%22%3E%3Cscript%3E%27%29(%0D%0A", rebuilder.rebuild("http://a.com/?q=\"><script>')(\r\n"));
        String url = "//a.com/x?y=1";
        // A URL that needs no change comes back as the very same instance.
        assertSame(url, rebuilder.rebuild(url));
        // A javascript: URL, a URL without a host, null, and the NUL-padded URL of 13 + 2036 =
        // 2049 chars all give the empty string, not null.
        assertEquals("", rebuilder.rebuild("javascript:alert(1)"));
        assertEquals("", rebuilder.rebuild("http:/"));
        assertEquals("", rebuilder.rebuild(null));
        assertEquals("", rebuilder.rebuild("http://a.com/" + new String(new char[2036])));
    }
}
