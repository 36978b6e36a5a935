/*
 * Base class for authentication-scenario models: each subclass reports Scenario.Auth, and
 * mask(text, true) returns the text unchanged unless the subclass overrides allowsCompleteText.
 */
package com.alibaba.security.mask.model.auth;

import com.alibaba.security.mask.Scenario;
import com.alibaba.security.mask.model.AbstractMaskModel;

/**
 * 认证场景下一些mask model的抽象类
 */
public abstract class AbstractAuthMaskModel extends AbstractMaskModel {
    @Override
    public Scenario getScenario() {
        return Scenario.Auth;
    }

    /**
     * 所有这样的字段都认为上下行允许全文传输<br>
     * 例如：姓名、用户输入的图灵类验证码<br>
     * <p>
     * 对于特殊字段有自行逻辑的，请手动覆盖该方法
     *
     * @return true 上下行允许全文传输
     */
    @Override
    public boolean allowsCompleteText() {
        return true;
    }
}
