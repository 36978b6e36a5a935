/*
 * Masks nicknames in the authentication scenario through a shared NickNameGuestMaskModel;
 * full-text requests are allowed but validation is not.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.MaskModel;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.NickNameGuestMaskModel;

/**
 * 认证场景-别名
 */
public class NickNameAuthMaskModel extends AbstractAuthMaskModel implements MaskModel {

    private static final AbstractMaskModel MASK_MODEL = new NickNameGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.NickName;
    }

    @Override
    public String doMask(String text) {
        // The guest's own mask-level checks are bypassed here; only this class's inherited ones
        // apply.
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
