/*
 * Login-scenario postcode masking that delegates to a shared guest postcode model and refuses
 * complete text. It does not override validate or isValidationSupported.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.PostcodeGuestMaskModel;

/**
 * 中国邮编脱敏，登录场景不用处理
 * <p>
 *
 */
public class PostcodeLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new PostcodeGuestMaskModel();

    @Override
    public String doMask(String originText) {
        // Any input that is not exactly six characters long comes back as the empty string.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    public DataType getDataType() {
        return DataType.Postcode;
    }

}
