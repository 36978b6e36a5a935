/*
 * Masks web-channel email addresses in the authentication scenario, passing masking and validation
 * to a shared EmailWebGuestMaskModel.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.EmailWebGuestMaskModel;

/**
 * 认证场景-邮箱地址-WEB渠道下
 */
public class EmailWebAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new EmailWebGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Email_Web;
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
     * Without this override, a validating mask call would throw ValidationNotSupportedException.
     * allowsCompleteText is inherited, so full-text requests are allowed.
     */
    @Override
    protected boolean isValidationSupported() {
        return true;    // 该字段支持校验方式
    }
}
