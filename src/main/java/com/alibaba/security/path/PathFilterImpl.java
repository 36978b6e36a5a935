/*
 * Screens a path parameter: the path is fully URL-decoded and rejected with null when the decoded
 * form contains ".." or starts with "/"; otherwise the caller gets the original, undecoded path
 * back.
 */
package com.alibaba.security.path;

import com.alibaba.security.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 本类实现了路径参数安全检查的过滤方法。检查规则包括：
 * 1. 目录遍历攻击检查——返回为null且不抛异常；
 * 2. 其他异常——返回为null，并输出异常信息。
 */

public class PathFilterImpl implements PathFilter {
    private static final Logger logger = Logger.getLogger(PathFilterImpl.class.getName());

    /**
     * filter the given path
     *
     * @param path the path parameter to be checked
     * @return checked path
     */
    public String doFilter(String path) {
        return doFilterStatically(path);
    }

    public static String doFilterStatically(String path) {
        // Null or empty input is returned unchanged.
        if (StringUtils.isEmpty(path)){
            return path;
        }
        // url decode
        String decoded = path;
        // Decoding repeats until no '%' remains, so nested encoding is unwrapped: "%252e%252e"
        // becomes "%2e%2e", then "..", and is rejected; a malformed escape makes the decoder
        // throw, which yields null.
        while(decoded.indexOf('%') != -1){
            try {
                // utf-8
                decoded = URLDecoder.decode(decoded, "utf-8");
            } catch (UnsupportedEncodingException ue) {
                logger.log(Level.WARNING, "Unsupported encoding exception: " + path);
                return null;
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.toString());
                return null;
            }
        }
        //check path违规请求
        if (decoded.indexOf("..") != -1 || decoded.charAt(0) == '/') {// naive checking
            return null;
        } else {
            return path; // no serious pathParam
        }
    }

}
