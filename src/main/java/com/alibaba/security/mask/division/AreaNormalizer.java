package com.alibaba.security.mask.division;

/**
 * Finds the administrative division (province, city, district) that an address names.
 */
public interface AreaNormalizer {

    /**
     * @param address 地址文本
     * @return the division found; never null, its levels are null where nothing was found
     */
    AdministrativeDivision normalize(String address);
}
