package com.alibaba.security.util.trie;

import com.alibaba.security.util.trie.converter.TrieNodeConverter;

/**
 * 字典树节点. The converter maps each character to a child index; '*' (-1) is a wildcard that
 * matches whatever follows, and a character mapped to -2 matches nothing. A prefix trie walks a
 * text front to back, any other trie back to front (hosts: "*.example.com").
 */
public class SimpleTrieNode implements TrieNode {

    private final TrieNodeConverter trieHandler;
    private final boolean prefix;
    private final TrieNode[] children;
    private volatile boolean wildcard;
    /**
     * volatile, so a flag set on a node is seen by threads searching it.
     */
    private volatile boolean terminal;

    /**
     * @param parent the node above this one (null for a root); not kept
     */
    public SimpleTrieNode(TrieNode parent, TrieNodeConverter converter, boolean prefix) {
        // The parent is not kept, so a node can't walk upward.
        this.trieHandler = converter;
        this.prefix = prefix;
        // One slot per index the converter can give; getPos must stay below getSize.
        this.children = new TrieNode[converter.getSize()];
    }

    @Override
    public boolean search(String text) {
        if (text == null) {
            return false;
        }
        SimpleTrieNode node = this;
        for (int i = 0; i < text.length(); i++) {
            // A wildcard node matches whatever is left, and after the loop it matches an empty
            // rest too.
            if (node.wildcard) {
                return true;
            }
            int pos = trieHandler.getPos(text.charAt(prefix ? i : text.length() - 1 - i));
            // Any negative position fails here, so a '*' in the searched text is never a wildcard.
            if (pos < 0 || !(node.children[pos] instanceof SimpleTrieNode)) {
                return false;
            }
            node = (SimpleTrieNode) node.children[pos];
        }
        // The whole text has been consumed, so a terminal node matches only an exact item.
        return node.wildcard || node.terminal;
    }

    public boolean isPrefix() {
        return prefix;
    }

    public TrieNodeConverter getTrieHandler() {
        return trieHandler;
    }

    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    public void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }

    public TrieNode getChildAt(int pos) {
        return children[pos];
    }

    public void addChild(int pos, TrieNode child) {
        children[pos] = child;
    }
}
