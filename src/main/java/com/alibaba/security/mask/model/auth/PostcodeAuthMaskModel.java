/*
 * Masks postcodes in the authentication scenario by reusing a shared PostcodeGuestMaskModel; full
 * text is allowed but validation is not.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.PostcodeGuestMaskModel;

/**
 * 认证场景-邮编
 */
public class PostcodeAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用了游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new PostcodeGuestMaskModel();

    /**
     * Only the guest's doMask is used; null and trimming are handled by the inherited mask methods
     * before this is reached.
     */
    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }

    @Override
    public DataType getDataType() {
        return DataType.Postcode;
    }
}
