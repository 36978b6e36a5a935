/*
 * Writes link attributes such as href or src, keeping acceptable URLs and rewriting the rest into
 * a prefixed Base62 form. A regex is compiled from a class resource when the class loads, and a
 * missing or unreadable resource makes class loading fail. printAttribute trims the value and
 * writes "#" or "." as they are. It HTML-escapes and keeps a URL that SafeUrlUtils accepts under
 * the policy's strictness, or one that the regex finds anywhere in. Any other URL is replaced by
 * the directive prefix plus its Base62 encoding, or dropped when the policy has no such directive.
 */
package com.alibaba.security.xss.richtext.handler;

import com.alibaba.security.util.IOUtils;
import com.alibaba.security.util.crypto.Base62;
import com.alibaba.security.xss.html.HtmlEscape;
import com.alibaba.security.xss.html.HtmlEscapeLevel;
import com.alibaba.security.xss.html.HtmlEscapeType;
import com.alibaba.security.xss.richtext.Policy;
import com.alibaba.security.xss.richtext.model.Attribute;
import com.alibaba.security.xss.richtext.model.Tag;
import com.alibaba.security.xss.richtext.tools.SafeUrlUtils;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * It is a handler for href/src attribute in a tag.
 * The handlers will convert the original url into our own url.
 */
public class Link4TagADefaultAttributeProcessHandler implements AttributeProcessHandler, PolicyAdvice{

	private static final String PREFIX_KEY = "simpleanti_url_prefix";
	/**
	 * Compared only as exact matches after trimming, so "#top" does not take this path.
	 */
	private static final String[] NO_REPLACE = new String[]{"#", "."};
	private String prefix = null;
	private Policy policy;
	
	/**
	 * With no leading slash, the resource is resolved relative to this class's package.
	 */
	private static final String REGIX_PATH = "resources/excluded-regex.txt";
	private static final Pattern pattern;
	static {
		try {
			InputStream is = Link4TagADefaultAttributeProcessHandler.class.getResourceAsStream(REGIX_PATH);
			if (is == null) {
				throw new RuntimeException("No regex file can be found!");
			}
			String regex = IOUtils.convertStreamToString(is);
			pattern = Pattern.compile(regex);
		} catch (Exception e) {
			// A failure here makes the class fail to initialise, so the handler cannot be used at
			// all.
			throw new RuntimeException("An error happened when reading resource file regex.txt.", e);
		}
	}
	
	/**
	 * @see com.alibaba.security.xss.richtext.handler.AttributeProcessHandler#printAttribute(StringBuilder, java.lang.String, java.lang.String, com.alibaba.security.xss.richtext.model.Attribute, com.alibaba.security.xss.richtext.model.Tag, com.alibaba.security.xss.richtext.Policy)
	 */
	public void printAttribute(StringBuilder out, String name, String value, Attribute attr, Tag parent, Policy policy) {
		
		// The value must be non-null, and every output below uses the trimmed value.
		value = value.trim();
		
		for (String noReplace : NO_REPLACE) {
			if (noReplace.equals(value)) {
				out.append(' ');
				out.append(name);
				out.append('=');
				out.append('"');
				out.append(value);
				out.append('"');
				return;
			}
		}

		boolean isAliGroupDomain = false;
		
		// The policy passed as a parameter must be non-null; its strictUrlCheck setting decides
		// how strict the check is.
		if (SafeUrlUtils.isSaveUrl(value, policy.strictUrlCheck())) {
			isAliGroupDomain = true;
		} else if (pattern.matcher(value).find()) {
			isAliGroupDomain = true;
		} else {
			isAliGroupDomain = false;
		}
		
		if (isAliGroupDomain) {
			out.append(' ');
			out.append(name);
			out.append('=');
			out.append('"');
			out.append(HtmlEscape.escapeHtml(value, HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,
				HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT));
			out.append('"');
			return;
		}
		
		// The prefix is cached in this instance after the first non-null lookup; while it is null,
		// it is looked up again on each call.
		if (prefix == null) {
			prefix = policy.getDirectives().get(PREFIX_KEY);
		}
		
		if (prefix == null) {
			// With no prefix, the attribute is omitted entirely rather than written with the
			// original URL.
			return;
		}
		String encodeStr = Base62.encode(value);
		out.append(' ');
		out.append(name);
		out.append('=');
		out.append('"');
		// The encoded value is appended right after the prefix, without HTML escaping.
		out.append(prefix+encodeStr);
		out.append('"');
	}
	

	/**
	 * @see com.alibaba.security.xss.richtext.handler.PolicyAdvice#setPolicy(com.alibaba.security.xss.richtext.Policy)
	 */
	public void setPolicy(Policy policy) {
		this.policy = policy;
	}

}
