/*
 * Stand-in for fastjson's ValueFilter: rewrites a map value as it is written.
 */
package com.alibaba.fastjson.serializer;

public interface ValueFilter {
    Object process(Object source, String name, Object value);
}
