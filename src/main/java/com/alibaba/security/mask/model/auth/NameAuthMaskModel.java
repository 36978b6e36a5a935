/*
 * Masks personal names in the authentication scenario through a shared NameGuestMaskModel, and
 * allows full-text requests.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.NameGuestMaskModel;

/**
 * 认证场景-姓名
 */
public class NameAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private static final AbstractMaskModel MASK_MODEL = new NameGuestMaskModel();

    @Override
    public DataType getDataType() {
        return DataType.Name;
    }

    /**
     * Receives text already null-checked and trimmed by the inherited mask methods.
     */
    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
