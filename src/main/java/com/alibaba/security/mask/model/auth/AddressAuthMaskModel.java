/*
 * Masks addresses in the authentication scenario by reusing AddressGuestMaskModel's doMask, and
 * allows full-text requests.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.AddressGuestMaskModel;

/**
 * 认证场景-地址
 */
public class AddressAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private final static AbstractMaskModel MASK_MODEL = new AddressGuestMaskModel();

    /**
     * The guest's doMask is called directly; null and trimming were already handled by this
     * object's inherited mask.
     */
    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public DataType getDataType() {
        return DataType.Address;
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
