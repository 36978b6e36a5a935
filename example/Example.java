/*
 * Runs each part of the library once on fixed sample inputs and prints what every call returns to
 * standard output. main runs four static sections in turn: escaping and filtering, URL checks,
 * data masking and rich-text filtering. Each section builds its own objects, so no section depends
 * on another's results. The URL and masking sections each catch only the one exception they expect
 * from a refused request, so any other failure ends the run before the later sections.
 */
import com.alibaba.security.mask.DataMaskConfiguration;
import com.alibaba.security.mask.DataMaskingTool;
import com.alibaba.security.mask.DataMaskingToolImpl;
import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.Scenario;
import com.alibaba.security.mask.exception.CompleteTextNotAllowedException;
import com.alibaba.security.SecurityToolImpl;
import com.alibaba.security.net.SecurityNetHooksProvider;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.SafeUrlChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;
import com.alibaba.security.url.safeurl.SafeUrlCheckerImpl;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;

import java.net.Socket;

/**
 * Calls the library's public classes as a caller would and prints what they return. How to run
 * it: see the README.
 */
public class Example {

    /**
     * main declares throws Exception and catches nothing, so an exception from an earlier section
     * skips every section after it.
     */
    public static void main(String[] args) throws Exception {
        escaping();
        urlSafety();
        masking();
        richtext();
    }

    /** Escaping, JSONP, entities, URL rebuilding, shell and path filters, CSRF tokens. */
    static void escaping() throws Exception {
        // The implementation is created directly, and this one instance serves every escape call
        // in the section.
        com.alibaba.security.xss.XssEscape xss = new com.alibaba.security.xss.XssEscapeImpl();
        // This one input holds single and double quotes, '<', '>' and '&', and the three HTML and
        // XML escapers all use it so their outputs can be compared.
        String html = "<a href='x'>&\"";
        System.out.println("escapeHtml: " + xss.escapeHtml(html));
        System.out.println("escapeHtmlWithoutAmpersand: " + xss.escapeHtmlWithoutAmpersand(html));
        System.out.println("escapeXml: " + xss.escapeXml(html));
        System.out.println("escapeJavaScript: " + xss.escapeJavaScript("</script>"));
        System.out.println("escapeJson(text): " + xss.escapeJson("a\"<b>"));
        // This overload is given a JSON document rather than plain text, with ESCAPE_HTML as the
        // escape type and null as its last argument.
        System.out.println("escapeJson(json, ESCAPE_HTML): " + xss.escapeJson("{\"a\":\"<b>&\"}",
                com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML, null));
        // Three kinds of URI are passed: an absolute URL with an upper-case scheme and percent
        // escapes in its path and query, a relative path, and a javascript: URI. The next
        // statement prints the schemes the escaper allows.
        System.out.println("escapeUri: " + xss.escapeUri("HTTP://a.com/a%20b?q=x%20y#top")
                + " | " + xss.escapeUri("page.html") + " | " + xss.escapeUri("javascript:alert(1)"));
        System.out.println("allowed schemes: " + xss.listUriAllowedProtocols());

        com.alibaba.security.xss.JsonpXssFilter jsonp = new com.alibaba.security.xss.JsonpXssFilterImpl();
        // There are two JSONP inputs: a plain callback call, and one with a leading empty comment,
        // a '$' in the callback name and line breaks inside the object, which is labelled as the
        // raw-parser case.
        System.out.println("JSONP filter: " + jsonp.filter("cb({\"a\":\"<b>\"});"));
        System.out.println("JSONP filter (raw parser): " + jsonp.filter("/**/$cb({\n\"a\":\"<b>\"\n})"));
        System.out.println("escapeJsonp: " + jsonp.escapeJsonp("cb({\"a\":\"<b>\"})"));

        // HTML40.escape is given '<', a non-ASCII letter and an apostrophe, while
        // XML.getEntityString looks up a single apostrophe on its own.
        System.out.println("HtmlFastEntities: " + com.alibaba.security.codec.HtmlFastEntities.HTML40.escape("<é>'")
                + " " + com.alibaba.security.codec.HtmlFastEntities.XML.getEntityString('\''));
        // The query holds a double quote and '>', so the output shows how characters that could
        // end an attribute come back after rebuilding.
        System.out.println("URL rebuilt: " + new com.alibaba.security.codec.URLRebuilderImpl().rebuild("http://a.com/?q=\"><x>"));
        com.alibaba.security.cli.CLIFilter cli = new com.alibaba.security.cli.CLIFilterImpl();
        // Each shell helper gets a string with a character the shell treats specially: an
        // apostrophe, then ';' and '*', then a space and ';'.
        System.out.println("shell: " + cli.escapeShellArg("it's") + " | " + cli.escapeShellCmd("ls; rm *")
                + " | " + cli.filter("a b;c"));
        com.alibaba.security.path.PathFilter path = new com.alibaba.security.path.PathFilterImpl();
        // A plain relative path and a percent-encoded '../' traversal are filtered one after the
        // other.
        System.out.println("path: " + path.doFilter("img/a.png") + " | " + path.doFilter("%2e%2e/etc/passwd"));
        // Both generators are reached through their static instance fields, not constructed.
        System.out.println("CSRF tokens: " + com.alibaba.security.csrf.CSRFTokenGeneratorByUUIDImpl.instance.genUniqueToken()
                + " " + com.alibaba.security.csrf.FastCSRFTokenGeneratorImpl.instance.genUniqueToken());
    }

