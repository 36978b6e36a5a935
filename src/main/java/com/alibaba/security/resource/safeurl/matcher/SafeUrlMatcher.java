/*
 * Decides whether a URL matches a rule chosen by rule type and id, using either the formal or the
 * observation-mode rule tables. Every interface method funnels into the four-argument matches,
 * which picks a table by the flag, maps the type name to a SafeUrlMatcherEnum, then hands the URL
 * to the StringMatcher stored under the id. The default variants pass the fixed DEFAULT_ID as that
 * id.
 */
package com.alibaba.security.resource.safeurl.matcher;

import com.alibaba.security.resource.safeurl.loader.SafeUrlMatcherEnum;
import com.alibaba.security.util.matcher.StringMatcher;

import java.util.Map;

public class SafeUrlMatcher implements SafeUrlMatchable {
    private static final String DEFAULT_ID = "";

    /**
     * Formal rules, keyed first by rule type and then by rule id.
     */
    private Map<SafeUrlMatcherEnum,Map<String, StringMatcher>> rootNodeMap;
    /**
     * Observation-mode rules with the same layout, read only when isObserved is true.
     */
    private Map<SafeUrlMatcherEnum,Map<String, StringMatcher>> observedRootNodeMap;


    public SafeUrlMatcher(Map<SafeUrlMatcherEnum,Map<String, StringMatcher>> rootNodeMap, Map<SafeUrlMatcherEnum,Map<String, StringMatcher>> observedRootNodeMap) {
        this.rootNodeMap = rootNodeMap;
        this.observedRootNodeMap = observedRootNodeMap;
    }

    @Override
    public boolean matches(String url, String safeUrlMatcherEnumName, String id) {
        return matches(url, safeUrlMatcherEnumName, id, false);
    }

    @Override
    public boolean observedMatches(String url, String safeUrlMatcherEnumName, String id) {
        return matches(url, safeUrlMatcherEnumName, id, true);
    }

    /**
     * Returns false when the type has no table or the id is absent, so a missing rule never counts
     * as a match. For example, blockUrlMatches(u, "x", true) reads observedRootNodeMap, then the
     * BLOCK_URL table, then the entry "x".
     */
    public boolean matches(String url, String safeUrlMatcherEnumName, String id, boolean isObserved) {
        Map<SafeUrlMatcherEnum,Map<String, StringMatcher>> map = isObserved ? observedRootNodeMap : rootNodeMap;
        SafeUrlMatcherEnum safeUrlMatcherEnum = SafeUrlMatcherEnum.fromValue(safeUrlMatcherEnumName);
        Map<String, StringMatcher> matchersById = map.get(safeUrlMatcherEnum);

        if (matchersById != null){
            StringMatcher matcher = matchersById.get(id);
            if (matchersById.containsKey(id)) {
                return matcher.matches(url);
            }
        }
        return false;
    }

    @Override
    public boolean safeUrlMatches(String url, String id, boolean isObserved) {
        return matches(url, SafeUrlMatcherEnum.SAFE_URL.value(), id, isObserved);
    }
    @Override
    public boolean blockUrlMatches(String url, String id, boolean isObserved) {
        return matches(url, SafeUrlMatcherEnum.BLOCK_URL.value(), id, isObserved);
    }
    @Override
    public boolean defaultSafeUrlMatches(String url, boolean isObserved) {
        return matches(url, SafeUrlMatcherEnum.SAFE_URL.value(), DEFAULT_ID, isObserved);
    }
    @Override
    public boolean defaultBlockUrlMatches(String url, boolean isObserved) {
        return matches(url, SafeUrlMatcherEnum.BLOCK_URL.value(), DEFAULT_ID, isObserved);
    }


}
