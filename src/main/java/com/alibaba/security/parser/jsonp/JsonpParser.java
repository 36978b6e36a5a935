package com.alibaba.security.parser.jsonp;

public interface JsonpParser {

    /**
     * parse the given text to a jsonp object.
     *
     * @param text the text to be parsed.
     * @return a jsonp object representing the given text.
     */
    Jsonp parse(String text) throws ParseException;

    /**
     * parse the text that is passed to the constructor of each concrete implementation of this interface.
     *
     * @return a jsonp object representing the given text.
     */
    Jsonp parse() throws ParseException;

}
