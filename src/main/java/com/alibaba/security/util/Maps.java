package com.alibaba.security.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具类
 */
public class Maps {

    private Maps() {
    }

    /**
     * Maps each value under the key the function gives it; where two values share a key, the
     * later one wins.
     */
    public static <K, V> Map<K, V> index(Iterable<V> values, Function<? super V, K> keyFunction) {
        // HashMap, so the order of the values is not kept, and a null key is allowed.
        Map<K, V> map = new HashMap<K, V>();
        for (V value : values) {
            map.put(keyFunction.apply(value), value);
        }
        return map;
    }
}
