/*
 * Enum singleton that issues CSRF tokens as random version-4 UUID strings.
 */
package com.alibaba.security.csrf;

import java.util.UUID;

public enum CSRFTokenGeneratorByUUIDImpl implements CSRFTokenGenerator {
    instance;

    public String genUniqueToken() {
        return UUID.randomUUID().toString();
    }
}
