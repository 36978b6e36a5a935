/*
 * Login-scenario name masking that reuses the shared guest name model for the masked form.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.NameGuestMaskModel;

/**
 * 用户姓名脱敏，登录场景不用处理
 * <p>
 *
 */
public class NameLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new NameGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Name;
    }

    @Override
    public String doMask(String originText) {
        return MASK_MODEL.doMask(originText);
    }

    /**
     * Unlike most login models here, this returns true, allowing complete text for names after
     * login.
     */
    @Override
    public boolean allowsCompleteText() {
        return true;
    }

}
