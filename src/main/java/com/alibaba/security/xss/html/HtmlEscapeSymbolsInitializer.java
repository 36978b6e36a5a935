package com.alibaba.security.xss.html;

public interface HtmlEscapeSymbolsInitializer {

    public HtmlEscapeSymbols initializeHtml();

}
