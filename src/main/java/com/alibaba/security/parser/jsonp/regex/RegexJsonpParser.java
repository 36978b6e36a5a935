package com.alibaba.security.parser.jsonp.regex;

import com.alibaba.security.parser.jsonp.Jsonp;
import com.alibaba.security.parser.jsonp.JsonpParser;
import com.alibaba.security.parser.jsonp.ParseException;
import com.alibaba.security.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexJsonpParser implements JsonpParser {
    /**
     * Callback name must start with a letter or underscore and be at least two chars, e.g.
     * "cb(...)"; the greedy group 2 takes everything between the first "(" and the last ")", line
     * breaks too, and trailing whitespace and semicolons are allowed.
     */
    private static final Pattern JSONP_PATTERN =
            Pattern.compile("^([a-zA-Z_][0-9a-zA-Z_.]*[0-9a-zA-Z_]+)[\\s]*\\((.*)\\)[\\s]*[;]*$", Pattern.DOTALL);
    private String text;

    public RegexJsonpParser(){}

    public RegexJsonpParser(String text){
        this.text = text;
    }

    @Override
    public Jsonp parse() throws ParseException {
        // Uses the constructor text; with the no-arg constructor it is null, so this returns null.
        return this.parse(text);
    }

    @Override
    public Jsonp parse(String text) throws ParseException {
        // Empty or null input returns null instead of throwing.
        if (StringUtils.isEmpty(text)){
            return null;
        }
        Jsonp jsonp = null;
        Matcher m =JSONP_PATTERN.matcher(text);
        if (m.find()){
            jsonp = new Jsonp(m.group(1), m.group(2));
        } else {
            throw new ParseException("Parsing error: the input text is not a jsonp string.");
        }
        return jsonp;
    }
}
