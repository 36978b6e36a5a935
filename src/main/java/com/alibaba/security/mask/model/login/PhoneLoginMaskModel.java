/*
 * Login-scenario landline masking that delegates masking and validation to a shared guest phone
 * model. Complete text is refused.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.PhoneGuestMaskModel;

/**
 * 座机号码脱敏
 * <p>
 *
 */
public class PhoneLoginMaskModel extends AbstractLoginMaskModel {

    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new PhoneGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Phone;
    }

    @Override
    public String doMask(String originText) {
        // Texts of three characters or fewer give the empty string. When a '-' is present, only
        // the second segment is masked.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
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
