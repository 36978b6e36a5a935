package com.alibaba.security.util.trie;

/**
 * 字典树节点
 */
public interface TrieNode {

    /**
     * Whether the text is in the trie under this node.
     */
    boolean search(String text);
}
