/*
 * Login-scenario web email masking that delegates masking and validation to a shared guest web
 * email model. The domain stays in full and short local parts become "**".
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.EmailWebGuestMaskModel;

/**
 * 邮件在WEB场景下脱敏
 *
 */
public class EmailWebLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new EmailWebGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Email_Web;
    }

    @Override
    public String doMask(String originText) {
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean validate(String originText) {
        // Validation uses the delegate's isEmailAddress check, and isValidationSupported below
        // enables it.
        return MASK_MODEL.validate(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    protected boolean isValidationSupported() {
        return true;
    }
}
