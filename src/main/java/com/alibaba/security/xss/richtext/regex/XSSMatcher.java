package com.alibaba.security.xss.richtext.regex;

import com.alibaba.security.util.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class is thread safe. Please be very care when you want to optimize this class.
 */
public class XSSMatcher {
    /**
     * The regex file name located in resources folder.
     */
    private static final String REGIX_PATH = "resources/regex.txt";

    /**
     * Filled once during class loading and only read afterwards; a missing or unreadable file
     * makes class loading fail.
     */
    private static List<Pattern> PATTERNS = new ArrayList<Pattern>();

    static {
        try {
            InputStream is = XSSMatcher.class.getResourceAsStream(REGIX_PATH);
            if (is == null) {
                throw new RuntimeException("No regex file can be found!");
            }

            for (String regex : IOUtils.readLines(is)) {
                // Every line becomes a pattern, so a blank line adds a pattern matching only empty
                // text, which never gets here.
                PATTERNS.add(Pattern.compile(regex));
            }
        } catch (Exception e) {
            throw new RuntimeException("An error happened when reading resource file regex.txt.", e);
        }
    }

    /**
     * Return true if and only if the text contais no XSS attack, otherwise return false.
     */
    public static boolean isSafe(String text) {
        // Stops at the first match, since only zero versus nonzero matters.
        return matchText(text, true) == 0;
    }

    /**
     * Return the matched regex as a number. Each regex represents a bit in the
     * number.
     * @return a number whose binary form denotes which regex matches, if no regex matches, a zero
     * shall be returned.
     */
    public static int matchText(String text) {
        return matchText(text, false);
    }

    public static int matchText(String text, boolean stopAtFirst) {
        if (text == null || text.isEmpty()) {
            return 0;
        }

        // Patterns run on lowercased text and must match the whole text, not just part of it.
        String lowerText = text.toLowerCase();

        int result = 0;
        for (int i = 0; i < PATTERNS.size(); i++) {
            Pattern p = PATTERNS.get(i);
            if (p.matcher(lowerText).matches()) {
                // Pattern i sets bit i, so matches on patterns 0 and 2 give 5. Patterns from index
                // 31 on cannot be told apart: the shift count wraps around at 32.
                result |= 1 << i;

                if (stopAtFirst) {
                    return result;
                }
            }
        }
        return result;
    }

}
