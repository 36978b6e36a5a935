/*
 * Masks phone numbers in the authentication scenario with validation support, passing doMask and
 * validate to a shared PhoneGuestMaskModel, and allows full-text requests.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.PhoneGuestMaskModel;

public class PhoneAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new PhoneGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Phone;
    }

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }

    /**
     * Both this method and validate must be overridden for validating calls to return masked text.
     * Otherwise those calls throw or return null.
     */
    @Override
    protected boolean isValidationSupported() {
        return true;    // 该字段支持校验方式
    }

    @Override
    public boolean validate(String text) {
        return MASK_MODEL.validate(text);
    }
}
