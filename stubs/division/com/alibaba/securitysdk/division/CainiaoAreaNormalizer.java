/*
 * Stand-in for the maker's remote address-normalizing service client
 * (com.alibaba.securitysdk.division.CainiaoAreaNormalizer), which can't be had here. The remote
 * service is not rebuilt: it normalizes addresses as SimpleAreaNormalizer does, from the local
 * division tables, in production mode or not.
 */
package com.alibaba.securitysdk.division;

import com.alibaba.security.mask.division.SimpleAreaNormalizer;

public class CainiaoAreaNormalizer extends SimpleAreaNormalizer {

    /**
     * @param production whether the remote service's production or daily environment would be
     *                   called; this class has no remote side, so both work alike
     */
    public CainiaoAreaNormalizer(boolean production) {
    }
}
