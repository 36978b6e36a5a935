/*
 * Masks a six-character postcode for guests through customizeIntraMark with 1 and 1. Validation
 * and masking share the same length rule.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 中国邮编脱敏
 * <p>
 *
 */
public class PostcodeGuestMaskModel extends AbstractGuestMaskModel {

    @Override
    public String doMask(String originText) {
        // Any length other than six, for example a five-digit code, masks to the empty string.
        if (originText.length() != 6) {
            return "";
        }
        return SensitiveDataUtil.customizeIntraMark(originText, 1, 1);
    }

    @Override
    public DataType getDataType() {
        return DataType.Postcode;
    }

    @Override
    protected boolean isValidationSupported() {
        return true;
    }

    @Override
    public boolean validate(String originText) {
        // Checks length only, so six letters also pass.
        return originText != null && originText.length() == 6;
    }

}
