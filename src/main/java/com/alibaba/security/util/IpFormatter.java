/*
 * Writes a four-byte IPv4 address in the spellings shown above. The three whole-number forms join
 * the bytes through toLong into one unsigned value. The three dotted forms write each byte on its
 * own through formatDdn, with a radix prefix.
 */
package com.alibaba.security.util;

/**
 * Other spellings of an IPv4 address that resolve to it, e.g. for 127.0.0.1: 017700000001,
 * 2130706433, 0x7f000001 (one number) and 0177.00.00.01, 127.0.0.1, 0x7f.0x0.0x0.0x1 (one number
 * a byte).
 */
public class IpFormatter {

    private IpFormatter() {
    }

    public static String format8(byte[] ipv4) {
        return "0" + Long.toOctalString(toLong(ipv4));
    }

    public static String format10(byte[] ipv4) {
        return Long.toString(toLong(ipv4));
    }

    public static String format16(byte[] ipv4) {
        return "0x" + Long.toHexString(toLong(ipv4));
    }

    public static String format8Ddn(byte[] ipv4) {
        // Octal digits with a leading 0, e.g. 0177 for 127; a zero byte gives 00.
        return formatDdn(ipv4, "0", 8);
    }

    public static String format10Ddn(byte[] ipv4) {
        return formatDdn(ipv4, "", 10);
    }

    public static String format16Ddn(byte[] ipv4) {
        return formatDdn(ipv4, "0x", 16);
    }

    private static long toLong(byte[] ipv4) {
        long value = 0;
        for (byte b : ipv4) {
            value = value << 8 | (b & 0xff);
        }
        return value;
    }

    private static String formatDdn(byte[] ipv4, String prefix, int radix) {
        StringBuilder builder = new StringBuilder();
        for (byte b : ipv4) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(prefix).append(Integer.toString(b & 0xff, radix));
        }
        return builder.toString();
    }
}
