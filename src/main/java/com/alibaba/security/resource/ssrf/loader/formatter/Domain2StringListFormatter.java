package com.alibaba.security.resource.ssrf.loader.formatter;

import com.alibaba.security.url.model.DomainMask;

import java.util.ArrayList;
import java.util.List;

/**
 * 将domains转为String 集合的formatter
 */
public class Domain2StringListFormatter implements StringListFormatter<DomainMask> {
    /**
     * 输入 DomainMask集合，转为ac需要的string集合
     * <p>
     * 仅考虑 EQUAL 和 Trie
     * 输入 www.baidu.com
     * <p>
     * case 1:
     * EQUAL     返回    www.baidu.com
     * case 2:
     * Trie      返回    www.baidu.com，*.www.baidu.com
     * E.g.  www.baidu.com.in.net等均不匹配
     *
     * @param items 输入数据
     * @return 返回处理结果
     */
    public List<String> format(List<DomainMask> items) {

        // Null masks, null matcher types and null domains are skipped silently instead of failing
        // the load.
        List<String> result = new ArrayList<String>();

        for (DomainMask domainMask : items) {
            if (domainMask == null) {
                continue;
            }
            final DomainMask.MatcherType matcherType = domainMask.getMatcherType();
            if (matcherType == null) {
                continue;
            }
            final String domainString = domainMask.getDomain();
            if (domainString == null) {
                continue;
            }
            // Trie adds the bare domain and a "*." form; for example.com that gives example.com
            // and *.example.com, so subdomains match but lookalikes such as example.com.net do
            // not.
            if (matcherType.equals(DomainMask.MatcherType.Trie)) {
                result.add(domainString);
                result.add(WILD_CARD + "." + domainString);
            } else {
                result.add(domainString);
            }

        }
        return result;
    }
}
