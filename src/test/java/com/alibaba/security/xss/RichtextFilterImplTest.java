/*
 * Tests RichtextFilterImpl with policy files. richtext and fastRichtext clean the same markup with
 * the default loose policy, and differ only on text without '<'. Scanners come from the built-in
 * loose and strict policies, from a class-path policy path, or from a policy stream.
 */
package com.alibaba.security.xss;

import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.RichtextPolicy;
import com.alibaba.security.xss.richtext.XppScanner;
import com.alibaba.security.xss.richtext.XssXppScanner;
import org.junit.Test;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RichtextFilterImplTest {
    private final RichtextFilter filter = new RichtextFilterImpl();

    /** The default scanner (no security/custom-xss.xml here, so the loose policy). */
    @Test
    public void richtextCleansWithTheLoosePolicy() {
        // The input mixes an event handler, a CSS expression, a script block, a javascript: link,
        // a safe link with an entity, a style block with a behavior rule, misnested tags and a
        // comment.
        String html = "<p onclick=\"steal()\" style=\"color: red; width: expression(alert(1))\">Tom &amp; \"Jerry\""
            + "<script>alert(1)</script><a href=\"javascript:alert(1)\">x</a> <a href=\"http://example.com/?a=1&amp;b=2\">y</a>"
            + "<style>p > b { color: #f00; behavior: url(x.htc) }</style><b><i>bold</b>!</i><!-- note --></p>";
        // All of those are dropped except the safe link and the color rules. #f00 becomes
        // rgb(255,0,0), and the misnested <b><i>bold</b>!</i> is rebalanced into
        // <b><i>bold</i></b><i>!</i>.
        String expected = "<p style=\"color:red;\">Tom &amp; &quot;Jerry&quot;<a>x</a> <a href=\"http://example.com/?a=1&amp;b=2\">y</a>"
            + "<style>\np > b {color:rgb(255,0,0);}\n</style><b><i>bold</i></b><i>!</i></p>";
        assertEquals(expected, filter.richtext(html));
        assertEquals(expected, filter.fastRichtext(html));
        // fastRichtext hands back text without '<' as it is; richtext escapes it
        assertEquals("a & \"b\"", filter.fastRichtext("a & \"b\""));
        assertEquals("a &amp; &quot;b&quot;", filter.richtext("a & \"b\""));
        assertEquals(null, filter.richtext(null));
        // The quoted type attribute on the style tag is dropped, while the rule is kept in
        // normalised form.
        assertEquals("<style>\nh1 {color:blue;}\n</style>",
            filter.richtext("<style type='\"onload=\"alert(1)'>h1{color:blue}</style>"));
        // Empty input comes back as an empty string.
        assertEquals("", filter.fastRichtext(filter.getXppScannerInstance(), ""));
    }

    /** Scanners on the shipped policies, on a policy path and on a policy stream. */
    @Test
    public void scannersOnShippedAndCustomPolicies() throws Exception {
        // The class attribute, img, inline style and iframe show how the policies differ: loose
        // keeps all but the iframe, and strict keeps only div and b.
        String html = "<div class=\"c\"><img src=\"/a.png\" alt=\"a\"><b style=\"color:red\">b</b><iframe>x</iframe></div>";
        XppScanner loose = filter.getXppScannerInstanceByInternalDefinePolicy(RichtextPolicy.LOOSE_POLICY);
        // The loose scanner writes img self-closed and ends each inline style declaration with
        // ';'.
        assertEquals("<div class=\"c\"><img src=\"/a.png\" alt=\"a\"/><b style=\"color:red;\">b</b></div>", loose.scan(html));
        XppScanner strict = filter.getXppScannerInstanceByInternalDefinePolicy(RichtextPolicy.STRICT_POLICY);
        assertEquals("<div><b>b</b></div>", strict.scan(html));
        // the caller's policy is looked up from the class path root, never next to Policy
        assertNull(filter.getXppScannerInstanceByInternalDefinePolicy(RichtextPolicy.CUSTOM_POLICY));

        // The path is resolved on the class path, and this policy keeps only b.
        XppScanner custom = filter.getXppScannerInstanceByCustomPolicy("richtext/test-xss.xml");
        assertEquals("<b>b</b>", custom.scan(html));
        // a path with nothing behind it gives the loose policy
        assertEquals(loose.scan(html), filter.getXppScannerInstanceByCustomPolicy("richtext/none.xml").scan(html));

        // The leading slash makes the lookup start at the class-path root. The stream is closed in
        // finally after Policy has read it.
        InputStream is = getClass().getResourceAsStream("/richtext/test-xss.xml");
        try {
            assertEquals("<b>b</b>", new XssXppScanner(Policy.getCustomerPolicyInstance(is)).scan(html));
        } finally {
            is.close();
        }
    }
}
