/*
 * Names the two kinds of matcher map, safe and block, each tied to a display string and looked up
 * from it through a map built once at class load.
 */
package com.alibaba.security.resource.safeurl.loader;

import com.alibaba.security.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public enum SafeUrlMatcherEnum {

    SAFE_URL("safe url"),
    BLOCK_URL("block url");

    private final String value;
    private static final Map<String, SafeUrlMatcherEnum> stringToEnum;

    static {
        stringToEnum = new HashMap<String, SafeUrlMatcherEnum>();
        for (SafeUrlMatcherEnum item : values()) {
            if (stringToEnum.containsKey(item.value())) {
                throw new IllegalArgumentException("Duplicated enums, the values of enums should be unique : " + item.value());
            }
            stringToEnum.put(item.value(), item);
        }
    }

    SafeUrlMatcherEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Empty or null text gives null; any string not exactly "safe url" or "block url" throws
     * IllegalArgumentException.
     */
    public static SafeUrlMatcherEnum fromValue(String v) {
        String value = StringUtils.emptyToNull(v);
        if (value == null) {
            return null;
        }

        if (stringToEnum.containsKey(v)) {
            return stringToEnum.get(v);
        }
        throw new IllegalArgumentException(v);
    }
}
