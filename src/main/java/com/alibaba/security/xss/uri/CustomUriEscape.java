/*
 * Cleans URLs for output by admitting only a whitelist of schemes and re-escaping each part of the
 * URI. escapeUri parses the text with java.net.URI and returns null when the scheme is not http,
 * https or one added at run time. Otherwise it rebuilds the URL through URIBuilder, which escapes
 * path segments, query pairs and the fragment separately. Text that URI cannot parse falls back to
 * a cruder scheme check and to escaping the whole string as a fragment. Added schemes live in one
 * static set shared by all callers, so an addition affects every later call.
 */
package com.alibaba.security.xss.uri;

import com.alibaba.security.util.StringUtils;
import com.alibaba.security.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 定义可用的协议(scheme),不在协议集合中的协议，整个URL会被无条件删除
 *      默认协议 http，https
 *      自定义协议
 *      禁止的协议 ftp,javascript
 *
 */
public class CustomUriEscape {

    /**
     * 禁止使用的协议
     */
    private static final String[] FORBIDDEN_PROTOCOLS = new String[] { "javascript", "ftp" };

    /**
     * 默认允许的协议
     */
    private static final String[] DEFAULT_PROTOCOLS = new String[] { "http", "https" };

    private static final Logger LOGGER = Logger.getLogger(CustomUriEscape.class.getName());
    /**
     * 自定义的协议
     */
    public static Set<String> customProtocols = new CopyOnWriteArraySet<String>();


    /**
     * 添加自定义协议
     * @param customProtocol 协议名称,不区分大小写
     */
    public static boolean addCustomProtocol(String customProtocol){
        // Blank names are refused. Other names are trimmed and lowercased, because
        // isAllowedProtocol compares lowercased schemes exactly.
        if(StringUtils.isBlank(customProtocol)){
            return false;
        }
        customProtocol = customProtocol.trim().toLowerCase();
        // Forbidden names return false, and default names return true without being stored, so the
        // set holds only extra schemes. For example, " HTTPS " becomes "https" and returns true
        // with no change.
        for(String forbiddenProtocol: FORBIDDEN_PROTOCOLS){
            if(forbiddenProtocol.equals(customProtocol)) {
                return false;
            }
        }
        for(String defaultProtocol: DEFAULT_PROTOCOLS){
            if(defaultProtocol.equals(customProtocol)) {
                return true;
            }
        }
        // Returns true even when the name was already present, since the result of add is not
        // used.
        customProtocols.add(customProtocol);
        return true;
    }

    /**
     * 允许的协议列表中删除
     * @param customProtocol 协议名称,不区分大小写
     */
    public static boolean removeCustomProtocol(String customProtocol){
        if(StringUtils.isBlank(customProtocol)){
            return false;
        }
        customProtocol = customProtocol.trim().toLowerCase();
        // Returns false when the normalized name was never added; default schemes are not in the
        // set, so they cannot be removed.
        return customProtocols.remove(customProtocol);
    }

    /**
     * 列出当前所有允许的协议(默认协议和自定义协议)
     */
    public static List<String> listProtocols(){
        // Builds a new list on each call: the defaults come first, then the custom schemes in
        // insertion order, which CopyOnWriteArraySet keeps.
        List<String> result = new ArrayList<String>(Arrays.asList(DEFAULT_PROTOCOLS));
        result.addAll(customProtocols);
        return result;
    }

    /**
     * 若URL没有协议，则认为合法
     */
    public static String escapeUri(String text) {
        // Blank input is returned as given.
        if (StringUtils.isBlank(text)) {
            return text;
        }
        try {
            URI uri = new URI(text);
            String scheme = uri.getScheme();
            if(scheme != null ){
                scheme = scheme.toLowerCase();
            }
            // Returning null tells the caller to drop the URL. A relative URL has no scheme and
            // passes.
            if (!isAllowedProtocol(scheme)) {
                return null;
            }

            // Each path segment and the fragment are decoded and escaped once; the raw query is
            // decoded by splitQuery.
            return new URIBuilder(uri).setScheme(scheme).build();
        } catch (URISyntaxException e) {
            LOGGER.log(Level.WARNING, "Fail to parse uri [" + text + "]", e);
            // Unparseable text gets a second, looser check instead of being rejected outright.
            return escapeUriForURISyntaxException(text);
        }
    }

