/*
 * Base for login-scenario masking models. It fixes the scenario to Login and leaves
 * allowsCompleteText to the parent class.
 */
package com.alibaba.security.mask.model.login;

import com.alibaba.security.mask.Scenario;
import com.alibaba.security.mask.model.AbstractMaskModel;

/**
 * 登录场景下敏感数据脱敏抽象
 * <p>
 *
 */
public abstract class AbstractLoginMaskModel extends AbstractMaskModel {

    @Override
    public Scenario getScenario() {
        return Scenario.Login;
    }

}
