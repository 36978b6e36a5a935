package com.alibaba.security.xss.richtext;

import com.alibaba.security.xss.richtext.handler.ImgTagHandler;
import com.alibaba.security.xss.richtext.handler.JavaScriptDefaultHandler;
import com.alibaba.security.xss.richtext.regex.XSSMatcher;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the scanner rests on, with policies written inline in the shipped XML form.
 */
public class XssXppScannerTest {
    public static final String REGEXPS = "<commonRegexps offsiteURL='https?://\\S+' commonOffsiteURL='x' pathAndOffsiteURL='/\\S*'"
        + " allowNetworking='none' allowScriptAccess='never'/>";
    public static final String DIRECTIVES = "maxInputSize='1000' maxCssInputSize='400' usePurifier='false' usePreXMLValid='true'"
        + " elemsLower='true' attrsLower='true' enableStyleScan='";

    /** directives: the value of enableStyleScan, then more directives */
    public static Policy policy(String directives, String body) throws PolicyException {
        String xml = "<xss><directives " + DIRECTIVES + directives + "/>" + REGEXPS + body + "</xss>";
        return Policy.getCustomerPolicyInstance(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    public static String scan(Policy policy, String html) {
        return new XssXppScanner(policy).scan(html);
    }

    @Test
    public void tagActions() throws Exception {
        Policy p = policy("true' removeComment='true'", "<tagAttributes/><tagRules>"
            + "<tag name='b' action='accept'/><tag name='br' action='accept'/><tag name='title' action='remove'/>"
            + "<tag name='script' action='handler' actionClass='" + JavaScriptDefaultHandler.class.getName() + "'/>"
            + "<tag name='img' action='handler' actionClass='" + ImgTagHandler.class.getName() + "'/>"
            + "<tag name='u' action='handler'/></tagRules>");
        // accepted tags stay, removed ones go with all they hold, unlisted ones go and leave their text
        assertEquals("<b>1</b><br/>2&lt;3<b>4</b>5 &amp; 6",
            scan(p, "<B>1</B><br>2&lt;3<title>t<b>x</b></title><font color=red><b>4</b>5 &amp; 6</font>"));
        // a handler writes the tag; a handler tag without a handler goes, its text stays
        assertEquals("ab<b>c</b>", scan(p, "a<script>alert('<b>')</script>b<u><b>c</b></u>"));
        assertEquals("<img src=\"[test:a&quot;b]\" alt=\"&quot;&gt;\"/>", scan(p, "<img src='a\"b' alt='\">'>"));
        // comments, processing instructions and CDATA go
        assertEquals("xy", scan(p, "x<!-- c --><?php echo 1 ?><![CDATA[ d ]]>y"));
        // a policy that keeps comments writes them with their markup escaped
        Policy keep = policy("true' removeComment='false'", "<tagAttributes/><tagRules/>");
        assertEquals("<!-- a --!&gt;&lt;script&gt; -->", scan(keep, "<!-- a --!><script> -->"));
        // sizes, characters XML refuses, no policy at all
        assertEquals("", scan(p, "x".repeat(1001)));
        assertEquals("ab", scan(p, "a\u0001\uFFFEb"));
        assertEquals("&lt;b&gt;", new XssXppScanner(null).scan("<b>"));
        assertEquals("<b>x</b>", scan(p, "<b>x"));
        try {
            policy("true'", "<tagAttributes/><tagRules><tag name='b' action='keep'/></tagRules>");
            fail("unknown action");
        } catch (PolicyException expected) {
            assertTrue(expected.getMessage().contains("keep"));
        }
    }

    @Test
    public void attributeRules() throws Exception {
        Policy p = policy("true' removeComment='true'", "<commonDomains><safedomains name='ours'>"
            + "<domain value='example.com'/><domain value='img.example.com'/></safedomains></commonDomains>"
            + "<commonBlocks><blockeddomains name='bad'><domain value='evil.example.com'/></blockeddomains></commonBlocks>"
            + "<tagAttributes><attributes name='a'>"
            + "<attribute name='href' defaultVal='#'><regexpList><regexp name='off' value='offsiteURL'/>"
            + "<regexp value='/[a-z]*'/></regexpList><domainList><domains name='ours'/></domainList></attribute>"
            + "<attribute name='src'><blockList><blocks name='bad'/></blockList></attribute>"
            + "<attribute name='title'/><attribute nameStart='data-'/></attributes>"
            + "</tagAttributes><tagRules><tag name='a' action='accept'/><tag name='span' attributes='a' action='accept'/></tagRules>");
        // a regexp by name or by value; hosts from the domain trees; the default for a value that fails
        assertEquals("<a href=\"http://img.example.com/x\">1</a><a href=\"/abc\">2</a><a href=\"#\">3</a>"
                + "<a href=\"#\">4</a><a href=\"#\">5</a><a href=\"#\">6</a>",
            scan(p, "<a href='http://img.example.com/x'>1</a><a href=/abc>2</a><a href='javascript:alert(1)'>3</a>"
                + "<a href='http://other.com/'>4</a><a href='http://www.example.com/'>5</a><a href='/a/b'>6</a>"));
        // blocked hosts and the hosts below them; values escaped; the first of two same attributes
        assertEquals("<a src=\"http://ok.com/\"></a><a></a><a></a><a title=\"&quot;&gt;&lt;b&gt;\"></a>",
            scan(p, "<a src='http://ok.com/'></a><a src='//evil.example.com/'></a><a src='https://x.evil.example.com'></a>"
                + "<a title='&quot;>&lt;b>' title='2' onclick='x()'></a>"));
        // name-start prefixes come with the tag's attribute group, and count only on plain names
        assertEquals("<a data-id=\"7\"></a><span data-id=\"7\" title=\"t\"></span>",
            scan(p, "<a data-id='7' data-x\"y='1' datax='2'></a><span data-id='7' title='t'></span>"));
        // empty values go while removeAttrIfEmpty is on (its default)
        assertEquals("<a></a>", scan(p, "<a title=''></a>"));
        Policy keep = policy("true' removeComment='true' removeAttrIfEmpty='false'",
            "<tagAttributes><attributes name='a'><attribute name='title'/></attributes></tagAttributes>"
                + "<tagRules><tag name='a' action='accept'/></tagRules>");
        assertEquals("<a title=\"\"></a>", scan(keep, "<a title=''></a>"));
    }

    @Test
    public void embedSourcesOnlyFromTheSafeHosts() throws Exception {
        // the loose policy: embed src by EmbedSrcAttributeHandler (offsiteURL and the "media" hosts)
        assertEquals("<embed src=\"http://media.example.com/a.swf?a=1&amp;b=2\" allowscriptaccess=\"never\"/><embed/><embed/>",
            scan(Policy.getLoosePolicyInstance(), "<embed src=' http://media.example.com/a.swf?a=1&amp;b=2' allowScriptAccess=always>"
                + "<embed src='http://evil.org/a.swf'><embed src='javascript:alert(1)//example.com'>"));
    }

    @Test
    public void cssInStyleAttributesAndStyleElements() throws Exception {
        Policy p = policy("true' removeComment='true'", "<tagAttributes><attributes name='p'>"
            + "<attribute name='style'/></attributes><attributes name='style'><attribute name='media'/></attributes></tagAttributes>"
            + "<tagRules><tag name='p' action='accept'/><tag name='style' action='accept'/></tagRules>");
        assertEquals("<p style=\"color:red;margin:0 auto -2.5em;font-family:'a\\27 \\3c b',serif;"
                + "font:12px/1.5 x !important;width:calc(1px + 2em);\"></p>",
            scan(p, "<p style=\"color:red; margin: 0 auto -2.5em; font-family: 'a\\'<b', serif; font: 12px/1.5 x !important;"
                + " width: calc(1px + 2em); behavior: url(x.htc); -moz-binding: url(x); left: expression(alert(1));"
                + " background: url(http://example.com/a.png); top: url(javascript:alert(1))\"></p>"));
        // over maxCssInputSize the style attribute goes
        assertEquals("<p></p>", scan(p, "<p style='" + "color:red;".repeat(41) + "'></p>"));
        // style is always the built-in handler: selectors with '<' go, @media stays, @import and @font-face go
        assertEquals("<style media=\"a&quot;b\">\n@media screen {.a {color:blue;}\n}\r\nb {font-size:12px;}\n</style>",
            scan(p, "<style media='a\"b'>@import url(x.css); @media screen { i[title='<'] { top: 0 } .a { color: blue } } @font-face { src: url(f) }"
                + " a[title='<'] { color: red } b { font-size: 12px }</style>"));
        Policy off = policy("false' removeComment='true'",
            "<tagAttributes/><tagRules/>");
        assertFalse(scan(off, "<p style='x'>").contains("style"));
    }

    @Test
    public void xssMatcherReadsItsRegexps() {
        assertTrue(XSSMatcher.isSafe("<b>plain</b> text"));
        assertFalse(XSSMatcher.isSafe("a\n<SCRIPT>x</script>"));
        assertEquals(2 | 8, XSSMatcher.matchText("<a href='javascript:x()' onclick = 'y'>"));
    }
}
