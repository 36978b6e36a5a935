/*
 * Builds a rich-text Policy from a JSON config file on the test classpath, runs XssXppScanner with
 * it, and checks the sanitised HTML and two policy flags.
 */
package com.alibaba.security.resource.richtext;

import com.alibaba.security.resource.richtext.config.json.RichtextJsonConfig;
import com.alibaba.security.resource.richtext.loader.converter.RichtextJson2PolicyConverter;
import com.alibaba.security.resource.richtext.loader.parser.RichtextJsonPolicyParser;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.XssXppScanner;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RichtextJsonPolicyTest {

    /** A policy from the JSON config, then a scanner on it. */
    @Test
    public void policyFromJson() throws Exception {
        String file = new File(getClass().getResource("/richtext/test-xss.conf").toURI()).getPath();
        // The second argument picks where in the file the policy is read from; the converter then
        // turns the parsed config into a Policy.
        RichtextJsonConfig config = new RichtextJsonPolicyParser(file, "config", true).parse();
        Policy policy = new RichtextJson2PolicyConverter(config).convert();
        // Expected: single-quoted and unquoted values are rewritten with double quotes, the id
        // attribute and the script element are dropped, the comment is kept, and the link to
        // another host loses its href but keeps its text.
        assertEquals("<a href=\"https://example.com/x\" data-id=\"1\">a</a><!-- c --><a>b</a>",
            new XssXppScanner(policy).scan("<a href='https://example.com/x' data-id=1 id=2>a</a><!-- c -->"
                + "<script>x()</script><a href='https://evil.org/'>b</a>"));
        assertFalse(policy.strictUrlCheck());
        assertFalse(policy.isEnableNamespace());
        // a missing required key gives no config
        assertNull(new RichtextJsonPolicyParser(file, "config.xss", true).parse());
    }
}
