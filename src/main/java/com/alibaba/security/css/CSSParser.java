/*
 * Parses CSS text with the cssparser SAC CSS3 parser and forwards only media blocks, rule
 * selectors and property declarations to a CSSProcessHandler. On the way it turns SAC's lists into
 * java.util lists and its units into this package's LexicalUnit. A caller sets the handler with
 * setDocumentHandler, then calls parseStyleDeclaration for an attribute value or parseStyleSheet
 * for a whole sheet. The SAC parser is a per-instance field that keeps the handler between calls,
 * which is why one instance must not parse on two threads at once.
 */
package com.alibaba.security.css;

import com.alibaba.security.css.selector.CSSSelector;
import com.alibaba.security.css.w3cinterface.InputSource;
import com.alibaba.security.css.w3cinterface.LexicalUnit;
import com.steadystate.css.parser.SACParserCSS3;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * CSS3 parser (cssparser's SAC parser) that hands what it reads to a {@link CSSProcessHandler}.
 * A declaration or rule that does not parse is skipped without a word. One instance parses on one
 * thread at a time.
 */
public class CSSParser {

    /**
     * All three callbacks do nothing, so parse errors are neither reported nor thrown from here,
     * and the SAC parser's own recovery decides what gets skipped.
     */
    private static final ErrorHandler SILENT = new ErrorHandler() {
        public void warning(CSSParseException exception) {
        }

        public void error(CSSParseException exception) {
        }

        public void fatalError(CSSParseException exception) {
        }
    };

    /**
     * The parser is created once per instance and holds both the error handler set in the
     * constructor and the adapter set by setDocumentHandler.
     */
    private final SACParserCSS3 parser = new SACParserCSS3();

    public CSSParser() {
        parser.setErrorHandler(SILENT);
    }

    /**
     * Each call wraps the handler in a new Adapter that replaces the one set before. This is the
     * only place a handler is attached, so nothing reaches a handler until it has been called.
     */
    public void setDocumentHandler(CSSProcessHandler handler) {
        parser.setDocumentHandler(new Adapter(handler));
    }

    /**
     * Parses the declarations of a style attribute, for example {@code color: red; margin: 0}.
     */
    public void parseStyleDeclaration(String style) throws IOException {
        // The string is read as a bare declaration list, with no selector or braces, through a SAC
        // InputSource around a StringReader.
        parser.parseStyleDeclaration(new org.w3c.css.sac.InputSource(new StringReader(style)));
    }

    public void parseStyleSheet(InputSource source) throws IOException {
        // This package's InputSource extends SAC's, so it is passed on unchanged.
        parser.parseStyleSheet(source);
    }

    /**
     * SAC's callbacks, with its lists as java.util lists; the ones the handler has no part in are
     * dropped.
     */
    private static class Adapter implements DocumentHandler {
        private final CSSProcessHandler handler;

        Adapter(CSSProcessHandler handler) {
            this.handler = handler;
        }

        /**
         * Document start and end, comments, ignorable at-rules, namespaces, imports, page and
         * font-face callbacks all do nothing here, so the handler never learns of them.
         */
        public void startDocument(org.w3c.css.sac.InputSource source) {
        }

        public void endDocument(org.w3c.css.sac.InputSource source) {
        }

        public void comment(String text) {
        }

        public void ignorableAtRule(String atRule) {
        }

        public void namespaceDeclaration(String prefix, String uri) {
        }

        public void importStyle(String uri, SACMediaList media, String defaultNamespaceURI) {
        }

        /**
         * The media names are copied into a new list for each callback, and media() drops any name
         * containing '<'.
         */
        public void startMedia(SACMediaList media) {
            handler.startMedia(media(media));
        }

        public void endMedia(SACMediaList media) {
            handler.endMedia(media(media));
        }

        public void startPage(String name, String pseudoPage) {
        }

        public void endPage(String name, String pseudoPage) {
        }

        public void startFontFace() {
        }

        public void endFontFace() {
        }

        /**
         * Each SAC selector is wrapped in a CSSSelector, whose text becomes "" when it contains
         * '<'.
         */
        public void startSelector(SelectorList selectors) {
            handler.startSelector(selectors(selectors));
        }

        public void endSelector(SelectorList selectors) {
            handler.endSelector(selectors(selectors));
        }

        /**
         * The value chain is wrapped so the handler can walk it as this package's LexicalUnit, and
         * a null value stays null.
         */
        public void property(String name, org.w3c.css.sac.LexicalUnit value, boolean important) {
            handler.property(name, Unit.wrap(value), important);
        }

        /**
         * Media names holding a '&lt;' are left out, as they are written into a style element.
         */
        private static List<String> media(SACMediaList media) {
            // A new list is built on every call. For example, the media "screen, print" give
            // [screen, print], while a list whose names all contain '<' gives an empty list, which
            // is still handed on.
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < media.getLength(); i++) {
                if (media.item(i).indexOf('<') == -1) {
                    list.add(media.item(i));
                }
            }
            return list;
        }

        private static List<CSSSelector> selectors(SelectorList selectors) {
            List<CSSSelector> list = new ArrayList<CSSSelector>();
            // The selectors are wrapped in SAC order, so the list keeps the order in which they
            // were written in the rule.
            for (int i = 0; i < selectors.getLength(); i++) {
                list.add(new CSSSelector(selectors.item(i)));
            }
            return list;
        }
    }

    /**
     * A SAC unit seen as this package's {@link LexicalUnit}.
     */
    static class Unit implements LexicalUnit {
        private final org.w3c.css.sac.LexicalUnit unit;

        private Unit(org.w3c.css.sac.LexicalUnit unit) {
            this.unit = unit;
        }

        /**
         * null passes through as null, a unit that already implements this package's interface is
         * returned as is so it is never wrapped twice, and any other unit gets a new wrapper.
         */
        static LexicalUnit wrap(org.w3c.css.sac.LexicalUnit unit) {
            if (unit == null || unit instanceof LexicalUnit) {
                return (LexicalUnit) unit;
            }
            return new Unit(unit);
        }

        public short getLexicalUnitType() {
            return unit.getLexicalUnitType();
        }

        /**
         * Neighbours are wrapped anew on each call, so two walks over the same chain give wrapper
         * objects that are not == to each other.
         */
        public LexicalUnit getNextLexicalUnit() {
            return wrap(unit.getNextLexicalUnit());
        }

        public LexicalUnit getPreviousLexicalUnit() {
            return wrap(unit.getPreviousLexicalUnit());
        }

        public int getIntegerValue() {
            return unit.getIntegerValue();
        }

        public float getFloatValue() {
            return unit.getFloatValue();
        }

        public String getDimensionUnitText() {
            return unit.getDimensionUnitText();
        }

        public String getFunctionName() {
            return unit.getFunctionName();
        }

        /**
         * Function parameters are wrapped the same way, so DefaultDocumentHandler can pass them
         * straight back into its value loop.
         */
        public LexicalUnit getParameters() {
            return wrap(unit.getParameters());
        }

        public String getStringValue() {
            return unit.getStringValue();
        }

        /**
         * Sub-values are wrapped the same way as neighbours and parameters.
         */
        public LexicalUnit getSubValues() {
            return wrap(unit.getSubValues());
        }

        @Override
        public String toString() {
            return unit.toString();
        }
    }
}
