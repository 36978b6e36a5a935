/*
 * Masks email addresses in the authentication scenario and supports validation, passing both
 * doMask and validate to one shared EmailGuestMaskModel.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.EmailGuestMaskModel;

/**
 * 认证场景-邮箱地址
 */
public class EmailAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new EmailGuestMaskModel();

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }

    @Override
    public DataType getDataType() {
        return DataType.Email;
    }

    /**
     * Called by mask(text, full, true) on the trimmed text; when this returns false, that call
     * returns null instead of a masked value.
     */
    @Override
    public boolean validate(String text) {
        return MASK_MODEL.validate(text);
    }

    @Override
    protected boolean isValidationSupported() {
        return true;    // 该字段支持校验方式
    }
}
