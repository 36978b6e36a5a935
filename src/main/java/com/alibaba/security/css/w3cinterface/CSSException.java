package com.alibaba.security.css.w3cinterface;

/**
 * Unchecked, as SAC's own CSSException is.
 */
public class CSSException extends org.w3c.css.sac.CSSException {

    /**
     * A fixed version id, since Throwable is Serializable.
     */
    private static final long serialVersionUID = 1L;
}
