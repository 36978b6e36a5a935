package com.alibaba.security.mask.name;

/**
 * Splits a Chinese name into surname and given name.
 */
public interface NameNormalizer {

    /**
     * @param name 姓名
     * @return the split name, or null when the name can't be split
     */
    ChineseName normalizeChineseName(String name);
}
