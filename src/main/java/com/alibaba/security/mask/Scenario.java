package com.alibaba.security.mask;

/**
 * 脱敏场景. Indexes stay below 10, so that they don't collide with the next data type in the model
 * key.
 */
public enum Scenario {

    /**
     * 游客 (未登录) 场景
     */
    Guest(1),

    /**
     * 登录场景
     */
    Login(2),

    /**
     * 认证场景
     */
    Auth(3);

    /**
     * A new scenario needs an unused index of at most 9.
     */
    private final int index;

    Scenario(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
