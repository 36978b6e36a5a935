/*
 * Checks that both CSRF token generators produce lowercase hex UUID-shaped tokens, and that two
 * calls in a row differ.
 */
package com.alibaba.security.csrf;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CSRFTokenGeneratorTest {

    /**
     * The token is matched against the pattern and also serves as the failure message; a second
     * call must then give a different token.
     */
    private static void assertTokens(CSRFTokenGenerator generator, String pattern) {
        String token = generator.genUniqueToken();
        assertTrue(token, token.matches(pattern));
        assertNotEquals(token, generator.genUniqueToken());
    }

    @Test
    public void makesRandomUuidTokens() {
        // The UUID generator must set version nibble 4 and variant bits 8 to b; the fast generator
        // only has to match the 8-4-4-4-12 hex shape.
        assertTokens(CSRFTokenGeneratorByUUIDImpl.instance, "[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}");
        assertTokens(FastCSRFTokenGeneratorImpl.instance, "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
    }
}
