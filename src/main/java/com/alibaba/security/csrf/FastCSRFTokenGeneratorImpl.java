/*
 * Enum singleton that builds CSRF tokens from two longs of a lazily created SecureRandom,
 * formatted as UUID text.
 */
package com.alibaba.security.csrf;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public enum FastCSRFTokenGeneratorImpl implements CSRFTokenGenerator {
    /**
     * 实例对象，用于单例使用
     */
    instance;

    private static class Holder {
        static final Random random = new SecureRandom();
    }

    public String genUniqueToken() {
        return new UUID(Holder.random.nextLong(),Holder.random.nextLong()).toString();
    }
}
