/*
 * Extends a character trie of hosts so that a node can carry the protocols and path prefix it
 * permits. insert walks the characters of a host from a start node and creates child nodes on
 * demand. It marks either a wildcard node, which receives the protocol and path limits, or a
 * terminal node. search(host, protocol, path) first asks the inherited host search. It then checks
 * protocol and path against the fields of the node it is called on.
 */
package com.alibaba.security.xss.richtext.model;

import com.alibaba.security.util.trie.SimpleTrieNode;
import com.alibaba.security.util.trie.TrieNode;
import com.alibaba.security.util.trie.converter.HostLetterTrieNodeConverter;
import com.alibaba.security.util.trie.converter.TrieNodeConverter;

/**
 * 域名端，树节点
 */
public class TreeNode extends SimpleTrieNode implements TrieNode {
    /**
     * protocols[]支持的协议,
     * 通配符protocols[]为null
     */
    private String[] protocols;
    /**
     * Text that the checked path must begin with; null places no limit on the path.
     */
    private String prefixpath;

    public TreeNode() {
        super(null, new HostLetterTrieNodeConverter(), true);
    }

    public TreeNode(TrieNode parent, TrieNodeConverter converter, boolean prefix) {
        super(parent, converter, prefix);
    }

    public TreeNode(TrieNode parent, TrieNodeConverter converter, boolean prefix, String[] protocols, String prefixpath) {
        super(parent, converter, prefix);
        this.protocols = protocols;
        this.prefixpath = prefixpath;
    }

    public String[] getProtocols() {
        return protocols;
    }

    public void setProtocols(String[] protocols) {
        this.protocols = protocols;
    }

    public String getPrefixpath() {
        return prefixpath;
    }

    public void setPrefixpath(String prefixpath) {
        this.prefixpath = prefixpath;
    }

    /**
     * Matches only when the host is found, the protocol equals an entry of protocols ignoring
     * case, and the path starts with prefixpath; a null field skips its check. Example with a
     * found host, protocols {"http"} and prefixpath "/a": ("HTTP", "/a/b") passes, while ("http",
     * "/b") and ("ftp", "/a") fail.
     */
    public boolean search(String host, String protocol, String path) {
        if (search(host)) {
            if (protocols != null) {
                boolean protocolMatched = false;
                for (int i = 0; i < protocols.length; i++) {
                    if (protocols[i].equalsIgnoreCase(protocol)) {
                        protocolMatched = true;
                    }
                }
                if (!protocolMatched) {
                    return false;
                }
            }
            if (prefixpath != null) {
                // A null path fails whenever a prefix is set. indexOf returning 0 means the path
                // begins with prefixpath.
                if (path == null || path.indexOf(prefixpath) != 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Inserts below this node.
     */
    public boolean insert(char[] children, String[] protocols, String prefixpath) {
        return insert(children, this, protocols, prefixpath);
    }

    /**
     * Returns false for a null parent, a null or empty array, or a character the converter maps to
     * -2. Otherwise it returns true, so a path that already exists is walked again and simply
     * re-marked.
     */
    public boolean insert(char[] children, TreeNode parent, String[] protocols, String prefixpath) {
        if (parent == null) {// 根节点
            return false;
        }
        if (children != null) {
            int index = children.length - 1;
            if(index < 0) {
                return false;
            }
            int charIndex;
            TreeNode parentNode = parent;
            TreeNode childNode;
            while (index >= 0) {
                childNode = null;
                // Prefix tries read the characters first to last, others last to first. For "ab",
                // a prefix trie visits 'a' then 'b', and a non-prefix trie visits 'b' then 'a'.
                if (parent.isPrefix()) {
                    charIndex = children.length - 1 - index;
                } else {
                    charIndex = index;
                }
                int pos = this.getTrieHandler().getPos(children[charIndex]);
                if (pos == -1) { // 是通配符
                    // A wildcard character ends the insert at the current node: the characters
                    // after it are ignored, and no terminal flag is set.
                    parentNode.setWildcard(true);
                    parentNode.setProtocols(protocols);
                    parentNode.setPrefixpath(prefixpath);
                    return true;
                } else if(pos == -2) {
                    return false;
                }
                childNode = (TreeNode) parentNode.getChildAt(pos);
                if (childNode == null) {
                    // New children share the converter and the prefix mode of the start node.
                    childNode = new TreeNode(parentNode, this.getTrieHandler(), parent.isPrefix());
                    parentNode.addChild(pos, childNode);
                }
                parentNode = childNode;
                // 更新
                index--;
            }
            // 成功而且可以终结，设置终结位置
            parentNode.setTerminal(true);
            return true;
        } else {
            return false;
        }
    }

}
