/*
 * Checks that PathFilterImpl returns a relative path unchanged and gives null for traversal,
 * absolute paths and bad percent-encoding, including encoded forms.
 */
package com.alibaba.security.path;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PathFilterImplTest {

    @Test
    public void refusesTraversalAndAbsolutePaths() {
        PathFilter filter = new PathFilterImpl();
        assertEquals("a/b%20c.txt", filter.doFilter("a/b%20c.txt"));
        assertEquals("", filter.doFilter(""));
        assertNull(filter.doFilter("a/../../etc/passwd"));
        // %252e becomes '.' only after two rounds of decoding, and this nested form of '..' must
        // also give null.
        assertNull(filter.doFilter("a/%252e%252e/x"));
        assertNull(filter.doFilter("/etc/passwd"));
        assertNull(filter.doFilter("%2Fetc"));
        // A '%' not followed by two hex digits gives null too.
        assertNull(filter.doFilter("100%.txt"));
        assertNull(filter.doFilter(null));
    }
}
