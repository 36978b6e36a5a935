/*
 * Login-scenario email masking that delegates both masking and validation to a shared guest email
 * model. It reports validation as supported and refuses complete text.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.EmailGuestMaskModel;

/**
 * 邮件地址脱敏，登录场景不用处理
 * <p>
 *
 */
public class EmailLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new EmailGuestMaskModel();

    @Override
    public String doMask(String originText) {
        // Returns null for text without '@', as the delegate does.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    public DataType getDataType() {
        return DataType.Email;
    }

    @Override
    public boolean validate(String originText) {
        return MASK_MODEL.validate(originText);
    }

    @Override
    protected boolean isValidationSupported() {
        return true;
    }
}
