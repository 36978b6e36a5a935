/*
 * Writes a style attribute by parsing its value as a CSS declaration list and letting a CSS
 * handler rebuild the declarations between the attribute's quotes in the same output builder.
 * Subclasses customise it through two hooks: getCSSProcessHandler picks the handler that writes
 * the rebuilt declarations, and getDefaultLowercase decides whether the value is lowercased before
 * parsing. The policy arrives through setPolicy and is kept in a protected field for subclasses.
 */
package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.css.CSSParser;
import com.alibaba.security.css.CSSProcessHandler;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.impl.CssDocument4CommonAttributeHandler;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CommonStyleAttributeHandler implements AttributeProcessHandler, PolicyAdvice {

    /** Logger */
    private static final Logger logger    = Logger.getLogger(CommonStyleAttributeHandler.class
                                              .getName());

    private static final boolean      DEFAULT_LOWERCASE = true;

    protected Policy                  policy;

    /**
     * @see com.alibaba.security.xss.richtext.handler.AttributeProcessHandler#printAttribute(StringBuilder, java.lang.String, java.lang.String, com.alibaba.security.xss.richtext.model.Attribute, com.alibaba.security.xss.richtext.model.Tag, com.alibaba.security.xss.richtext.Policy)
     */
    public void printAttribute(StringBuilder out, String name, String value, Attribute attr,
                               Tag parent, Policy policy) {
        // A null or blank value writes nothing, not even the name, so the attribute is dropped.
        if (value == null || value.trim().length() == 0) {
            return;
        }
        
        if (getDefaultLowercase()) {
        	value = value.toLowerCase();
        }		

        // The name and opening quote go out before parsing, so everything the CSS handler appends
        // lands inside the quotes.
        out.append(" ");
        out.append(name);
        out.append("=\"");

        CSSParser parser = new CSSParser();
        parser.setDocumentHandler(getCSSProcessHandler(out));
        try {
            parser.parseStyleDeclaration(value);
        } catch (Exception e) {
            // A parse failure is only logged; the closing quote below is still written, so the
            // attribute keeps whatever the handler appended before the failure.
            logger.log(Level.SEVERE, e.getMessage());
        }
        out.append("\"");

    }

    /**
     * The returned handler must append into the given builder, or the rebuilt declarations are
     * lost.
     */
    protected CSSProcessHandler getCSSProcessHandler(StringBuilder out) {
        return new CssDocument4CommonAttributeHandler(out);
    }
    
    protected boolean getDefaultLowercase() {
    	return DEFAULT_LOWERCASE;
    }

	/**
	 * @see com.alibaba.security.xss.richtext.handler.PolicyAdvice#setPolicy(com.alibaba.security.xss.richtext.Policy)
	 */
	public void setPolicy(Policy policy) {
		this.policy = policy;
	}

}
