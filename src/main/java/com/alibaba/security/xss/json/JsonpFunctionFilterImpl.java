package com.alibaba.security.xss.json;

import com.alibaba.security.util.CharMasks;

public class JsonpFunctionFilterImpl implements JsonpFunctionFilter {

    private static final int SIZE = 128;
    /**
     * A lookup table indexed by character code below 128, in which true marks an allowed
     * character.
     */
    private static final CharMasks MASKS = new CharMasks(SIZE) {
        {
            addCharToMasks("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_.");
        }
    };
    private static final boolean[] ALLOW_JSON_KEY_MASKS = MASKS.getMasks();

    @Override
    public String doFilter(String input) {
        return doFilter(input, 2048, true);
    }

    public String doFilter(String input, int limit, boolean safetyPrefix) {
        return innerDoFilter(input, limit, safetyPrefix, "/**/");
    }

    private String innerDoFilter(String input, int maxInputLen, boolean safetyPrefix, String prefix) {
        if (input == null){
            return null;
        }

        // A zero or negative limit falls back to 2048, so the truncation below always uses a
        // positive length.
        if(maxInputLen <= 0) {
            maxInputLen = 2048;
        }
        // 对于输入长度大于指定值, 策略为直接截取而非抛出异常
        if(maxInputLen > 0 && input.length() > maxInputLen) {
            // Overlong input is cut, not rejected, so 3000 allowed characters come back as the
            // first 2048.
            input = input.substring(0, maxInputLen);
        }

        StringBuilder sb = new StringBuilder();
        if (safetyPrefix) {
            sb.append(prefix);
        }

        int lastPos = 0;
        for (int i = 0; i < input.length(); i ++){
            char c = input.charAt(i);
            // only allow limit char in json key
            if(c < 0 || c >= SIZE || !ALLOW_JSON_KEY_MASKS[c]){
                if(lastPos != i) {
                    sb.append(input.substring(lastPos, i));
                }
                lastPos = i + 1;
            }
        }
        return sb.append(input.substring(lastPos)).toString();
    }
}
