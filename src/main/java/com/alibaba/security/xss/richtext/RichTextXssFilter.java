package com.alibaba.security.xss.richtext;

/**
 * Rich TEXT类型XSS Filter，富文本XSS防御入口类
 *
 */
public class RichTextXssFilter {
}
