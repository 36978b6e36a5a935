package com.alibaba.security.util.trie;

/**
 * Aho-Corasick automaton over a double-array trie: the hankcs implementation (build, findFirst,
 * parseText and the nested Hit).
 */
public class AhoCorasickDoubleArrayTrie<V> extends com.hankcs.algorithm.AhoCorasickDoubleArrayTrie<V> {
}
