/*
 * Masks identity document numbers in the authentication scenario through a shared
 * IDCardNoGuestMaskModel.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.IDCardNoGuestMaskModel;

/**
 * 认证场景-证件号
 */
public class IDCardNoAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new IDCardNoGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.IDCardNo;
    }

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    /**
     * Allows full text, so mask(text, true) returns the number unchanged. Validation is not
     * supported, so a validating call throws.
     */
    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
