package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 邮件地址脱敏
 *
 */
public class EmailSMSGuestMaskModel extends AbstractGuestMaskModel {
    @Override
    public DataType getDataType() {
        return DataType.Email_SMS;
    }

    @Override
    public String doMask(String text) {
        String result = null;
        if (text.indexOf('@') != -1) {
            String[] address = text.split("@");
            StringBuilder sb = new StringBuilder();
            // A local part of up to two characters is replaced entirely by "**". Longer ones keep
            // their first three characters plus one '*'.
            if (address[0].length() <= 2) {
                sb.append("**");
            } else {
                sb.append(address[0].substring(0, 3)).append("*");
            }
            sb.append('@');
            // With a domain dot beyond position 7, or no dot, up to the first seven characters are
            // kept plus '*'. Otherwise the text before the dot is kept plus ".*", for example
            // "qq.com" becomes "qq.*".
            int index = address[1].indexOf('.');
            if (index > 7 || index < 0) {
                sb.append(address[1], 0, Math.min(7, address[1].length())).append('*');
            } else {
                sb.append(address[1].substring(0, index)).append(".*");
            }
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
