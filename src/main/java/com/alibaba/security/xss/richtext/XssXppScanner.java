/*
 * Concrete scanner that uses AbstractXppScanner's behavior with the given Policy.
 */
package com.alibaba.security.xss.richtext;

/**
 * 默认XPP3 Scanner 实现
 *
 */
public class XssXppScanner extends AbstractXppScanner {

    public XssXppScanner(Policy policy) {
        super(policy);
    }
}
