package com.alibaba.security.xss.richtext;

import com.alibaba.security.util.SecurityConstant;

/**
 * The policies a scanner can be built on.
 */
public enum RichtextPolicy {
    /**
     * The caller's policy, at this path from the class path root.
     */
    CUSTOM_POLICY("security/custom-xss.xml"),
    /**
     * Shipped policies, at these paths relative to {@link Policy}'s package.
     */
    STRICT_POLICY(SecurityConstant.RICHTEXT_STRICT_POLICY_URI),
    /**
     * This path is relative to Policy's package, while CUSTOM_POLICY's is from the class path
     * root.
     */
    LOOSE_POLICY(SecurityConstant.RICHTEXT_LOOSE_POLICY_URI);

    private final String uri;

    RichtextPolicy(String uri) {
        this.uri = uri;
    }

    /**
     * The path must be resolved the way its constant states, from the root or relative to Policy's
     * package.
     */
    public String getUri() {
        return uri;
    }
}
