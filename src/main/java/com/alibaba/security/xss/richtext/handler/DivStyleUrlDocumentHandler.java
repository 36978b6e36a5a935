package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.css.DefaultDocumentHandler;
import com.alibaba.security.css.handler.LexicalUnitHandler;
import com.alibaba.security.css.w3cinterface.LexicalUnit;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.tools.SafeUrlUtils;

/**
 * To convert uri into url.
 * 
 */
public class DivStyleUrlDocumentHandler extends DefaultDocumentHandler {

	private static final boolean DEFAULT_CHECK_URL = true;

    private boolean          checkUrl;

    /**
     * Create a new DivStyleUrlDocumentHandler instance with {@link #DEFAULT_CHECK_URL} as checkUrl
     * and no policy: URLs are then checked strictly, as a policy does by default.
     * 
     * @param buffer
     *            Cache rebuilt style statement
     */
    public DivStyleUrlDocumentHandler(StringBuilder buffer) {
        this(buffer, DEFAULT_CHECK_URL, null);
    }

    /**
     * Create a new DivStyleUrlDocumentHandler instance.
     * 
     * @param buffer
     *            Cache rebuilt style statement
     * @param checkUrl
     *            Whether check the validity of url
     * @param policy
     *            Rule of style filter
     */
    public DivStyleUrlDocumentHandler(StringBuilder buffer, boolean checkUrl, Policy policy) {
        super(buffer);

        // Only SAC_URI units get this handler; every other unit type uses the
        // DefaultDocumentHandler behaviour.
        registerLexicalUnitHandler(
                LexicalUnit.SAC_URI,
                new URILexicalUnitHandler());

        this.checkUrl = checkUrl;
        this.policy = policy;
    }

    private Policy policy;

    /**
     * Lexical processing is performed on LexicalUnit's type of URI.
     */
    class URILexicalUnitHandler implements LexicalUnitHandler {

        /**
         * @see com.alibaba.security.css.handler.LexicalUnitHandler#handle(com.alibaba.security.css.w3cinterface.LexicalUnit)
         */
        public String handle(LexicalUnit lu) {

        	// With no policy the strict check is used. A rejected URL becomes an empty string, so
        	// the whole url() term is dropped.
        	if (checkUrl && !SafeUrlUtils.isSaveUrl(lu.getStringValue(), policy == null || policy.strictUrlCheck())) {
                return "";
            }

            // The value is wrapped in single quotes. Escaping keeps it from closing that quote or
            // the double-quoted HTML attribute around it.
            return "url('" + escapeCssString(lu.getStringValue()) + "')";
        }

    }

    /**
     * Escapes characters that may not appear literally inside a quoted CSS string
     * embedded in an HTML attribute, using CSS hexadecimal escapes.
     */
    private static String escapeCssString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x7f) {
                // Each such character becomes a CSS hex escape followed by a space, e.g. a single
                // quote becomes "\27 ". The space ends the escape, so a following hex digit is not
                // absorbed into it.
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
