/*
 * Masks a web-displayed Chinese mobile number for guests by passing it to customizeIntraMark with
 * arguments 0 and 2.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 非登录场景下手机号码脱敏
 * <p>
 *
 */
public class CnMobilePhoneWebGuestMaskModel extends AbstractGuestMaskModel {
    @Override
    public String doMask(String originText) {
        // Texts shorter than two characters are returned unchanged, so a one-character input is
        // never masked.
        if (originText.length() < 2) {
            return originText;
        }
        return SensitiveDataUtil.customizeIntraMark(originText, 0, 2);
    }

    @Override
    public DataType getDataType() {
        return DataType.MobilePhone_Web_Cn;
    }
}
