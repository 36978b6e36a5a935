/*
 * Login-scenario debit card masking that hands the text to a shared guest model, so login and
 * guest output match. Complete text is refused.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.DataType;
import com.alibaba.security.mask.model.AbstractMaskModel;
import com.alibaba.security.mask.model.guest.DebitCardGuestMaskModel;

/**
 * 银行卡卡号脱敏，登录场景不用处理
 * <p>
 *
 */
public class DebitCardLoginMaskModel extends AbstractLoginMaskModel {
    /**
     * 逻辑委托给非登录场景处理
     */
    private static final AbstractMaskModel MASK_MODEL = new DebitCardGuestMaskModel();

    @Override
    public String doMask(String originText) {
        // Inputs under four characters come back unchanged from the delegate.
        return MASK_MODEL.doMask(originText);
    }

    @Override
    public boolean allowsCompleteText() {
        return false;
    }

    @Override
    public DataType getDataType() {
        return DataType.DebitCard;
    }
}
