/*
 * Masks a nickname or user name for guests via customizeIntraMark with arguments 1, 1 and 1.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.MaskModel;
import com.alibaba.security.util.SensitiveDataUtil;

/**
 * 非登录场景下 用户昵称/用户名 脱敏
 * <p>
 *
 */
public class NickNameGuestMaskModel extends AbstractGuestMaskModel implements MaskModel {

    @Override
    public DataType getDataType() {
        return DataType.NickName;
    }

    @Override
    public String doMask(String originText) {
        // Any text of two characters or fewer, including the empty string, becomes "**".
        if (originText.length() <= 2) {
            return "**";
        }
        return SensitiveDataUtil.customizeIntraMark(originText, 1, 1, 1);
    }

}
