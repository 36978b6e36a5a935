package com.alibaba.security.css.w3cinterface;

/**
 * One value unit of a CSS declaration, as the SAC parser hands it over (types, for example
 * {@link #SAC_URI}, and members are SAC's), whose next unit and parameters are of this type too.
 */
public interface LexicalUnit extends org.w3c.css.sac.LexicalUnit {

    /**
     * Narrowed return types, so a chain walked through this interface stays in this type.
     */
    LexicalUnit getNextLexicalUnit();

    LexicalUnit getParameters();
}
