/*
 * Contract for turning a typed mask list into the pattern strings a matcher is loaded with, where
 * '*' marks a wildcard.
 */
package com.alibaba.security.resource.ssrf.loader.formatter;

import java.util.List;

/**
 * 将对应类型的list转为ac需要的String 集合
 */
public interface StringListFormatter<T> {

    /**
     * ac 中通配符
     */
    char WILD_CARD = '*';

    List<String> format(List<T> items);
}