    private static String escapeUriForURISyntaxException(String text) {
        if (StringUtils.isBlank(text)) {
            return text;
        }

        String schemeText = text;
        if (!text.contains("://") && text.contains(":")) {
            schemeText = text.replaceFirst(":", "://");
        }
        try {
            if (!isAllowedProtocol(UrlUtil.getScheme(schemeText))) {
                return null;
            }

            // The original text, not the rewritten one, is escaped as a whole; any exception in
            // this step also returns null.
            return UriEscape.escapeUriFragmentId(text);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Fail to escape uri [" + text + "]", e);
            return null;
        }
    }

    private static boolean isAllowedProtocol(String scheme){
        // A missing scheme counts as allowed. Comparisons are exact, so callers must pass the
        // scheme already lowercased.
        if(scheme == null) return true;
        for(String defaultProtocol: DEFAULT_PROTOCOLS){
            if(defaultProtocol.equals(scheme)) {
                return true;
            }
        }
        if(customProtocols.contains(scheme)){
            return true;
        }
        for(String forbiddenProtocol: FORBIDDEN_PROTOCOLS){
            if(forbiddenProtocol.equals(scheme)) {
                return false;
            }
        }
        //scheme不在白名单，也不在黑名单，也设置为false
        return false;
    }

    /**
     * Holds the parts of a parsed URI and writes them back out with each part escaped by its own
     * rule.
     */
    private static class URIBuilder {

        private String scheme;
        private String authority;
        private String path;
        private String query;
        private String fragment;
        private String schemeSpecificPart;

        /**
         * The scheme is not copied here, so setScheme must be called before build, or an opaque
         * URI is written with the text "null" as its scheme.
         */
        URIBuilder(URI uri){
            this.authority = uri.getRawAuthority();
            this.path = uri.getRawPath();
            this.query = uri.getRawQuery();
            this.fragment = uri.getFragment();
            this.schemeSpecificPart = uri.getSchemeSpecificPart();
        }

        URIBuilder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public URIBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public URIBuilder setQuery(String query) {
            this.query = query;

            return this;
        }

        public URIBuilder setFragment(String fragment) {
            this.fragment = fragment;

            return this;
        }


        public String build() {
            // A URI with no hierarchical path, such as "mailto:x", has its decoded scheme-specific
            // part escaped whole, as a fragment is.
            if(path == null) {
                return scheme + ":" + UriEscape.escapeUriFragmentId(schemeSpecificPart)
                        + (fragment == null ? "" : "#" + UriEscape.escapeUriFragmentId(fragment));
            }
            StringBuilder result = new StringBuilder();
            if(scheme != null){
                result.append(scheme).append(":");
            }
            if(authority != null) {
                result.append("//").append(authority);
            }
            // each segment on its own, so an encoded '/' stays in its segment
            String[] segments = this.path.split("/", -1);
            // The limit of -1 keeps empty segments, so "/a//b/" splits into ["", "a", "", "b", ""]
            // and rejoins with the same slashes.
            for (int i = 0; i < segments.length; i++) {
                result.append(i == 0 ? "" : "/")
                        .append(UriEscape.escapeUriPathSegment(UriEscape.unescapeUriPathSegment(segments[i])));
            }
            if (this.query != null) {
                try {
                    String escapedQueryParams = escapeQueryParams(query);
                    // When the query yields no pairs, the '?' is left out entirely.
                    if (!escapedQueryParams.isEmpty()) {
                        result.append("?").append(escapedQueryParams);
                    }
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, the query is dropped and the rest of the URL is still
                    // returned.
                    LOGGER.log(Level.WARNING, "Fail to parse params [" + query + "]", e);
                }
            }
            if (this.fragment != null) {
                result.append("#").append(UriEscape.escapeUriFragmentId(this.fragment));
            }

            return result.toString();
        }

        /**
         * Rejoins pairs with '&' in the order of the map's keys. A key with several values gives
         * one pair per value, so a key "a" mapped to [1, 2] gives "a=1&a=2". A null value, or a
         * null list, gives "a=".
         */
        private String escapeQueryParams(String query) throws UnsupportedEncodingException {
            Map<String, List<String>> queries = UrlUtil.splitQuery(query);
            StringBuilder result = new StringBuilder();
            for (String key : queries.keySet()) {
                String escapedKey = UriEscape.escapeUriQueryParam(key);
                List<String> values = queries.get(key);
                if (values != null) {
                    for (String value : values) {
                        String escapedValue = value == null ? "" : UriEscape.escapeUriQueryParam(value);
                        result.append(escapedKey).append("=").append(escapedValue).append("&");
                    }
                } else {
                    result.append(escapedKey).append("=").append("").append("&");
                }

            }
            if(result.length() != 0) {
                // Removes the trailing '&' left by the loop.
                return result.toString().substring(0, result.length() - 1);
            }
            return "";
        }
    }
}
