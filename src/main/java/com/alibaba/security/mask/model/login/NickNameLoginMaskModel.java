/*
 * Login-scenario nickname masking that delegates to a shared guest nickname model.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.MaskModel;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.NickNameGuestMaskModel;

/**
 * 用户昵称/用户名 脱敏，登录场景不用处理
 * <p>
 *
 */
public class NickNameLoginMaskModel extends AbstractLoginMaskModel implements MaskModel {

    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new NickNameGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.NickName;
    }

    @Override
    public String doMask(String originText) {
        return MASK_MODEL.doMask(originText);
    }

    /**
     * Returns true, so complete text is allowed for nicknames after login. Among the login models
     * here, only this one and the name login model do so.
     */
    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
