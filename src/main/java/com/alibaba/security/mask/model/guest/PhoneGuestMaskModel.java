/*
 * Masks a landline number for guests and validates it with isPhoneOrTelNo. When a '-' is present,
 * only the part after it goes through customizeIntraMark.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 座机号码脱敏
 * <p>
 *
 */
public class PhoneGuestMaskModel extends AbstractGuestMaskModel {

    @Override
    public DataType getDataType() {
        return DataType.Phone;
    }

    @Override
    public String doMask(String text) {
        // Texts of three characters or fewer map to the empty string.
        if (text.length() <= 3) {
            return "";
        }

        if (text.contains("-")) {
            // 带-分隔：保留第一段，只对第二段脱敏
            String[] split = text.split("-");
            StringBuilder sb = new StringBuilder();
            // Only the first two '-' segments are used; in "010-1234-5" the trailing "5" is not
            // appended.
            sb.append(split[0]);
            sb.append("-");
            sb.append(SensitiveDataUtil.customizeIntraMark(split[1], 0, 2));
            return sb.toString();
        } else {
            return SensitiveDataUtil.customizeIntraMark(text, 0, 2);
        }
    }

    @Override
    protected boolean isValidationSupported() {
        return true;
    }

    @Override
    public boolean validate(String originText) {
        return SensitiveDataUtil.isPhoneOrTelNo(originText);
    }

}
