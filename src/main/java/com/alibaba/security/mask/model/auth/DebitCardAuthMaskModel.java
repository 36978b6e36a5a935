/*
 * Masks debit card numbers in the authentication scenario through a shared
 * DebitCardGuestMaskModel.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.DebitCardGuestMaskModel;

/**
 * 认证场景-借记卡
 */
public class DebitCardAuthMaskModel extends AbstractAuthMaskModel {

    /**
     * 复用游客模型
     */
    private final static AbstractMaskModel MASK_MODEL = new DebitCardGuestMaskModel();

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public DataType getDataType() {
        return DataType.DebitCard;
    }


    /**
     * Overrides the auth default, so mask(text, true) throws CompleteTextNotAllowedException
     * instead of returning the card number.
     */
    @Override
    public boolean allowsCompleteText() {
        return false;
    }
}
