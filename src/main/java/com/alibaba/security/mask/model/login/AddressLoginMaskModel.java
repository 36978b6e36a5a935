/*
 * Login-scenario address masking that reuses the guest address model, so the same shared area
 * normalizer produces the result. Complete text is not allowed.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.AddressGuestMaskModel;

/**
 * 用户地址信息脱敏，登录场景不用处理
 * <p>
 *
 */
public class AddressLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new AddressGuestMaskModel();

    /**
     * The delegate is static, so all instances share one guest model.
     */
    @Override
    public String doMask(String address) {
        return MASK_MODEL.doMask(address);
    }

    @Override
    public DataType getDataType() {
        return DataType.Address;
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

}
