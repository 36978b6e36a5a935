/*
 * Maps host-name characters to one of 39 trie child indexes. '*' yields -1 and any other character
 * yields -2.
 */
package com.alibaba.security.util.trie.converter;

/**.
 * 用于host字母数字到下标的转换，转换为下标的范围为[0, 38], 下标从0到25分别对应二十六个小写字母
 * 下标26到35分别对应0到9
 * 下标36对应'.'，下标37对应域名连接符'-'，下标38对应'_'
 *
 */
public class HostLetterTrieNodeConverter implements TrieNodeConverter {

    @Override
    public int getPos(int last) {
        // Codes 97..122 are 'a'..'z', so 'c' (99) minus 'a' gives 2. Uppercase letters fall
        // through to -2.
        if (last > 96 && last < 123) {
            return last - 'a';
        } else if (last > 47 && last < 58) {
            return last + 26 - '0';
        } else if (last == '.') {
            return last + 36 - '.';
        } else if (last == '-') {
            return last + 37 - '-';
        } else if (last == '_') {
            return last + 38 - '_';
        } else if (last == '*') {
            return -1;
        } else {
            return -2;
        }
    }

    @Override
    public int getSize() {
        return 39;
    }

    @Override
    public String getName(){
        return "HostLetter";
    }
}
