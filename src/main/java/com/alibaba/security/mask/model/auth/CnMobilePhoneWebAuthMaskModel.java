/*
 * Masks web-channel mobile phone numbers in the authentication scenario by passing doMask to one
 * CnMobilePhoneWebGuestMaskModel shared by all instances, and inherits permission for full-text
 * requests.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.CnMobilePhoneWebGuestMaskModel;

/**
 * 认证场景-WEB渠道手机号
 */
public class CnMobilePhoneWebAuthMaskModel extends AbstractAuthMaskModel {

    private final static AbstractMaskModel MASK_MODEL = new CnMobilePhoneWebGuestMaskModel();

    @Override
    public String doMask(String text) {
        return MASK_MODEL.doMask(text);
    }

    @Override
    public DataType getDataType() {
        return DataType.MobilePhone_Web_Cn;
    }
}
