/*
 * Masks an email for web display in the guest scenario. The local part is either replaced or
 * passed through customizeIntraMark with 3, 0 and 3, and the domain after '@' is appended in full.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 邮件在WEB场景下脱敏
 *
 */
public class EmailWebGuestMaskModel extends AbstractGuestMaskModel {

    @Override
    public DataType getDataType() {
        return DataType.Email_Web;
    }

    @Override
    public String doMask(String text) {
        // Stays null when the text has no '@'.
        String result = null;
        if (text.indexOf('@') != -1) {
            String[] address = text.split("@");
            StringBuilder sb = new StringBuilder();
            // A local part of two characters or fewer, such as "ab", becomes a fixed "**", which
            // hides its length.
            if (address[0].length() <= 2) {
                sb.append("**");
            } else {
                sb.append(SensitiveDataUtil.customizeIntraMark(address[0], 3, 0, 3));
            }
            sb.append('@').append(address[1]);
            result = sb.toString();
        }
        return result;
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
