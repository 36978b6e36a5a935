/*
 * Masks an identity card number for guests by passing it to customizeIntraMark with 1 and 1. No
 * length check or validation is done here.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 身份证号码脱敏
 * <p>
 *
 */
public class IDCardNoGuestMaskModel extends AbstractGuestMaskModel {

    @Override
    public DataType getDataType() {
        return DataType.IDCardNo;
    }

    @Override
    public String doMask(String originText) {
        return SensitiveDataUtil.customizeIntraMark(originText, 1, 1);
    }
}
