/*
 * Base for guest-scenario masking models. It fixes the scenario to Guest and refuses complete
 * plain text unless a subclass overrides allowsCompleteText.
 */
package com.alibaba.security.mask.model.guest;

import com.alibaba.security.mask.Scenario;
import com.alibaba.security.mask.model.AbstractMaskModel;

/**
 * 抽象游客场景的脱敏模型
 * <p>
 *
 */
public abstract class AbstractGuestMaskModel extends AbstractMaskModel {
    @Override
    public Scenario getScenario() {
        return Scenario.Guest;
    }

    /**
     * 游客场景下是否允许明文显示，默认是否
     *
     * @return 默认返回false
     */
    @Override
    public boolean allowsCompleteText() {
        return false;
    }

}
