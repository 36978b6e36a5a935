package com.alibaba.security.xss.richtext;

/**
 * Cleans HTML by a policy.
 */
public interface XppScanner {

    /**
     * @return the HTML with only what the policy allows, text and attribute values escaped
     */
    String scan(String html);
}
