package com.alibaba.security.xss.html;

/**
 * 对应{@link Html4EscapeSymbolsInitializer}，但是没有处理&符号
 */
public class Html4EscapeWithoutAmpersandSymbolsInitializer implements HtmlEscapeSymbolsInitializer {

    private static HtmlEscapeSymbols SYMBOLS;

    @Override
    public HtmlEscapeSymbols initializeHtml() {
        // Double-checked lazy initialization. SYMBOLS is not volatile: the final fields of
        // HtmlEscapeSymbols make a built object safe to read outside the synchronized block.
        if (SYMBOLS == null) {
            synchronized (Html4EscapeWithoutAmpersandSymbolsInitializer.class) {
                if (SYMBOLS == null) {
                    final HtmlEscapeSymbols.References references = Html4EscapeSymbolsInitializer.initializeReferences();
                    // 129 entries cover ASCII 0..127 plus one slot for every other code point.
                    // initializeLevels() gives a new table each call, which is copied here.
                    final byte[] escapeLevels = new byte[129];
                    System.arraycopy(Html4EscapeSymbolsInitializer.initializeLevels(), 0, escapeLevels, 0, 129);
                    // 调整&符号的转义级别
                    escapeLevels['&'] = 2;

                    SYMBOLS  = new HtmlEscapeSymbols(references, escapeLevels);
                }
            }
        }

        return SYMBOLS;
    }

}
