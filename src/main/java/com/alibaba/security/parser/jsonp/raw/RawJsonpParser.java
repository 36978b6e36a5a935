/*
 * Reads a JSONP call and returns the callback name and the object body as raw substrings, without
 * checking the JSON inside the braces. parse walks the text once with a single position. skip
 * moves past blanks and comments before each token. The symbol scan reads the callback, expect
 * consumes '(' and ')', and endOfObject finds the brace that closes the body. Every failure comes
 * from expected, which names the token it wanted through tokenImage from RawJsonpParserConstants.
 */
package com.alibaba.security.parser.jsonp.raw;

import com.alibaba.security.parser.jsonp.Jsonp;
import com.alibaba.security.parser.jsonp.JsonpParser;
import com.alibaba.security.parser.jsonp.ParseException;
import com.alibaba.security.util.StringUtils;

/**
 * Parses JSONP token by token: {@code SYMBOL "(" "{" ... "}" ")"}, then optional ';'. Comments
 * ({@code //}, {@code #} to the end of the line, {@code /* ... *}{@code /}) and whitespace are
 * skipped between tokens. The body is an object: its braces are counted outside double-quoted
 * strings. It keeps no state between calls, so one instance may be shared by all threads.
 */
public class RawJsonpParser implements JsonpParser, RawJsonpParserConstants {

    /**
     * The text that parse() reads. It is null when the no-argument constructor is used, and then
     * parse() returns null.
     */
    private final String text;

    public RawJsonpParser() {
        this(null);
    }

    public RawJsonpParser(String text) {
        this.text = text;
    }

    @Override
    public Jsonp parse() throws ParseException {
        return parse(text);
    }

    /**
     * Null or empty text gives null.
     */
    @Override
    public Jsonp parse(String text) throws ParseException {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        // The callback must start with an ASCII letter, '_' or '$', and may go on with letters,
        // digits and '.'. For example, "jQuery.cb_1({})" gives the callback "jQuery.cb_1". A
        // non-ASCII first letter reads nothing here.
        int pos = skip(text, 0);
        int start = pos;
        if (pos < text.length() && isSymbolStart(text.charAt(pos))) {
            pos++;
            while (pos < text.length() && isSymbolPart(text.charAt(pos))) {
                pos++;
            }
        }
        // No symbol character was read. For example, "({})" fails here with column 1.
        if (pos == start) {
            throw expected(text, pos, SYMBOL);
        }
        String callback = text.substring(start, pos);
        pos = expect(text, skip(text, pos), '(', LPAREN);
        int bodyStart = skip(text, pos);
        if (bodyStart >= text.length() || text.charAt(bodyStart) != '{') {
            throw expected(text, bodyStart, BRACE_OPEN);
        }
        // The body runs from the '{' to its matching '}', both included, and is kept verbatim.
        // Comments inside it are not skipped, so a brace inside a comment in the body still counts
        // toward the depth.
        pos = endOfObject(text, bodyStart);
        String json = text.substring(bodyStart, pos);
        pos = expect(text, skip(text, pos), ')', RPAREN);
        pos = skip(text, pos);
        // Any number of ';' may follow, with blanks or comments between them, so "cb({}) ; ;"
        // parses.
        while (pos < text.length() && text.charAt(pos) == ';') {
            pos = skip(text, pos + 1);
        }
        // Any other leftover text is an error. For "cb({})x" the position is 6, which is reported
        // as column 7.
        if (pos < text.length()) {
            throw expected(text, pos, EOF);
        }
        return new Jsonp(callback, json);
    }

    private static boolean isSymbolStart(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c == '_' || c == '$';
    }

    private static boolean isSymbolPart(char c) {
        return isSymbolStart(c) || c >= '0' && c <= '9' || c == '.';
    }

    /**
     * The position after the '}' that closes the '{' at {@code pos}.
     */
    private static int endOfObject(String text, int pos) throws ParseException {
        // Depth starts at 0 and the first '{' raises it to 1. Only double quotes open a string;
        // single quotes are ordinary characters.
        int depth = 0;
        boolean inString = false;
        for (int i = pos; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inString) {
                if (c == '\\') {
                    // A backslash inside a string skips the next character, so \" does not end the
                    // string.
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        // The text ended before the depth came back to 0. The error then reports end of input at
        // column length + 1.
        throw expected(text, text.length(), BRACE_CLOSE);
    }

    private static int expect(String text, int pos, char c, int kind) throws ParseException {
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw expected(text, pos, kind);
        }
        return pos + 1;
    }

    /**
     * The position of the next token: whitespace and comments skipped.
     */
    private static int skip(String text, int pos) throws ParseException {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == '\n') {
                pos++;
            } else if (c == '#' || text.startsWith("//", pos)) {
                while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r') {
                    pos++;
                }
            } else if (text.startsWith("/*", pos)) {
                int end = text.indexOf("*/", pos + 2);
                if (end < 0) {
                    throw new ParseException("Unterminated " + tokenImage[C_MULTILINE_COMMENT] + " at column " + (pos + 1));
                }
                pos = end + 2;
            } else {
                break;
            }
        }
        return pos;
    }

    private static ParseException expected(String text, int pos, int kind) {
        // Columns are 1-based. The character found is shown in double quotes, or the end-of-input
        // image when pos is past the end.
        String found = pos < text.length() ? "\"" + text.charAt(pos) + "\"" : tokenImage[EOF];
        return new ParseException("Encountered " + found + " at column " + (pos + 1) + ". Was expecting: " + tokenImage[kind]);
    }
}
