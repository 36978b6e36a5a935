package com.alibaba.security.xss.richtext.model;

import com.alibaba.security.xss.richtext.handler.AttributeProcessHandler;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rule for one attribute of a tag.
 */
public class Attribute {
    // scheme, host and path of an absolute or scheme-relative URL
    private static final Pattern URL = Pattern.compile(
        "^(?:([a-zA-Z][a-zA-Z0-9+.-]*):)?//(?:[^@/?#]*@)?([^:/?#]*)(?::[0-9]*)?([^?#]*)");

    public String name;
    // written in place of a value that fails the rules, when not null
    public String defaultValue;
    // writes the attribute itself in place of the scanner
    public AttributeProcessHandler handler;
    public RestrictAttribute restrictAttribute;
    // the value must match one of these, when there are any
    public Map<String, Pattern> allowedRegExp;
    // the host of a URL value must be in one of these trees, when there are any
    public List<TreeNode> allowedDomain;
    // the host of a URL value must not be one of these, nor below one
    public List<String> blockedDomain;

    /**
     * Whether the value passes the rules: it matches one of the regexps (if any), and, when it is
     * a URL with a host, the host is not blocked and is found in one of the domain trees (if any).
     */
    public boolean allows(String value) {
        // A null or empty map means there is no regexp rule. Null patterns are skipped, and a
        // pattern must match the whole value.
        if (allowedRegExp != null && !allowedRegExp.isEmpty()) {
            boolean matched = false;
            for (Pattern pattern : allowedRegExp.values()) {
                if (pattern != null && pattern.matcher(value).matches()) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return false;
            }
        }
        Matcher url = URL.matcher(value);
        // Values without "//" after an optional scheme, such as "/img/a.png", skip the domain
        // checks.
        if ((allowedDomain == null && blockedDomain == null) || !url.find()) {
            return true;
        }
        // Group 2 may be empty but is never null once find() succeeds. Hosts are compared in lower
        // case.
        String host = url.group(2).toLowerCase();
        if (blockedDomain != null) {
            for (String blocked : blockedDomain) {
                String domain = blocked.toLowerCase();
                // Blocking "example.com" rejects "example.com" and "a.example.com" but not
                // "badexample.com".
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return false;
                }
            }
        }
        if (allowedDomain == null) {
            return true;
        }
        for (TreeNode tree : allowedDomain) {
            // For a scheme-relative URL such as "//host/p", group 1 is null.
            if (tree.search(host, url.group(1), url.group(3))) {
                return true;
            }
        }
        // An empty allowedDomain list rejects every URL that has a host.
        return false;
    }
}
