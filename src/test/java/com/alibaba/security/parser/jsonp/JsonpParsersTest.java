/*
 * Compares the two JSONP parsers on accepted and refused input. An accepted text is split into
 * callback and JSON body, and toString rejoins them as callback(json). RegexJsonpParser accepts
 * less; RawJsonpParser also skips comments and whitespace and allows '$' in names.
 */
package com.alibaba.security.parser.jsonp;

import com.alibaba.security.parser.jsonp.raw.RawJsonpParser;
import com.alibaba.security.parser.jsonp.regex.RegexJsonpParser;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class JsonpParsersTest {

    /**
     * Each text must throw ParseException; a text that parses fails the test with that text as the
     * message.
     */
    private static void assertRefused(JsonpParser parser, String... texts) {
        for (String text : texts) {
            try {
                parser.parse(text);
                fail(text);
            } catch (ParseException expected) {
                // refused
            }
        }
    }

    @Test
    public void regexParser() throws ParseException {
        JsonpParser parser = new RegexJsonpParser();
        // The callback may hold dots, an underscore and digits and be followed by a space;
        // trailing semicolons are dropped, and a ')' inside a JSON string does not end the body.
        Jsonp jsonp = parser.parse("a.cb_1 ([{\"a\":\"(x)\"}]) ;;");
        assertEquals("a.cb_1", jsonp.getCallback());
        assertEquals("[{\"a\":\"(x)\"}]", jsonp.getJson());
        // The constructor that takes text lets parse() run without an argument on the stored text.
        assertEquals("cb({})", new RegexJsonpParser("cb({})").parse().toString());
        assertEquals("cb({\n})", parser.parse("cb({\n});").toString());
        // Empty text gives null rather than an exception.
        assertNull(parser.parse(""));
        // Refused: a one-char callback, a '$', a leading comment, trailing text, and brackets in
        // place of parentheses.
        assertRefused(parser, "c({})", "$cb({})", "/**/cb({})", "cb({}) x", "cb[{}]");
    }

    @Test
    public void rawParser() throws ParseException {
        JsonpParser parser = new RawJsonpParser();
        assertEquals("cb({})", parser.parse("/**/cb({})").toString());
        assertEquals("cb({\n\"a\":1\n})", parser.parse(" cb\t( {\n\"a\":1\n} ) ;\r\n;").toString());
        // A '#' line, a '//' line and a block comment between the name and '(' are all skipped.
        assertEquals("c({})", parser.parse("# x\n// y\r\nc/* z */({})").toString());
        // Braces and an escaped quote inside a JSON string do not affect nesting, so the body ends
        // at the brace matching the first one.
        Jsonp jsonp = parser.parse("$a.b1({\"a\":\"}\\\"{\",\"b\":{\"c\":{}}})");
        assertEquals("$a.b1", jsonp.getCallback());
        assertEquals("{\"a\":\"}\\\"{\",\"b\":{\"c\":{}}}", jsonp.getJson());
        assertEquals("cb({})", new RawJsonpParser("cb({})").parse().toString());
        assertNull(parser.parse(null));
        // Refused: an array body, an unbalanced brace inside, text after the call, a missing or
        // digit-led callback, missing parentheses, an unclosed call, an unclosed comment and an
        // unclosed string.
        assertRefused(parser, "cb([1])", "cb({)", "cb({})x", "({})", "1cb({})", "cb{}", "cb({}", "/* cb({})", "cb({\"}\")");
    }
}
