/*
 * Maps each SSRFMatcherEnum value to a parser that turns a mask string into a DomainMask or
 * SubnetMask, and exposes one typed parse call over that map. The map is built once in the static
 * block, choosing by isDomain, and is read-only afterward. Any failure while parsing or casting
 * surfaces as IllegalModifySSRFMasksException.
 */
package com.alibaba.security.util;

import com.alibaba.security.url.exception.IllegalModifySSRFMasksException;
import com.alibaba.security.url.model.DomainMask;
import com.alibaba.security.url.model.SSRFMatcherEnum;
import com.alibaba.security.url.model.SSRFMatcherMask;
import com.alibaba.security.url.model.SubnetMask;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 各种mask实现类的转换器集合
 *
 */
public abstract class MatcherMasksParsers {

    interface MatcherMasksParser<T extends SSRFMatcherMask> {
        T parse(final String format);
    }

    private static final Map<SSRFMatcherEnum, MatcherMasksParser> parsers;

    /**
     * Declared before the static block, so it is already assigned when the block fills the map.
     */
    private static MatcherMasksParser<DomainMask> domainMaskParser = new MatcherMasksParser<DomainMask>() {
        @Override
        public DomainMask parse(String format) {
            return DomainMask.parse(format);
        }
    };

    private static MatcherMasksParser<SubnetMask> subnetMaskParser = new MatcherMasksParser<SubnetMask>() {
        @Override
        public SubnetMask parse(String format) {
            return SubnetMask.parse(format);
        }
    };

    static {
        Map<SSRFMatcherEnum, MatcherMasksParser> tempMap = new HashMap<SSRFMatcherEnum, MatcherMasksParser>();
        for (SSRFMatcherEnum ssrfMatcherEnum : SSRFMatcherEnum.values()) {
            if (ssrfMatcherEnum.isDomain()) {
                tempMap.put(ssrfMatcherEnum, domainMaskParser);
            } else {
                tempMap.put(ssrfMatcherEnum, subnetMaskParser);
            }
        }
        parsers = Collections.unmodifiableMap(tempMap);
    }

    public static <T extends SSRFMatcherMask> T parse(final SSRFMatcherEnum ssrfMatcherEnum, final String mask,
                                                      final Class<T> clazz) {
        try {
            // A null enum finds no parser and fails with a NullPointerException, and a clazz that
            // does not match the parser's result fails the cast; both are wrapped below like parse
            // errors.
            return clazz.cast(parsers.get(ssrfMatcherEnum).parse(mask));
        } catch (Exception ex) {
            throw new IllegalModifySSRFMasksException(ex);
        }
    }

}
