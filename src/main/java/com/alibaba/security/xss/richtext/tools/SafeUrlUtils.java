/*
 * Checks URLs through one shared checker. Strict mode requires the strict strategy to return a
 * URL; otherwise the URL must be on the checker's white list.
 */
package com.alibaba.security.xss.richtext.tools;

import com.alibaba.security.url.SafeUrlChecker;
import com.alibaba.security.url.safeurl.SafeUrlCheckerImpl;

/**
 * <b>Description: </b><br>
 * 安全URL相关工具类
 */
public abstract class SafeUrlUtils {

    private static SafeUrlChecker instance = SafeUrlCheckerImpl.SafeUrlCheckerHolder.instance;

    /**
     * 验证url是否安全(true安全，false不安全)
     * @param strict 是否为严格模式
     */
    public static boolean isSaveUrl(String url, boolean strict){
        if (strict) {
            return instance.getSafeUrlWithStrictStrategy(url) != null;
        }
        return instance.inWhiteList(url);
    }
    
}