    /** Safe-URL allow list, SSRF pre-flight check, initialize(). */
    static void urlSafety() throws Exception {
        // The allow-list checker is reached through its holder class's static instance, not
        // constructed.
        SafeUrlChecker safeUrl = SafeUrlCheckerImpl.SafeUrlCheckerHolder.instance;
        // The inputs are a plain host, the same name used as a subdomain of another domain, a
        // path-only URL, a protocol-relative URL and a javascript: URL with an encoded line break.
        // Each URL is printed with both its allow-list result and its strict-strategy result.
        for (String url : new String[]{"https://www.example.com/a", "https://example.com.evil.org/", "/home",
                "//evil.org/", "javascript://example.com/%0aalert(1)"}) {
            System.out.println("safe url " + url + ": inWhiteList=" + safeUrl.inWhiteList(url)
                    + " strict=" + safeUrl.getSafeUrlWithStrictStrategy(url));
        }
        SSRFChecker ssrf = new SSRFCheckerImpl();
        // The pre-flight inputs cover IPv4 loopback with a port, the name localhost, a link-local
        // address, an IPv6 unique-local address and an address from a documentation range.
        for (String url : new String[]{"http://127.0.0.1:8080/admin", "http://localhost/", "http://169.254.169.254/",
                "http://[fd00::1]/", "http://198.51.100.7/"}) {
            System.out.println("ssrf pre-flight " + url + ": " + ssrf.checkUrlWithoutConnection(url));
        }
        // initialize() runs before the custom hook is started and the socket is opened, and the
        // next statement prints whether the hook registry reports itself installed.
        new SecurityToolImpl().initialize();
        System.out.println("initialize(): net hooks installed " + SecurityNetHooksProvider.Registry.isInstalled());
        // The hook is started for the same address and port the socket then connects to, so that
        // connection attempt is the one the catch below expects to be refused.
        ssrf.startCustomNetHookWithExpirationCache("http://127.0.0.2:8080/");
        try {
            // Only SSRFUnsafeConnectionException is caught. If the connection succeeds, the socket
            // is closed and nothing is printed; any other IOException, such as no listener on the
            // port, propagates out of main.
            new Socket("127.0.0.2", 8080).close();
        } catch (SSRFUnsafeConnectionException e) {
            System.out.println("connect to 127.0.0.2:8080 refused before connecting: " + e.getMessage());
        }
    }

