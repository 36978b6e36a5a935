/*
 * Handles div style attributes like the common style handler, but keeps the value's original case.
 * Parsed declarations go to a URL-aware handler that gets a URL-checking flag and the policy set
 * through setPolicy. The flag is read once, at class loading, from the default configuration
 * stream.
 */
package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.css.CSSProcessHandler;
import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DivStyleAttributeHandler extends CommonStyleAttributeHandler {

    /** Logger */
    private static final Logger logger            = Logger.getLogger(DivStyleAttributeHandler.class
                                                      .getName());

	private static final boolean  DEFAULT_LOWERCASE = false;

    private static boolean                     CHECK_URL;

    static {
        // Stays true if the stream is null, the property is absent, or loading fails.
        CHECK_URL = true;

        InputStream is = ResourceUtil.getDefaultConfigInputStream();
        try {
            Properties props = new Properties();
            if (is != null) {
                props.load(is);
                // Only "false", ignoring case and surrounding spaces, turns checking off; for
                // example " FALSE " disables it.
                if ("false".equalsIgnoreCase(props.getProperty("security.richtext.div.style.checkUrl", "true").trim())) {
                    CHECK_URL = false;
                }
            }
		} catch (IOException e) {
            // The flag keeps the value set before loading was attempted.
            logger.log(Level.WARNING, "Fail to load the property of security.richtext.div.style.checkUrl. Url won't be checked by default.",
                    e);
		} finally {
			IOUtils.closeQuietly(is);
		}
    }

    /**
     * @see com.alibaba.security.xss.richtext.handler.CommonStyleAttributeHandler#getCSSProcessHandler(StringBuilder)
     */
    @Override
    protected CSSProcessHandler getCSSProcessHandler(StringBuilder out) {
        // The policy is the field set by setPolicy, so it is null if setPolicy was never called.
        return new DivStyleUrlDocumentHandler(out, CHECK_URL, policy);
    }
    
    @Override
    protected boolean getDefaultLowercase() {
        return DEFAULT_LOWERCASE;
    }
}
