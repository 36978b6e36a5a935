/*
 * Builds XssXppScanner instances that sanitize rich-text HTML under a policy, and runs them. One
 * shared default scanner is built at class load from the custom policy resource. When that
 * resource is missing, it falls back to the loose policy. Both richtext and the scanner-less
 * fastRichtext use this default scanner. The fast variants skip scanning for null, empty or
 * tag-free input.
 */
package com.alibaba.security.xss;

import com.alibaba.security.util.StringUtils;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.PolicyException;
import com.alibaba.security.xss.richtext.RichtextPolicy;
import com.alibaba.security.xss.richtext.XppScanner;
import com.alibaba.security.xss.richtext.XssXppScanner;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RichtextFilterImpl implements RichtextFilter {
	private static final Logger logger = Logger.getLogger(RichtextFilterImpl.class.getName());

	/**
	 * Built once during class initialization, so policy loading costs are paid up front and every
	 * call shares this scanner.
	 */
	private static final XppScanner DEFAULT_XPP_SCANNER = getXppScannerInstanceByCustomPolicy0(RichtextPolicy.CUSTOM_POLICY.getUri());

	/**
	 * {@inheritDoc}
	 */
	public XppScanner getXppScannerInstanceByInternalDefinePolicy(RichtextPolicy policy) {
		try {
			// On a policy error this logs the error and returns null, so callers must check the
			// result.
			return new XssXppScanner(Policy.getInternalDefinePolicyInstance(policy.getUri()));
		} catch (PolicyException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public XppScanner getXppScannerInstanceByCustomPolicy(String policyUri) {
		return getXppScannerInstanceByCustomPolicy0(policyUri);
	}

	private static XppScanner getXppScannerInstanceByCustomPolicy0(String policyUri) {
		Policy policy = null;
		try {
			// The resource is looked up through XssXppScanner's class loader, so policyUri is a
			// classpath path, not a file path.
			InputStream inputStream = XssXppScanner.class.getClassLoader().getResourceAsStream(policyUri);
			if (inputStream != null) {
				policy = Policy.getCustomerPolicyInstance(inputStream);
			} else {
				policy = Policy.getLoosePolicyInstance();
			}
		} catch (PolicyException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return new XssXppScanner(policy);
	}

	/**
	 * {@inheritDoc}
	 */
	public XppScanner getXppScannerInstance() {
		return DEFAULT_XPP_SCANNER;
	}

	/**
	 * {@inheritDoc}
	 */
	public String richtext(String html) {
		return getXppScannerInstance().scan(html);
	}

	/**
	 * {@inheritDoc}
	 */
	public String fastRichtext(String html) {
		// Text without '<' cannot hold a tag and is returned unchanged: "a & b" comes back as is,
		// with the ampersand unescaped.
		if (StringUtils.isEmpty(html) || html.indexOf('<') == -1) {
			return html;
		}

		return fastRichtext(getXppScannerInstance(), html);
	}

	/**
	 * {@inheritDoc}
	 */
	public String fastRichtext(XppScanner xppScanner, String html) {
		// Same shortcut as above, so a caller-supplied scanner is never consulted for null, empty
		// or tag-free input.
		if (StringUtils.isEmpty(html) || html.indexOf('<') == -1) {
			return html;
		}
		return xppScanner.scan(html);
	}

}
