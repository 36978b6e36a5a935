/*
 * One-method contract for deciding whether an integer codepoint is accepted.
 */
package com.alibaba.security.xss.xml;

interface XmlCodepointValidator {
    /**
     * Takes a full int codepoint rather than a char.
     */
    boolean isValid(int codepoint);
}
