/*
 * Builds policies from inline XML through XssXppScannerTest.policy and checks the getters each
 * directive sets and the defaults when a directive is absent. It also checks that the tag and
 * attribute names in the policy decide how names are written. Broken policies, an external-entity
 * DOCTYPE and a missing resource must all end in PolicyException.
 */
package com.alibaba.security.xss.richtext;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static com.alibaba.security.xss.richtext.XssXppScannerTest.policy;
import static com.alibaba.security.xss.richtext.XssXppScannerTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Loading the policy XML, and the directives the converter sets.
 */
public class PolicyTest {

    @Test
    public void directivesSetThePolicy() throws Exception {
        // The first argument closes the value of enableStyleScan, so "true' ..." sets
        // enableStyleScan='true' followed by the other directives.
        Policy p = policy("true' removeComment='false' strictUrlCheck='false' enableNamespace='false'", "<tagAttributes/><tagRules/>");
        assertFalse(p.strictUrlCheck());
        assertTrue(p.isUsePreXMLValid());
        assertTrue(p.isEnableStyleScan());
        assertFalse(p.isEnableNamespace());
        // The directive map keeps the raw attribute text, here the string "false".
        assertEquals("false", p.getDirectives().get("enableNamespace"));
        // 400 comes from the maxCssInputSize in the shared DIRECTIVES prefix.
        assertEquals(400, p.getMaxCssInputSize());
        // absent: enableNamespace and removeAttrIfEmpty are on
        Policy q = policy("false' removeComment='true' strictUrlCheck='true'", "<tagAttributes/><tagRules/>");
        assertTrue(q.isEnableNamespace());
        assertTrue(q.removeAttrIfEmpty());
        assertFalse(q.isEnableStyleScan());
        assertTrue(q.strictUrlCheck());
    }

    @Test
    public void namesTakeThePolicyCase() throws Exception {
        // elemsLower and attrsLower are false here, and the attribute group is named 'B' while the
        // tag rule says 'b'.
        String xml = "<xss><directives maxInputSize='100' maxCssInputSize='100' enableStyleScan='true' removeComment='true'"
            + " attrsLower='false' elemsLower='false' usePurifier='false' usePreXMLValid='true' strictUrlCheck='true'/>"
            + XssXppScannerTest.REGEXPS + "<tagAttributes><attributes name='B'><attribute name='title'/></attributes>"
            + "</tagAttributes><tagRules><tag name='b' action='accept'/></tagRules></xss>";
        Policy p = Policy.getCustomerPolicyInstance(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // The expected output writes both names in upper case and drops onclick, which the group
        // does not list.
        assertEquals("<B TITLE=\"x\">y</B>", scan(p, "<b title=x onclick=z>y</b>"));
    }

    @Test
    public void brokenPoliciesAreRefused() {
        // Each body names a domain list or block list that does not exist, a handler class that
        // does not exist, or leaves the XML unclosed.
        String[] bodies = {
            "<tagAttributes><attributes name='a'><attribute name='href'><domainList><domains name='none'/>"
                + "</domainList></attribute></attributes></tagAttributes><tagRules/>",
            "<tagAttributes><attributes name='a'><attribute name='href'><blockList><blocks name='none'/>"
                + "</blockList></attribute></attributes></tagAttributes><tagRules/>",
            "<tagAttributes><attributes name='a'><attribute name='href' attrhandler='no.Such'/></attributes></tagAttributes><tagRules/>",
            "<tagAttributes/><tagRules><tag name='b' action='handler' actionClass='no.Such'/></tagRules>",
            "<tagAttributes/><tagRules><tag name='b' action='accept'>",
        };
        for (String body : bodies) {
            try {
                policy("true' removeComment='true'", body);
                fail(body);
            } catch (PolicyException expected) {
            }
        }
        try {
            // A DOCTYPE declaring an external entity must make loading fail rather than be
            // expanded.
            Policy.getCustomerPolicyInstance(new ByteArrayInputStream(
                "<!DOCTYPE xss [<!ENTITY e SYSTEM 'file:///etc/passwd'>]><xss>&e;</xss>".getBytes(StandardCharsets.UTF_8)));
            fail("doctype");
        } catch (PolicyException expected) {
        }
        try {
            // The resource is not there, so loading fails with the IOException as its cause.
            Policy.getInternalDefinePolicyInstance("resources/none-xss.xml");
            fail("no stream");
        } catch (PolicyException expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
