/*
 * Checked exception for a failed parse of a white list file; the constructors cover a default
 * message, a wrapped cause, a custom message, or a message plus the file name.
 */
package com.alibaba.security.url.safeurl;

/**
 * 解析白名单文件异常
 */
public class ParseWhiteListException extends Exception {

    private static final long serialVersionUID = 1724111774221810574L;
    private String fileName; // 异常解析的白名单文件路径

    public ParseWhiteListException() {
        super("Fail to parse white list file.");
    }

    public ParseWhiteListException(Exception e){
        super(e);
    }

    public ParseWhiteListException(String msg) {
        super(msg);
    }

    public ParseWhiteListException(String msg, String fileName ) {
        super(msg);
        this.fileName = fileName;
    }

    /**
     * Null unless the message-and-file-name constructor was used.
     */
    public String getFileName() {
        return fileName;
    }
}
