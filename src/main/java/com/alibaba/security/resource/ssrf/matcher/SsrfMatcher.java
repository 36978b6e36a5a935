/*
 * Implements SSRF matching over two maps from matcher type to string matcher: an enforced map,
 * used by matching and by the custom-mask methods, and an optional observed map, used only by
 * observedMatches. The mask methods first resolve the type name through SSRFMatcherEnum.fromValue.
 * They do nothing, or return an empty set, when the name is null or unknown. Custom masks are
 * formatted per type before being added to or removed from the set-based matchers inside a
 * delegating root matcher, and customAllowedMasks reads them back. Matching reports false whenever
 * no matcher is found for the type.
 */
package com.alibaba.security.resource.ssrf.matcher;

import com.alibaba.security.resource.ssrf.loader.formatter.SSRFMatcherParamsFormatters;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.util.matcher.DelegateStringMatcher;
import com.alibaba.security.util.matcher.SetBasedStringMatcher;
import com.alibaba.security.util.matcher.StringMatcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SsrfMatcher
        implements SsrfMatchable {
    /**
     * Enforced matchers keyed by type; the mask methods change the matchers stored here in place,
     * so this map is state shared by every later call.
     */
    private Map<SSRFMatcherEnum, StringMatcher> rootNodeMap;
    /**
     * Matchers for observed mode; it may be null or empty, and then observedMatches always returns
     * false.
     */
    private Map<SSRFMatcherEnum, StringMatcher> observedRootNodeMap;

    /**
     * Keeps both map references as given, so changes the caller later makes to these maps are seen
     * here too.
     */
    public SsrfMatcher(Map<SSRFMatcherEnum, StringMatcher> rootNodeMap, Map<SSRFMatcherEnum, StringMatcher> observedRootNodeMap) {
        this.rootNodeMap = rootNodeMap;
        this.observedRootNodeMap = observedRootNodeMap;
    }

    @Override
    public void addCustomAllowedMasks(String ssrfMatcherEnumName, String ... matcherMasks) {
        // A null name, a null array or zero masks makes this a no-op; for example,
        // addCustomAllowedMasks(name) with no varargs returns here.
        if (ssrfMatcherEnumName == null || matcherMasks == null || matcherMasks.length <= 0) {
            return;
        }
        SSRFMatcherEnum ssrfMatcherEnum = SSRFMatcherEnum.fromValue(ssrfMatcherEnumName);
        if (ssrfMatcherEnum == null) {
            return;
        }
        StringMatcher stringMatcher = this.rootNodeMap.get(ssrfMatcherEnum);
        // Masks are added only when the root matcher delegates; a root that is itself set-based,
        // or is missing, is left untouched. Each set-based child gets the same formatted masks, so
        // with two set-based children both gain them.
        if (stringMatcher instanceof DelegateStringMatcher) {
            for (StringMatcher matcher : ((DelegateStringMatcher)stringMatcher).listDelegatedMatchers()) {
                this.addCustomAllowedMasksForSetBasedStringMatcher(matcher, ssrfMatcherEnum, matcherMasks);
            }
        }
    }

    /**
     * Formats the raw masks for the given type before adding them; children that are not set-based
     * are skipped.
     */
    private void addCustomAllowedMasksForSetBasedStringMatcher(StringMatcher stringMatcher, SSRFMatcherEnum ssrfMatcherEnum, String ... matcherMasks) {
        if (stringMatcher instanceof SetBasedStringMatcher) {
            SetBasedStringMatcher setBasedStringMatcher = (SetBasedStringMatcher)stringMatcher;
            setBasedStringMatcher.addItems(SSRFMatcherParamsFormatters.format(ssrfMatcherEnum, Arrays.asList(matcherMasks)));
        }
    }

    @Override
    public void removeCustomAllowedMasks(String ssrfMatcherEnumName, String ... matcherMasks) {
        // Mirrors addCustomAllowedMasks: it uses the same guards and the same walk over delegated
        // set-based children, and formats the masks the same way before removing them.
        if (ssrfMatcherEnumName == null || matcherMasks == null || matcherMasks.length <= 0) {
            return;
        }
        SSRFMatcherEnum ssrfMatcherEnum = SSRFMatcherEnum.fromValue(ssrfMatcherEnumName);
        if (ssrfMatcherEnum == null) {
            return;
        }
        StringMatcher stringMatcher = this.rootNodeMap.get(ssrfMatcherEnum);
        if (stringMatcher instanceof DelegateStringMatcher) {
            for (StringMatcher matcher : ((DelegateStringMatcher)stringMatcher).listDelegatedMatchers()) {
                this.removeCustomAllowedMasksForSetBasedStringMatcher(matcher, ssrfMatcherEnum, matcherMasks);
            }
        }
    }

    private void removeCustomAllowedMasksForSetBasedStringMatcher(StringMatcher stringMatcher, SSRFMatcherEnum ssrfMatcherEnum, String ... matcherMasks) {
        if (stringMatcher instanceof SetBasedStringMatcher) {
            SetBasedStringMatcher setBasedStringMatcher = (SetBasedStringMatcher)stringMatcher;
            setBasedStringMatcher.removeItems(SSRFMatcherParamsFormatters.format(ssrfMatcherEnum, Arrays.asList(matcherMasks)));
        }
    }

    @Override
    public Set<String> customAllowedMasks(String ssrfMatcherEnumName) {
        if (ssrfMatcherEnumName == null) {
            return Collections.emptySet();
        }
        SSRFMatcherEnum ssrfMatcherEnum = SSRFMatcherEnum.fromValue(ssrfMatcherEnumName);
        if (ssrfMatcherEnum == null) {
            return Collections.emptySet();
        }
        StringMatcher stringMatcher = this.rootNodeMap.get(ssrfMatcherEnum);
        // A set-based root returns its items directly; a delegating root is read only through its
        // first child.
        if (stringMatcher instanceof SetBasedStringMatcher) {
            return ((SetBasedStringMatcher)stringMatcher).items();
        }
        if (stringMatcher instanceof DelegateStringMatcher) {
            // only the first delegated matcher is taken into account
            Iterator<StringMatcher> iterator = ((DelegateStringMatcher)stringMatcher).listDelegatedMatchers().iterator();
            if (iterator.hasNext()) {
                StringMatcher matcher = iterator.next();
                // Copies the first child's items into a new set; if that child is not set-based,
                // the result is empty.
                HashSet<String> result = new HashSet<String>();
                if (matcher instanceof SetBasedStringMatcher) {
                    result.addAll(((SetBasedStringMatcher)matcher).items());
                }
                return result;
            }
        }
        // Also reached for a missing root, a root of another matcher kind, or a delegating root
        // with no children.
        return Collections.emptySet();
    }

    @Override
    public boolean matches(String host, String ssrfMatcherEnumName) {
        return this.matches(host, ssrfMatcherEnumName, this.rootNodeMap);
    }

    @Override
    public boolean observedMatches(String host, String ssrfMatcherEnumName) {
        // Observed mode is optional: without observed matchers, nothing counts as a match.
        if (this.observedRootNodeMap == null || this.observedRootNodeMap.isEmpty()) {
            return false;
        }
        return this.matches(host, ssrfMatcherEnumName, this.observedRootNodeMap);
    }

    /**
     * Shared lookup for both modes: it resolves the name to a type and picks that type's matcher
     * from the given map. It returns false when no matcher is registered, and otherwise defers to
     * the matcher.
     */
    public boolean matches(String host, String ssrfMatcherEnumName, Map<SSRFMatcherEnum, StringMatcher> matcherEnumStringMatcherMap) {
        SSRFMatcherEnum ssrfMatcherEnum = SSRFMatcherEnum.fromValue(ssrfMatcherEnumName);
        StringMatcher matcher = matcherEnumStringMatcherMap.get(ssrfMatcherEnum);
        if (matcher == null) {
            return false;
        }
        return matcher.matches(host);
    }
}
