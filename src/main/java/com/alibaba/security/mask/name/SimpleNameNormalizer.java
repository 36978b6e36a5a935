/*
 * Splits a Chinese full name into surname and given name by looking for a known surname at the
 * very start of the name, trying two-character surnames before one-character ones. Both tries are
 * built once, during static initialisation, from ChineseFamilyNameLoader's lists, so if that list
 * fails to load, this class fails to initialise.
 */
package com.alibaba.security.mask.name;

import com.alibaba.security.util.Function;
import com.alibaba.security.util.Maps;
import com.alibaba.security.util.trie.AhoCorasickDoubleArrayTrie;

import java.util.List;
import java.util.Map;

public class SimpleNameNormalizer implements NameNormalizer {
    //注意代码中使用的是匹配是字符串的子串
    private static final AhoCorasickDoubleArrayTrie<String> COMPOUND_SURNAMES_TRIE
            = new AhoCorasickDoubleArrayTrie<String>();
    private static final AhoCorasickDoubleArrayTrie<String> SINGLE_SURNAMES_TRIE
            = new AhoCorasickDoubleArrayTrie<String>();

    static {//静态加载资源，用于构建TrIE树
        buildTrie(ChineseFamilyNameLoader.instance.getSingleSurnames(), SINGLE_SURNAMES_TRIE);
        buildTrie(ChineseFamilyNameLoader.instance.getCompoundSurnames(), COMPOUND_SURNAMES_TRIE);
    }

    /**
     * Maps every surname to itself, so a hit's value is the matched surname text.
     */
    private static void buildTrie(List<String> surnames, AhoCorasickDoubleArrayTrie<String> trie) {
        final Map<String, String> identityMap = Maps.index(surnames, new Function<String, String>() {
            @Override
            public String apply(String key) {
                return key;
            }
        });
        trie.build(identityMap);
    }

    @Override
    public ChineseName normalizeChineseName(String name) {
        if (name == null || name.isEmpty() || name.length() == 1) {
            return null;//名字不合法
        }
        String surname = null;
        // Compound surnames are tried only when at least one character would be left for the given
        // name, so a two-character name is checked against single surnames only.
        if (name.length() > 2) {//优先匹配复合姓氏
            // findFirst matches anywhere in the name; only a hit at the start is a surname.
            final AhoCorasickDoubleArrayTrie.Hit<String> hit = COMPOUND_SURNAMES_TRIE.findFirst(name);
            if (hit != null && hit.begin == 0) {
                surname = hit.value;
            }
        }
        if (surname == null) {//猜测是个单姓
            final AhoCorasickDoubleArrayTrie.Hit<String> hit = SINGLE_SURNAMES_TRIE.findFirst(name);
            if (hit != null && hit.begin == 0) {
                surname = hit.value;
            }
        }
        String firstName;
        // When no surname is found, the whole name becomes the given name and the surname stays
        // null; for a three-character name that starts with a known compound surname, substring(2)
        // leaves one character.
        if (surname == null) {
            firstName = name;
        } else {
            // The surname was found at index 0, so the given name is the rest.
            firstName = name.substring(surname.length());
        }
        return new ChineseName(surname, firstName);
    }

}
