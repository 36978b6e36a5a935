/*
 * Login-scenario identity card masking that delegates to a shared guest model. It declares no
 * validation and refuses complete text.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.IDCardNoGuestMaskModel;

/**
 * 身份证号码脱敏，登录场景不用处理
 * <p>
 *
 */
public class IDCardNoLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new IDCardNoGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.IDCardNo;
    }

    @Override
    public String doMask(String originText) {
        // The delegate applies no length check, so any input goes straight to customizeIntraMark.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }
}
