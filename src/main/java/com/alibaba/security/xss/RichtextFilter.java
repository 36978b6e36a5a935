package com.alibaba.security.xss;

import com.alibaba.security.xss.richtext.RichtextPolicy;
import com.alibaba.security.xss.richtext.XppScanner;

/**
 * Rich-text HTML filter: keeps the tags and attributes a policy allows and escapes the rest of the
 * text.
 */
public interface RichtextFilter {

    /**
     * A scanner on a shipped policy, or null when the policy can't be loaded.
     */
    XppScanner getXppScannerInstanceByInternalDefinePolicy(RichtextPolicy policy);

    /**
     * A scanner on the policy XML at this path from the class path root; the loose policy when
     * there is none.
     */
    XppScanner getXppScannerInstanceByCustomPolicy(String policyUri);

    /**
     * The default scanner, shared: the caller's {@link RichtextPolicy#CUSTOM_POLICY} if there is
     * one, else the loose policy.
     */
    XppScanner getXppScannerInstance();

    /**
     * Cleans the HTML with the default scanner.
     */
    String richtext(String html);

    /**
     * As {@link #richtext(String)}, but text without a '&lt;' is returned as it is.
     */
    String fastRichtext(String html);

    /**
     * As {@link #fastRichtext(String)}, with the given scanner.
     */
    String fastRichtext(XppScanner xppScanner, String html);
}