    /** Data masking. */
    static void masking() throws Exception {
        DataMaskingTool tool = new DataMaskingToolImpl();
        // Each row holds a data type followed by its sample text. The loop casts both cells, so a
        // row in the wrong order fails with ClassCastException. The last row tests an empty name.
        Object[][] data = {
                {DataType.NickName, "moonwalker"},
                {DataType.Name, "张三丰"},
                {DataType.Name, "欧阳娜娜"},
                {DataType.Name, "Alice"},
                {DataType.Phone, "0571-88886666"},
                {DataType.Phone, "88886666"},
                {DataType.MobilePhone_Web_Cn, "13912345678"},
                {DataType.Address, "浙江省杭州市西湖区文三路90号"},
                {DataType.Address, "深圳南山区科技园"},
                {DataType.Address, "上海市浦东新区世纪大道100号"},
                {DataType.Email_SMS, "zhangsan@example.com"},
                {DataType.Email_Web, "zhangsan@example.com"},
                {DataType.Email, "zhangsan@example.com"},
                {DataType.DebitCard, "6222021234567890123"},
                {DataType.IDCardNo, "330106199001011234"},
                {DataType.Postcode, "310000"},
                {DataType.Name, ""},
        };
        for (Object[] d : data) {
            System.out.println("mask " + d[0] + " \"" + d[1] + "\" -> \""
                    + tool.mask((DataType) d[0], Scenario.Guest, (String) d[1]) + "\"");
        }
        // With full set to true, the result for the Auth scenario is printed as it comes back.
        System.out.println("full text, Auth: " + tool.mask(DataType.IDCardNo,
                Scenario.Auth, "330106199001011234", true));
        // The same request under Guest is expected to throw. If it returns instead, its value is
        // discarded and nothing is printed.
        try {
            tool.mask(DataType.IDCardNo, Scenario.Guest, "330106199001011234", true);
        } catch (CompleteTextNotAllowedException e) {
            System.out.println("full text, Guest: " + e.getMessage());
        }
        // The configuration form takes the data first. Here the phone number is padded with spaces
        // and full is false, and a ValidationNotSupportedException from this overload is not
        // caught.
        System.out.println("by configuration: " + tool.mask(" 13912345678 ", new DataMaskConfiguration(
                DataType.MobilePhone_Web_Cn, Scenario.Login, false)));
    }

    /** Rich-text HTML filter. */
    static void richtext() throws Exception {
        com.alibaba.security.xss.RichtextFilter filter = new com.alibaba.security.xss.RichtextFilterImpl();
        // The input mixes an event handler, mis-nested b and i tags, an entity, bare quotes, a
        // script element, a javascript: link, an ordinary link with target, an inline style
        // holding expression() and a font list, a style element with a behavior property and an
        // @import, an img with onerror, and a comment.
        String html = "<div onclick=\"steal()\">Hello <b><i>rich</b> text</i> &amp; \"quotes\""
                + "<script>alert(document.cookie)</script>"
                + "<a href=\"javascript:alert(1)\">bad link</a> <a href=\"https://example.com/?a=1&amp;b=2\" target=\"_blank\">good link</a>"
                + "<p style=\"width: expression(alert(1)); color: #336699; font-family: 'Arial', serif\">styled</p>"
                + "<style>p > b { color: red; behavior: url(x.htc) } @import url(evil.css);</style>"
                + "<img src=\"/logo.png\" onerror=\"alert(1)\"><!-- a comment --></div>";
        System.out.println("input:       " + html);
        // The same input goes through richtext and then through a scanner built from the internal
        // strict policy, so the two outputs can be compared.
        System.out.println("richtext:    " + filter.richtext(html));
        System.out.println("fastRichtext (no tag): " + filter.fastRichtext("2 > 1 & \"ok\""));
        com.alibaba.security.xss.richtext.XppScanner strict = filter.getXppScannerInstanceByInternalDefinePolicy(
                com.alibaba.security.xss.richtext.RichtextPolicy.STRICT_POLICY);
        System.out.println("strict:      " + strict.scan(html));

        com.alibaba.security.xss.richtext.RemoveHandlerXssXppScanner scanner =
                new com.alibaba.security.xss.richtext.RemoveHandlerXssXppScanner(
                        com.alibaba.security.xss.richtext.Policy.getLoosePolicyInstance());
        // The same input is scanned before and after the handler for b is removed, so the two
        // printed lines show the handler's effect.
        scanner.addTagHandler("b", new com.alibaba.security.xss.richtext.handler.JavaScriptDefaultHandler());
        System.out.println("b dropped by a handler: " + scanner.scan("<p>keep <b>drop</b></p>"));
        scanner.removeTagHandler("b");
        System.out.println("handler removed:        " + scanner.scan("<p>keep <b>drop</b></p>"));
    }
}
