package com.alibaba.security.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IP 地址工具类: reads IPv4 and IPv6 literals and writes addresses as strings of bits.
 */
public class IpAddressUtil {

    /**
     * Only four dotted decimal parts of one to three digits match. Forms such as "127.1" or hex
     * parts don't.
     */
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    private static final Pattern IPV6_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");

    private IpAddressUtil() {
    }

    /**
     * The 32 bits of a dotted decimal IPv4 address, e.g. "00001010000000000000000000000001" for
     * 10.0.0.1, or null when it is not one.
     */
    public static String convertIpv4ToString(String ip) {
        byte[] bytes = textToNumericFormatV4(ip);
        return bytes == null ? null : convertIpBytesToString(bytes);
    }

    /**
     * The bytes of a dotted decimal IPv4 address, or null when it is not one.
     */
    public static byte[] textToNumericFormatV4(String ip) {
        Matcher matcher = ip == null ? null : IPV4.matcher(ip);
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // With at most three digits, parseInt can't overflow, so only values over 255 need a
            // check. "010" is read as decimal 10.
            int value = Integer.parseInt(matcher.group(i + 1));
            if (value > 255) {
                return null;
            }
            // Values from 128 to 255 become negative bytes; readers mask them with 0xff.
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    /**
     * The 16 bytes of an IPv6 address (also in the "::ffff:10.0.0.1" form), or null when it is not
     * one.
     */
    public static byte[] textToNumericFormatV6(String ip) {
        if (ip == null || ip.indexOf(':') < 0) {
            return null;
        }
        int gap = ip.indexOf("::");
        // A second "::" is rejected, since the size of each gap would be unknown.
        if (gap >= 0 && gap != ip.lastIndexOf("::")) {
            return null;
        }
        // Without "::", the whole text is the last part and must give exactly eight words.
        List<Integer> head = words(gap < 0 ? ip : ip.substring(0, gap), gap < 0);
        List<Integer> tail = gap < 0 ? new ArrayList<Integer>() : words(ip.substring(gap + 2), true);
        // With "::", at most seven words are allowed, because the gap stands for at least one zero
        // word.
        if (head == null || tail == null || (gap < 0 ? head.size() != 8 : head.size() + tail.size() > 7)) {
            return null;
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < head.size(); i++) {
            bytes[2 * i] = (byte) (head.get(i) >> 8);
            bytes[2 * i + 1] = head.get(i).byteValue();
        }
        // The tail is written against the end, and the bytes between head and tail stay zero.
        // "1::2" sets only the first and last words.
        for (int i = 0, start = 8 - tail.size(); i < tail.size(); i++) {
            bytes[2 * (start + i)] = (byte) (tail.get(i) >> 8);
            bytes[2 * (start + i) + 1] = tail.get(i).byteValue();
        }
        return bytes;
    }

    /**
     * The 16-bit words of colon-separated groups; the last group may be an IPv4 address when
     * lastPart. Null when a group is not valid.
     */
    private static List<Integer> words(String part, boolean lastPart) {
        List<Integer> words = new ArrayList<Integer>();
        if (part.isEmpty()) {
            return words;
        }
        // -1 keeps empty groups, so a stray ':' yields "" and fails the group pattern.
        String[] groups = part.split(":", -1);
        for (int i = 0; i < groups.length; i++) {
            if (lastPart && i == groups.length - 1 && groups[i].indexOf('.') >= 0) {
                byte[] v4 = textToNumericFormatV4(groups[i]);
                if (v4 == null) {
                    return null;
                }
                words.add((v4[0] & 0xff) << 8 | (v4[1] & 0xff));
                words.add((v4[2] & 0xff) << 8 | (v4[3] & 0xff));
            } else if (IPV6_GROUP.matcher(groups[i]).matches()) {
                words.add(Integer.parseInt(groups[i], 16));
            } else {
                return null;
            }
        }
        return words;
    }

    /**
     * Eight bits a byte, the highest first.
     */
    public static String convertIpBytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                // The shift sign-extends negative bytes, but & 1 keeps only bits 7 to 0, which are
                // unchanged. The byte 10 gives "00001010".
                builder.append((b >> bit) & 1);
            }
        }
        return builder.toString();
    }
}
