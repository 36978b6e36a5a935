/*
 * Masks an email address for guests, keeping the first local-part character and the domain.
 * Addresses are validated with isEmailAddress.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 邮件地址脱敏
 * <p>
 *
 */
public class EmailGuestMaskModel extends AbstractGuestMaskModel {
    @Override
    public String doMask(String originText) {
        if (originText.indexOf('@') != -1) {
            String[] split = originText.split("@");
            return split[0].isEmpty() ? ('@' + split[1]) : split[0].substring(0, 1) + "***" + '@' + split[1];
        }
        // Text without '@' yields null.
        return null;
    }


    @Override
    public DataType getDataType() {
        return DataType.Email;
    }

    @Override
    protected boolean isValidationSupported() {
        return true;
    }

    @Override
    public boolean validate(String originText) {
        return SensitiveDataUtil.isEmailAddress(originText);
    }
}
