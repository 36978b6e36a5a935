package com.alibaba.security.util.matcher;

import com.alibaba.security.util.trie.SimpleTrieNode;
import com.alibaba.security.util.trie.converter.TrieNodeConverter;

import java.util.Set;

/**
 * Matches texts against a trie of its items. In an item '*' is a wildcard for the rest of the
 * text in the walking direction: a prefix trie walks front to back ("00001010*" matches every text
 * that starts with 00001010), any other trie back to front ("*.example.com" matches every
 * subdomain of example.com). An item holding a character the converter doesn't map is left out.
 */
public class TrieStringMatcher extends SetBasedStringMatcher {

    private final TrieNodeConverter converter;
    private final boolean prefix;
    private volatile SimpleTrieNode root;

    public TrieStringMatcher(TrieNodeConverter converter) {
        this(converter, true);
    }

    public TrieStringMatcher(TrieNodeConverter converter, boolean prefix) {
        this.converter = converter;
        this.prefix = prefix;
        // An empty trie matches nothing until items are added.
        this.root = new SimpleTrieNode(null, converter, prefix);
    }

    @Override
    public boolean matches(String text) {
        // Reads the volatile root once, without the lock, so a search sees either the old or the
        // new trie whole.
        return root.search(text);
    }

    /**
     * Builds a new trie of the items and puts it in place of the old one.
     */
    @Override
    protected void itemsChanged(Set<String> items) {
        // Built apart and published with one volatile write, so searches never see a half-built
        // trie.
        SimpleTrieNode newRoot = new SimpleTrieNode(null, converter, prefix);
        for (String item : items) {
            insert(newRoot, item);
        }
        root = newRoot;
    }

    private void insert(SimpleTrieNode root, String item) {
        SimpleTrieNode node = root;
        for (int i = 0; i < item.length(); i++) {
            // A trie that is not a prefix trie reads the item from its end, so in "*.example.com"
            // the '*' comes last in the walk.
            int pos = converter.getPos(item.charAt(prefix ? i : item.length() - 1 - i));
            if (pos == -1) {
                // Characters after '*' in walking order are ignored: "ab*cd" acts as "ab*".
                node.setWildcard(true);
                return;
            }
            // Other negative positions mean the converter can't map the char. The item is dropped,
            // and the nodes already made stay without a terminal mark.
            if (pos < 0) {
                return;
            }
            SimpleTrieNode child = (SimpleTrieNode) node.getChildAt(pos);
            if (child == null) {
                child = new SimpleTrieNode(node, converter, prefix);
                node.addChild(pos, child);
            }
            node = child;
        }
        // An empty item marks the root itself, so the empty text then matches.
        node.setTerminal(true);
    }
}
