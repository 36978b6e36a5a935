/*
 * Maps the characters '0' and '1' of a binary pattern to trie child indexes 0 and 1, and reports
 * '*' as the wildcard.
 */
package com.alibaba.security.util.trie.converter;

/**.
 * 用于二进制串节点字母数字到下标的转换，转换为下标的范围为[0, 1], 下标为0的对应二进制的0，下标为1的对应二进制的1。
 *
 */
public class BinaryTrieNodeConverter implements TrieNodeConverter {
    @Override
    public int getPos(int last) {
        // Subtracting '0' turns the character code into its digit: '1' (49) minus '0' (48) gives
        // 1. Any other character gives -2.
        if (last == '0' || last == '1') {
            return last - '0';
        } else if (last == '*') {
            return -1;
        } else {
            return -2;
        }
    }

    @Override
    public int getSize() {
        return 2;
    }

    @Override
    public String getName(){
        return "Binary";
    }
}
