/*
 * Login-scenario mobile number masking that hands the text to a shared guest model, so login and
 * guest output match. Complete text is refused.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.CnMobilePhoneWebGuestMaskModel;

/**
 * 中国手机号码脱敏，登录场景不用处理
 * <p>
 *
 */
public class CnMobilePhoneWebLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new CnMobilePhoneWebGuestMaskModel();

    @Override
    public String doMask(String originText) {
        // Inputs under two characters come back unchanged from the delegate.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    public DataType getDataType() {
        return DataType.MobilePhone_Web_Cn;
    }
}
