/*
 * Masks an address by reducing it to the administrative division that an area normalizer derives
 * from it. The normalizer is chosen once, in the static initializer, and is shared by every
 * instance. The login-scenario address model delegates here, so it uses the same normalizer.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.division.AdministrativeDivision;
import com.alibaba.security.mask.division.AreaNormalizer;
import com.alibaba.security.mask.division.CainiaoAreaNormalizerFactory;
import com.alibaba.security.mask.division.SimpleAreaNormalizer;
import com.alibaba.security.util.ClassUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 用户地址信息脱敏
 * <p>
 *
 */

public class AddressGuestMaskModel extends AbstractGuestMaskModel {
    private static final String CAINIAO_AREA_NORMALIZER_CLASS_NAME = "com.alibaba.securitysdk.division.CainiaoAreaNormalizer";

    private static final Logger LOGGER = Logger.getLogger(AddressGuestMaskModel.class.getName());

    /**
     * Set only by the static initializer below; one instance serves every call from every model
     * instance and thread.
     */
    private static AreaNormalizer NORMALIZER;

    static {
        // The optional normalizer is used only when its class is found on the default class
        // loader. Otherwise the simple normalizer is used and the fallback is logged at INFO.
        if (ClassUtils.isPresent(CAINIAO_AREA_NORMALIZER_CLASS_NAME, ClassUtils.getDefaultClassLoader())) {
            NORMALIZER = CainiaoAreaNormalizerFactory.createAreaNormalizer();
        } else {
            NORMALIZER = new SimpleAreaNormalizer();
            if (LOGGER.isLoggable(Level.INFO)) {
                LOGGER.info(CAINIAO_AREA_NORMALIZER_CLASS_NAME + " is not present. SimpleAreaNormalizer will be used by default.");
            }
        }
    }

    @Override
    public String doMask(String address) {

        // The result is whatever division text the normalizer produces, not a starred copy of the
        // input.
        AdministrativeDivision division = NORMALIZER.normalize(address);
        return division.normalizedDivision();
    }

    @Override
    public DataType getDataType() {
        return DataType.Address;
    }

}
