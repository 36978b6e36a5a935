package com.alibaba.security.css.w3cinterface;

import java.io.Reader;

/**
 * A style sheet to parse, read from a character stream.
 */
public class InputSource extends org.w3c.css.sac.InputSource {

    public InputSource(Reader characterStream) {
        // The reader is handed on as is. Closing it is left to the caller.
        super(characterStream);
    }
}
