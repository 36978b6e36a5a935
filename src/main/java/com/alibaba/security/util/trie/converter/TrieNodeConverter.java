/*
 * Contract for mapping a character code to a trie child index below getSize, with a display name.
 */
package com.alibaba.security.util.trie.converter;

/**.
 * 用于字母数字到下标的转换，下标范围为[0,size), 字母和下标一一对应。*通配符用-1表示，非*且非字母的用-2表示
 *
 */
public interface TrieNodeConverter {
    int getPos(int last);

    int getSize();
    String getName();
}
