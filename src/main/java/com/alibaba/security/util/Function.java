/*
 * One-method interface mapping an input of type F to a result of type T.
 */
package com.alibaba.security.util;

/**
 * 简单的Function
 *
 */
public interface Function<F, T> {
    T apply(F input);
}
