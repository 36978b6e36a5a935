/*
 * Rebuilds a URL for output by percent-encoding angle brackets, a closing parenthesis, single and
 * double quotes, CR and LF. Null, non-http inputs and inputs shorter than 7 or longer than 2048
 * chars give an empty string.
 */
package com.alibaba.security.codec;

public class URLRebuilderImpl implements URLRebuilder {

    @Override
    public String rebuild(String url) {
        if (url == null || url.length() < 7 || url.length() > 2048) {
            return "";
        }

        if (!url.startsWith("http") && !url.startsWith("//")) {
            return "";
        }

        // Stays null until the first char that needs encoding, so a URL needing none is returned
        // as the same instance.
        StringBuilder sb = null;

        String encoded;
        for (int i = 0; i < url.length(); i++) {
            switch (url.charAt(i)) {

                case '>':
                    encoded = "%3E";
                    break;
                case '<':
                    encoded = "%3C";
                    break;
                case ')':
                    encoded = "%29";
                    break;
                case '\'':
                    encoded = "%27";
                    break;
                case '"':
                    encoded = "%22";
                    break;
                case '\r':
                    encoded = "%0D";
                    break;
                case '\n':
                    encoded = "%0A";
                    break;

                default:
                    if (sb != null) {
                        sb.append(url.charAt(i));
                    }
                    continue;
            }

            if (sb == null) {
                sb = new StringBuilder(url.length() + 100);
                sb.append(url.substring(0, i));
            }

            sb.append(encoded);
        }

        return sb != null ? sb.toString() : url;
    }
}
