package com.alibaba.security.resource.safeurl.matcher;

/**
 * Contract for rule lookups keyed by rule type name and rule id. Each check has a formal variant
 * and an observed variant, and the two rule sets are independent. A URL that matches no rule
 * returns false and does not throw.
 */
public interface SafeUrlMatchable {

    /**
     * 判断 url 是否匹配指定类型和 id 的规则
     * @param url  需要校验的 url
     * @param safeUrlMatcherEnumName 规则类型名称
     * @param id 规则 id
     * @return 是否匹配
     */
    boolean matches(String url, String safeUrlMatcherEnumName, String id);

    /**
     * 判断 url 是否匹配指定类型和 id 的观察模式规则
     * @param url  需要校验的 url
     * @param safeUrlMatcherEnumName 规则类型名称
     * @param id 规则 id
     * @return 是否匹配
     */
    boolean observedMatches(String url, String safeUrlMatcherEnumName, String id);


    /**
     *
     * 判断 url 是否匹配安全 url 规则
     * @param url  需要校验的 url
     * @param id 规则 id
     * @param isObserved true 使用观察模式规则 false 使用正式规则
     * @return 是否匹配
     */
    boolean safeUrlMatches(String url, String id, boolean isObserved);

    /**
     *
     * 判断 url 是否匹配阻断 url 规则
     * @param url  需要校验的 url
     * @param id 规则 id
     * @param isObserved true 使用观察模式规则 false 使用正式规则
     * @return 是否匹配
     */
    boolean blockUrlMatches(String url, String id, boolean isObserved);

    /**
     *
     * 判断 url 是否匹配默认的安全 url 规则
     * @param url  需要校验的 url
     * @param isObserved true 使用观察模式规则 false 使用正式规则
     * @return 是否匹配
     */
    boolean defaultSafeUrlMatches(String url, boolean isObserved);

    /**
     *
     * 判断 url 是否匹配默认的阻断 url 规则
     * @param url  需要校验的 url
     * @param isObserved true 使用观察模式规则 false 使用正式规则
     * @return 是否匹配
     */
    boolean defaultBlockUrlMatches(String url, boolean isObserved);
}
