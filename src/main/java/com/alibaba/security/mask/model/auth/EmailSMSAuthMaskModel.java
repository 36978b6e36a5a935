/*
 * Masks email addresses for the SMS channel in the authentication scenario, passing masking and
 * validation to a shared EmailSMSGuestMaskModel.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.EmailSMSGuestMaskModel;

/**
 * 认证场景-邮箱地址-短信渠道下
 */
public class EmailSMSAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new EmailSMSGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Email_SMS;
    }

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean validate(String text) {
        return MASK_MODEL.validate(text);
    }

    /**
     * Unlike the auth default, full-text requests are refused with
     * CompleteTextNotAllowedException. Validating calls still work, since doValidate is checked
     * before full.
     */
    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    protected boolean isValidationSupported() {
        return true;    // 该字段支持校验方式
    }
}
