/*
 * Masks a debit card number for guests through customizeIntraMark with arguments 0, 4 and 4.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 银行卡卡号脱敏
 * <p>
 *
 */
public class DebitCardGuestMaskModel extends AbstractGuestMaskModel {
    @Override
    public String doMask(String originText) {
        // Inputs under four characters are returned as given; for example, "123" comes back
        // unmasked.
        if (originText.length() < 4) {
            return originText;
        }
        return SensitiveDataUtil.customizeIntraMark(originText, 0, 4, 4);
    }

    @Override
    public DataType getDataType() {
        return DataType.DebitCard;
    }
}
