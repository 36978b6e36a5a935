package com.alibaba.security.parser.jsonp.raw;

/**
 * Token literal values and constants.
 */
interface RawJsonpParserConstants {

    /** End of File. */
    int EOF = 0;
    /** RegularExpression Id. */
    int C_SINGLE_COMMENT = 1;
    /** RegularExpression Id. */
    int C_MULTILINE_COMMENT = 2;
    /** RegularExpression Id. */
    int SH_SINGLE_COMMENT = 3;
    /** RegularExpression Id. */
    int WHITESPACE = 4;
    /** RegularExpression Id. */
    int EOL = 5;
    /** RegularExpression Id. */
    int LPAREN = 6;
    /** RegularExpression Id. */
    int RPAREN = 7;
    /** RegularExpression Id. */
    int SYMBOL = 8;
    /** RegularExpression Id. */
    int BRACE_OPEN = 9;
    /** RegularExpression Id. */
    int BRACE_CLOSE = 10;
    /** RegularExpression Id. */
    int STRING_BODY = 11;
    /** RegularExpression Id. */
    int STRING_EMPTY = 12;
    /** RegularExpression Id. */
    int STRING_NONEMPTY = 13;

    /** Lexical state. */
    int DEFAULT = 0;

    /** Literal token values. */
    String[] tokenImage = {"<EOF>", "<C_SINGLE_COMMENT>", "<C_MULTILINE_COMMENT>", "<SH_SINGLE_COMMENT>", "<WHITESPACE>", "<EOL>", "\"(\"", "\")\"", "<SYMBOL>", "\"{\"", "\"}\"", "<STRING_BODY>", "\"{}\"", "<STRING_NONEMPTY>"
    };

}
