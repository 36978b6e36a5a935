/*
 * Declares three restriction kinds: NONE, BACKGROUND and STYLE.
 */
package com.alibaba.security.xss.richtext.model;

public enum RestrictAttribute {
    NONE, BACKGROUND, STYLE
}
