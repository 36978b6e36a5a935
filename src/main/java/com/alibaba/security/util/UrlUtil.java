package com.alibaba.security.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URL 工具类
 */
public class UrlUtil {

    private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.\\-]*");
    /**
     * A trailing dot is allowed. Bracketed IPv6 hosts, ports and empty labels don't match.
     */
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9_\\-]+(\\.[A-Za-z0-9_\\-]+)*\\.?");

    private UrlUtil() {
    }

    /**
     * The host of the URL, or null when it has none.
     */
    public static String getHost(String url) throws URISyntaxException {
        // A space or other illegal char throws URISyntaxException. A host that isn't a valid
        // server name gives null.
        return new URI(url).getHost();
    }

    /**
     * The scheme of a "scheme://..." text, lower-cased, or null when there is none.
     */
    public static String getScheme(String url) {
        if (url == null) {
            return null;
        }
        int end = url.indexOf("://");
        // end of 0 means the text starts with "://". The scheme must start with a letter.
        if (end <= 0 || !SCHEME.matcher(url.substring(0, end)).matches()) {
            return null;
        }
        // Locale.ENGLISH keeps lower-casing independent of the default locale.
        return url.substring(0, end).toLowerCase(Locale.ENGLISH);
    }

    /**
     * false when the URL holds a user-info sign '@'.
     */
    public static boolean checkAt(String url) {
        // Any '@' gives false, in the path or query too. A null url throws.
        return url.indexOf('@') < 0;
    }

    /**
     * Whether the host is a plain name of dot-separated labels (letters, digits, '-', '_').
     */
    public static boolean checkHosts(String host) {
        return host != null && HOST.matcher(host).matches();
    }

    /**
     * The parameters of a query text, URL-decoded in UTF-8, in their order. A name without '='
     * has a null value.
     */
    public static Map<String, List<String>> splitQuery(String query) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        // split drops trailing empty strings but keeps inner ones, which are skipped below:
        // "a=1&&b" gives a and b.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = URLDecoder.decode(index < 0 ? pair : pair.substring(0, index), "UTF-8");
            // URLDecoder turns '+' into a space; a bad %-escape throws IllegalArgumentException.
            String value = index < 0 ? null : URLDecoder.decode(pair.substring(index + 1), "UTF-8");
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(key, values);
            }
            values.add(value);
        }
        return params;
    }
}
