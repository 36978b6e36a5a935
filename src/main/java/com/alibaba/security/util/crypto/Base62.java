package com.alibaba.security.util.crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Base62 text (digits, then upper-case, then lower-case letters), safe in a URL path or query.
 */
public class Base62 {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final BigInteger BASE = BigInteger.valueOf(62);

    private Base62() {
    }

    /**
     * The UTF-8 bytes of the text, read as one unsigned number, written in base 62 ("" for "").
     */
    public static String encode(String text) {
        BigInteger number = new BigInteger(1, text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        while (number.signum() > 0) {
            BigInteger[] qr = number.divideAndRemainder(BASE);
            sb.append(DIGITS.charAt(qr[1].intValue()));
            number = qr[0];
        }
        // Digits come out lowest first, hence the reverse.
        return sb.reverse().toString();
    }
}
