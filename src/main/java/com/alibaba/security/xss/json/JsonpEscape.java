/*
 * Splits JSONP text into a callback name and a JSON body, escapes each part, and rebuilds the
 * call. Parsing always tries the regex parser first. Only when that fails and fast mode is
 * switched off in the default config does it retry with the raw parser. escapeJsonp HTML-escapes
 * the callback, while doFilter passes it through a JsonpFunctionFilter. Both JSON-escape the body
 * and return null when parsing or escaping yields null. Null options fall back to process-wide
 * defaults held in volatile fields and changed through synchronized setters.
 */
package com.alibaba.security.xss.json;

import com.alibaba.security.parser.jsonp.Jsonp;
import com.alibaba.security.parser.jsonp.JsonpParser;
import com.alibaba.security.parser.jsonp.ParseException;
import com.alibaba.security.parser.jsonp.raw.RawJsonpParser;
import com.alibaba.security.parser.jsonp.regex.RegexJsonpParser;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;
import com.alibaba.security.util.StringUtils;
import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class JsonpEscape {
    private static final Logger logger = Logger.getLogger(JsonpEscape.class.getName());
    /**
     * Matches an identifier, optional whitespace, a parenthesised body, then whitespace and any
     * number of semicolons. DOTALL lets the body span lines, and the greedy body runs to the last
     * ')'. For example, "cb ({\"a\":1});" matches with "cb" as group 1.
     */
    private static final Pattern JSONP_PATTERN = Pattern.compile("^([a-zA-Z_$][0-9a-zA-Z_$]*)[\\s]*\\((.*)\\)[\\s]*[;]*$", Pattern.DOTALL);

    private static final JsonpParser REGEX_JSONP_PARSER = new RegexJsonpParser();
    private static final JsonpParser RAW_JSONP_PARSER = new RawJsonpParser();

    private static volatile HtmlEscapeType defaultHtmlEscapeType = HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL;
    private static volatile HtmlEscapeLevel defaultHtmlEscapeLevel = HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT;
    private static volatile JsonEscapeType defaultJsonEscapeType = JsonEscapeType.ESCAPE_HTML;
    private static volatile JsonEscapeLevel defaultJsonEscapeLevel = JsonEscapeLevel.LEVEL_1_BASIC_ESCAPE_SET;
    private static final JsonpFunctionFilter FUNCTION_FILTER = new JsonpFunctionFilterImpl();
    /**
     * Set once in the static block below. It stays true unless the config sets
     * security.xss.jsonp.parsing.fast to "false", compared after trimming and ignoring case.
     */
    private static boolean FAST = true;

    static {
        // A missing config resource leaves FAST true. The stream is closed in finally whether or
        // not loading fails.
        InputStream is = ResourceUtil.getDefaultConfigInputStream();
        try {
            Properties props = new Properties();
            if(is != null) {
                props.load(is);
                if ("false".equalsIgnoreCase(props.getProperty("security.xss.jsonp.parsing.fast", "true").trim())) {
                    FAST = false;
                    logger.log(Level.WARNING, "Now this process performs formally as a real parsing, or be more predict, parsing after tokenizing and lexing.");
                }
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Fail to load the configuration files of jsonp parsing. Fast parsing mode is now configured by default.");
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * A quick shape test with the pattern, separate from the parsers that parseJsonp uses.
     */
    static boolean isJsonp(String text) {
        if (text == null) {
            return false;
        }
        return JSONP_PATTERN.matcher(text).matches();
    }

    public static Jsonp parseJsonp(String text) {
        // Both null and empty text give null without any parser being run.
        if (StringUtils.isEmpty(text)) {
            return null;
        }

        Jsonp jsonp = null;
        try {
            jsonp = REGEX_JSONP_PARSER.parse(text);
        } catch(ParseException e){
            // In fast mode the regex failure is only logged, and null is returned because jsonp is
            // still unset.
            if (!FAST) {
                try {
                    // When the raw parser succeeds, its result is returned, though the regex
                    // parser's error is still logged below.
                    jsonp = RAW_JSONP_PARSER.parse(text);
                } catch (Exception e2) {
                    logger.warning(e2.getMessage());
                    return null;
                } catch (Throwable err) {
                    logger.warning(err.getMessage());
                    return null;
                }
            }
            logger.warning(e.getMessage());
        }

        return jsonp;
    }

    public static String escapeJsonp(String text){
        // All four options are null, so the current defaults apply to both the callback and the
        // body.
        return escapeJsonp(text, null, null, null, null);
    }

    public static String escapeJsonp(String text, HtmlEscapeType htmlEscapeType, HtmlEscapeLevel htmlEscapeLevel, JsonEscapeType jsonEscapeType, JsonEscapeLevel jsonEscapeLevel){
        if (text == null){
            return null;
        }
        // Each default is read once here, so a setter running later during this call does not
        // change its result.
        htmlEscapeType = htmlEscapeType == null? defaultHtmlEscapeType: htmlEscapeType;
        htmlEscapeLevel = htmlEscapeLevel == null? defaultHtmlEscapeLevel: htmlEscapeLevel;
        jsonEscapeType = jsonEscapeType == null? defaultJsonEscapeType: jsonEscapeType;
        jsonEscapeLevel = jsonEscapeLevel == null? defaultJsonEscapeLevel: jsonEscapeLevel;

        Jsonp jsonp = parseJsonp(text);
        if (jsonp == null){
            return null;
        } else {
            // The callback is HTML-escaped as text, not reduced to identifier characters as
            // doFilter does.
            String escapedCallback = HtmlEscape.escapeHtml(jsonp.getCallback(), htmlEscapeType, htmlEscapeLevel);
            String escapedJson = JsonEscape.escapeJson(jsonp.getJson(), jsonEscapeType, jsonEscapeLevel);
            jsonp.setCallback(escapedCallback);
            jsonp.setJson(escapedJson);
            // The parsed Jsonp object is updated in place and toString reassembles it. A null
            // escaped body makes the whole result null, even when the callback escaped fine.
            return escapedJson == null ? null : jsonp.toString();
        }
    }

    public static String doFilter(String text){
        return doFilter(text, FUNCTION_FILTER, null, null);
    }

    public static String doFilter(String text, JsonpFunctionFilter functionFilter, JsonEscapeType jsonEscapeType, JsonEscapeLevel jsonEscapeLevel){
        if (text == null){
            return null;
        }
        jsonEscapeType = jsonEscapeType == null? defaultJsonEscapeType: jsonEscapeType;
        jsonEscapeLevel = jsonEscapeLevel == null? defaultJsonEscapeLevel: jsonEscapeLevel;

        Jsonp jsonp = parseJsonp(text);
        if (jsonp == null){
            return null;
        } else {
            String escapedCallback = functionFilter.doFilter(jsonp.getCallback());
            String escapedJson = JsonEscape.escapeJson(jsonp.getJson(), jsonEscapeType, jsonEscapeLevel);
            jsonp.setCallback(escapedCallback);
            jsonp.setJson(escapedJson);
            return escapedJson == null ? null : jsonp.toString();
        }
    }

    /**
     * A null argument is stored as given, and later calls that leave the option unset then pass
     * null to the escaper.
     */
    public static synchronized void setDefaultJsonEscapeType(JsonEscapeType defaultEscapeType) {
        JsonpEscape.defaultJsonEscapeType = defaultEscapeType;
    }

    public static synchronized void setDefaultJsonEscapeLevel(JsonEscapeLevel defaultEscapeLevel) {
        JsonpEscape.defaultJsonEscapeLevel = defaultEscapeLevel;
    }

    public static synchronized void setDefaultHtmlEscapeType(HtmlEscapeType defaultEscapeType) {
        JsonpEscape.defaultHtmlEscapeType = defaultEscapeType;
    }

    public static synchronized void setDefaultHtmlEscapeLevel(HtmlEscapeLevel defaultEscapeLevel) {
        JsonpEscape.defaultHtmlEscapeLevel = defaultEscapeLevel;
    }

}
