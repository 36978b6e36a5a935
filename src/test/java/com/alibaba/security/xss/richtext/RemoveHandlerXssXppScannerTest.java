package com.alibaba.security.xss.richtext;

import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;
import com.alibaba.security.xss.richtext.handler.JavaScriptDefaultHandler;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoveHandlerXssXppScannerTest {

    /** Adding and removing handlers changes what the next scan writes. */
    @Test
    public void handlersChangeTheNextScan() throws Exception {
        RemoveHandlerXssXppScanner scanner = new RemoveHandlerXssXppScanner(Policy.getLoosePolicyInstance());
        String html = "<b title=\"t\">x</b><script>y</script>";
        assertEquals("<b title=\"t\">x</b>", scanner.scan(html));

        // Tag names match in any case. Here b is added as "B" and removed as "b".
        assertTrue(scanner.addTagHandler("B", new JavaScriptDefaultHandler()));
        // The handler on b drops b with its content, and script goes as well, so nothing is left.
        assertEquals("", scanner.scan(html));
        assertTrue(scanner.removeTagHandler("b"));
        assertEquals("<b title=\"t\">x</b>", scanner.scan(html));
        // a handler tag without its handler goes, and its text is written escaped
        assertTrue(scanner.removeTagHandler("script"));
        assertEquals("<b title=\"t\">x</b>y", scanner.scan(html));

        // attributes are looked up in the tag's group ("common" for b)
        assertTrue(scanner.addAttributeHandler("b", "TITLE", new CountingHandler()));
        // The handler replaces the attribute's whole output. "t" has length 1, and the name is
        // written in lower case.
        assertEquals("<b data-title=\"1\">x</b>", scanner.scan("<b title=\"t\">x</b>"));
        assertTrue(scanner.removeAttributeHandler("b", "title"));
        assertEquals("<b title=\"t\">x</b>", scanner.scan("<b title=\"t\">x</b>"));

        // unknown tags, unknown attributes and null arguments change nothing
        assertFalse(scanner.addTagHandler("blink", new JavaScriptDefaultHandler()));
        assertFalse(scanner.removeTagHandler(null));
        // A null handler is refused and returns false.
        assertFalse(scanner.addAttributeHandler("b", "title", null));
        // onclick is not in b's attribute group, so there is nothing to attach the handler to.
        assertFalse(scanner.addAttributeHandler("b", "onclick", new CountingHandler()));
        assertFalse(scanner.removeAttributeHandler("b", "onclick"));
    }

    /** Writes the length of the value in place of the value. */
    private static class CountingHandler implements AttributeProcessHandler {
        /**
         * The handler writes straight into the tag's buffer, so it must write its own leading
         * space.
         */
        public void printAttribute(StringBuilder out, String name, String value, Attribute attr, Tag parent, Policy policy) {
            out.append(" data-").append(name).append("=\"").append(value.length()).append('"');
        }
    }
}
