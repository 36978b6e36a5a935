/**
 * Calls the library's public classes as a caller would and prints what they return. How to run
 * it: see the README.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        escaping();
    }

    /** Escaping, JSONP, entities, URL rebuilding, shell and path filters, CSRF tokens. */
    static void escaping() throws Exception {
        com.alibaba.security.xss.XssEscape xss = new com.alibaba.security.xss.XssEscapeImpl();
        String html = "<a href='x'>&\"";
        System.out.println("escapeHtml: " + xss.escapeHtml(html));
        System.out.println("escapeHtmlWithoutAmpersand: " + xss.escapeHtmlWithoutAmpersand(html));
        System.out.println("escapeXml: " + xss.escapeXml(html));
        System.out.println("escapeJavaScript: " + xss.escapeJavaScript("</script>"));
        System.out.println("escapeJson(text): " + xss.escapeJson("a\"<b>"));
        System.out.println("escapeJson(json, ESCAPE_HTML): " + xss.escapeJson("{\"a\":\"<b>&\"}",
                com.alibaba.security.xss.json.JsonEscapeType.ESCAPE_HTML, null));
        System.out.println("escapeUri: " + xss.escapeUri("HTTP://a.com/a%20b?q=x%20y#top")
                + " | " + xss.escapeUri("page.html") + " | " + xss.escapeUri("javascript:alert(1)"));
        System.out.println("allowed schemes: " + xss.listUriAllowedProtocols());

        com.alibaba.security.xss.JsonpXssFilter jsonp = new com.alibaba.security.xss.JsonpXssFilterImpl();
        System.out.println("JSONP filter: " + jsonp.filter("cb({\"a\":\"<b>\"});"));
        System.out.println("JSONP filter (raw parser): " + jsonp.filter("/**/$cb({\n\"a\":\"<b>\"\n})"));
        System.out.println("escapeJsonp: " + jsonp.escapeJsonp("cb({\"a\":\"<b>\"})"));

        System.out.println("HtmlFastEntities: " + com.alibaba.security.codec.HtmlFastEntities.HTML40.escape("<é>'")
                + " " + com.alibaba.security.codec.HtmlFastEntities.XML.getEntityString('\''));
        System.out.println("URL rebuilt: " + new com.alibaba.security.codec.URLRebuilderImpl().rebuild("http://a.com/?q=\"><x>"));
        com.alibaba.security.cli.CLIFilter cli = new com.alibaba.security.cli.CLIFilterImpl();
        System.out.println("shell: " + cli.escapeShellArg("it's") + " | " + cli.escapeShellCmd("ls; rm *")
                + " | " + cli.filter("a b;c"));
        com.alibaba.security.path.PathFilter path = new com.alibaba.security.path.PathFilterImpl();
        System.out.println("path: " + path.doFilter("img/a.png") + " | " + path.doFilter("%2e%2e/etc/passwd"));
        System.out.println("CSRF tokens: " + com.alibaba.security.csrf.CSRFTokenGeneratorByUUIDImpl.instance.genUniqueToken()
                + " " + com.alibaba.security.csrf.FastCSRFTokenGeneratorImpl.instance.genUniqueToken());
    }

    /** Safe-URL allow list, SSRF pre-flight check, initialize(). */
    static void urlSafety() throws Exception {
    }

    /** Data masking. */
    static void masking() throws Exception {
    }

    /** Rich-text HTML filter. */
    static void richtext() throws Exception {
    }
}
