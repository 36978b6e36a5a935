/*
 * Checks CLIFilterImpl's shell quoting, stripping of shell metacharacters and character filtering,
 * and that null passes through each method as null.
 */
package com.alibaba.security.cli;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CLIFilterImplTest {

    private final CLIFilter filter = new CLIFilterImpl();

    @Test
    public void escapesAndFiltersShellText() {
        // The inner quote closes the quoting, is added as an escaped quote, and reopens the
        // quoting, so the whole text stays one shell argument.
        assertEquals("'it'\\''s a; b'", filter.escapeShellArg("it's a; b"));
        assertEquals("", filter.escapeShellArg(""));
        assertEquals("ls rm -rf  id x \u00e9", filter.escapeShellCmd("ls; rm -rf * `id` $(x) \\\n\u00ff\u00e9"));
        assertEquals("abc-d_e.f", filter.filter("a;b c-d_e.f\u00e9"));
        assertNull(filter.escapeShellArg(null));
        assertNull(filter.escapeShellCmd(null));
        assertNull(filter.filter(null));
    }
}
