/*
 * Combines matchers with OR over a fixed, unmodifiable list built from the constructor arguments.
 */
package com.alibaba.security.util.matcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Matches a text that any of its matchers matches.
 */
public class DelegateStringMatcher implements StringMatcher {

    private final List<StringMatcher> matchers;

    public DelegateStringMatcher(StringMatcher... matchers) {
        this.matchers = Collections.unmodifiableList(Arrays.asList(matchers));
    }

    @Override
    public boolean matches(String text) {
        // Tries matchers in the order given and stops at the first match; an empty list matches
        // nothing.
        for (StringMatcher matcher : matchers) {
            if (matcher.matches(text)) {
                return true;
            }
        }
        return false;
    }

    public List<StringMatcher> listDelegatedMatchers() {
        return matchers;
    }
}
