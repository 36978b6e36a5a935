/*
 * An ExpiringSet with a 300 ms lifetime and room for two: adding "c" pushes out the oldest item,
 * "a". After 400 ms "b" has expired, and adding "c" again makes it present once more.
 */
package com.alibaba.security.util.expiringmap;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExpiringSetTest {

    @Test
    public void itemsExpireAndTheOldestMakesRoom() throws Exception {
        ExpiringSet<String> set = new ExpiringSet<String>(300, TimeUnit.MILLISECONDS, 2);
        set.add("a");
        set.add("b");
        assertTrue(set.contains("a"));
        assertFalse(set.contains("c"));
        set.add("c");
        assertFalse(set.contains("a"));
        assertTrue(set.contains("b") && set.contains("c"));
        Thread.sleep(400);
        assertFalse(set.contains("b"));
        set.add("c");
        assertTrue(set.contains("c"));
    }
}
