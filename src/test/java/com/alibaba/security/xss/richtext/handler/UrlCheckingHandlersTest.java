/*
 * Runs the URL-checking style and link handlers through inline policies with strictUrlCheck on,
 * and drives the div style document handler straight from a CSSParser with no policy. URLs of
 * hosts outside the safe list are dropped from styles, while off-list links are rewritten behind
 * the configured prefix.
 */
package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.css.CSSParser;
import com.alibaba.security.xss.richtext.Policy;
import org.junit.Test;

import static com.alibaba.security.xss.richtext.XssXppScannerTest.policy;
import static com.alibaba.security.xss.richtext.XssXppScannerTest.scan;
import static org.junit.Assert.assertEquals;

/**
 * Handlers that check URLs against the safe-URL list (example.com is its one default domain).
 */
public class UrlCheckingHandlersTest {

    @Test
    public void divStyleKeepsUrlsOfSafeHosts() throws Exception {
        Policy p = policy("true' removeComment='true' strictUrlCheck='true'", "<tagAttributes><attributes name='div'>"
            + "<attribute name='style' attrhandler='" + DivStyleAttributeHandler.class.getName() + "'/></attributes>"
            + "</tagAttributes><tagRules><tag name='div' action='accept'/></tagRules>");
        // The safe host's url is kept and written in single quotes. The case of property names and
        // values is kept. The declarations with the evil.org url and the javascript: url are
        // dropped.
        assertEquals("<div style=\"background:url('http://img.example.com/A.png') no-repeat;Color:Red;\"></div>",
            scan(p, "<div style=\"background: url('http://img.example.com/A.png') no-repeat; Color: Red;"
                + " background-image: url(http://evil.org/x.png); top: url('javascript:alert(1)')\"></div>"));
        // without a policy, URLs are checked strictly
        StringBuilder css = new StringBuilder();
        CSSParser parser = new CSSParser();
        // The handler gets no policy here, so it falls back to strict URL checking.
        parser.setDocumentHandler(new DivStyleUrlDocumentHandler(css));
        parser.parseStyleDeclaration("background:url(http://img.example.com/a.png);color:url(http://evil.org/x)");
        assertEquals("background:url('http://img.example.com/a.png');", css.toString());
    }

    @Test
    public void linksOutsideTheSafeListGoThroughThePrefix() throws Exception {
        String body = "<tagAttributes><attributes name='a'><attribute name='href' attrhandler='"
            + Link4TagADefaultAttributeProcessHandler.class.getName() + "'/></attributes></tagAttributes>"
            + "<tagRules><tag name='a' action='accept'/></tagRules>";
        // The cases are a safe URL with surrounding spaces, a bare '#', an off-list host, and a
        // scheme-relative safe URL holding a quote.
        String html = "<a href=' http://www.example.com/a '>1</a><a href='#'>2</a><a href='http://b.org/'>3</a><a href='//example.com/\"x'>4</a>";
        // The spaces are trimmed and '#' stays. The off-list URL becomes the simpleanti_url_prefix
        // value followed by a token the handler derives from it, and the quote is written as
        // &quot;.
        assertEquals("<a href=\"http://www.example.com/a\">1</a><a href=\"#\">2</a><a href=\"/go?u=2nazZs3Y9qSGuanBst\">3</a>"
            + "<a href=\"//example.com/&quot;x\">4</a>",
            scan(policy("true' removeComment='true' strictUrlCheck='true' simpleanti_url_prefix='/go?u='", body), html));
    }
}
