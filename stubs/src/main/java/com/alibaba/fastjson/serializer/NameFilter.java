/*
 * Stand-in for fastjson's NameFilter: rewrites a map key as it is written.
 */
package com.alibaba.fastjson.serializer;

public interface NameFilter {
    String process(Object source, String name, Object value);
}
