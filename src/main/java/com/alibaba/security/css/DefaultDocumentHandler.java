package com.alibaba.security.css;

import com.alibaba.security.css.handler.LexicalUnitHandler;
import com.alibaba.security.css.selector.CSSSelector;
import com.alibaba.security.css.w3cinterface.CSSException;
import com.alibaba.security.css.w3cinterface.LexicalUnit;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes each declaration it is handed as {@code name:value;} into the style sheet buffer, and
 * nothing for the other callbacks. Only safe values are written: a declaration is left out when its
 * property is {@code behavior} or {@code -moz-binding}, or when a value holds an
 * {@code expression(...)}, a {@code url(...)} that no registered {@link LexicalUnitHandler}
 * writes, or a unit of any other type not listed below. Names and strings are written with CSS
 * escapes for every character that could end the value, the attribute or the style element.
 */
public class DefaultDocumentHandler implements CSSProcessHandler {

    /**
     * The caller owns this buffer. Declarations are appended to it and it is never cleared.
     */
    protected StringBuilder styleSheet;

    private final Map<Short, LexicalUnitHandler> lexicalUnitHandlers = new HashMap<Short, LexicalUnitHandler>();

    public DefaultDocumentHandler(StringBuilder styleSheet) {
        this.styleSheet = styleSheet;
    }

    /**
     * Units of this type are written by the handler from now on.
     */
    public void registerLexicalUnitHandler(short type, LexicalUnitHandler handler) {
        // A registered handler is consulted before the built-in checks. A handler for SAC_FUNCTION
        // therefore bypasses the expression() test, and one for SAC_URI makes url() values
        // writable.
        lexicalUnitHandlers.put(type, handler);
    }

    public void startMedia(List<String> media) throws CSSException {
    }

    public void endMedia(List<String> media) throws CSSException {
    }

    public void startSelector(List<CSSSelector> selectors) throws CSSException {
    }

    public void endSelector(List<CSSSelector> selectors) throws CSSException {
    }

    public void property(String name, LexicalUnit value, boolean important) throws CSSException {
        // Compared lower-cased, so "Behavior" and "BEHAVIOR" are dropped as well.
        String lowerName = name.toLowerCase();
        if ("behavior".equals(lowerName) || "-moz-binding".equals(lowerName)) {
            return;
        }
        String text = values(value);
        // A blank value writes nothing, not even the name.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        // Only letters, digits, '-' and '_' survive in the name: "font-size" stays, "a:b" becomes
        // "a\3a b".
        styleSheet.append(escape(name, false)).append(':').append(text);
        if (important) {
            styleSheet.append(" !important");
        }
        styleSheet.append(';');
    }

    /**
     * A chain of units, separated by spaces except around ',' and '/'; null when one is unsafe.
     */
    private String values(LexicalUnit unit) {
        StringBuilder sb = new StringBuilder();
        // No space is written after ',' or '/'. "Arial, serif" becomes "Arial,serif" and "1px
        // solid red" stays as it is.
        boolean space = false;
        for (; unit != null; unit = unit.getNextLexicalUnit()) {
            short type = unit.getLexicalUnitType();
            if (type == LexicalUnit.SAC_OPERATOR_COMMA || type == LexicalUnit.SAC_OPERATOR_SLASH) {
                sb.append(type == LexicalUnit.SAC_OPERATOR_COMMA ? ',' : '/');
                space = false;
                continue;
            }
            String text = value(unit);
            if (text == null) {
                // One unsafe unit rejects the whole chain, which drops the declaration or the
                // enclosing function.
                return null;
            }
            if (space) {
                sb.append(' ');
            }
            sb.append(text);
            space = true;
        }
        return sb.toString();
    }

    private String value(LexicalUnit unit) {
        LexicalUnitHandler handler = lexicalUnitHandlers.get(unit.getLexicalUnitType());
        if (handler != null) {
            return handler.handle(unit);
        }
        switch (unit.getLexicalUnitType()) {
            case LexicalUnit.SAC_OPERATOR_PLUS:
                return "+";
            case LexicalUnit.SAC_OPERATOR_MINUS:
                return "-";
            case LexicalUnit.SAC_OPERATOR_MULTIPLY:
                return "*";
            case LexicalUnit.SAC_INHERIT:
                return "inherit";
            case LexicalUnit.SAC_INTEGER:
                return String.valueOf(unit.getIntegerValue());
            case LexicalUnit.SAC_REAL:
                return number(unit.getFloatValue());
            case LexicalUnit.SAC_EM:
            case LexicalUnit.SAC_EX:
            case LexicalUnit.SAC_PIXEL:
            case LexicalUnit.SAC_INCH:
            case LexicalUnit.SAC_CENTIMETER:
            case LexicalUnit.SAC_MILLIMETER:
            case LexicalUnit.SAC_POINT:
            case LexicalUnit.SAC_PICA:
            case LexicalUnit.SAC_PERCENTAGE:
            case LexicalUnit.SAC_DEGREE:
            case LexicalUnit.SAC_GRADIAN:
            case LexicalUnit.SAC_RADIAN:
            case LexicalUnit.SAC_MILLISECOND:
            case LexicalUnit.SAC_SECOND:
            case LexicalUnit.SAC_HERTZ:
            case LexicalUnit.SAC_KILOHERTZ:
            case LexicalUnit.SAC_DIMENSION:
                String unitText = unit.getDimensionUnitText();
                // The unit text may hold only letters and '%': 12.50px gives "12.5px", and any
                // other unit text drops the value.
                return unitText.matches("[a-zA-Z%]*") ? number(unit.getFloatValue()) + unitText : null;
            case LexicalUnit.SAC_IDENT:
                return escape(unit.getStringValue(), false);
            case LexicalUnit.SAC_STRING_VALUE:
                return "'" + escape(unit.getStringValue(), true) + "'";
            case LexicalUnit.SAC_ATTR:
                return "attr(" + escape(unit.getStringValue(), false) + ")";
            case LexicalUnit.SAC_RGBCOLOR:
            case LexicalUnit.SAC_COUNTER_FUNCTION:
            case LexicalUnit.SAC_COUNTERS_FUNCTION:
            case LexicalUnit.SAC_RECT_FUNCTION:
            case LexicalUnit.SAC_FUNCTION:
                String function = unit.getFunctionName();
                // url() is SAC_URI, which the switch does not list, so without a handler it falls
                // to default and is dropped.
                if (function == null || "expression".equalsIgnoreCase(function)) {
                    return null;
                }
                // Parameters go through values(), so an expression() nested inside another
                // function is also rejected. A function with no parameters is written as "name()".
                String parameters = unit.getParameters() == null ? "" : values(unit.getParameters());
                return parameters == null ? null : escape(function, false) + "(" + parameters + ")";
            default:
                return null;
        }
    }

    private static String number(float value) {
        // Going through Float.toString avoids binary noise: 0.1f gives "0.1", 2.50 gives "2.5",
        // and 100.0 gives "100" rather than "1E+2".
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * Letters, digits, '-' and '_' stay (and, in a string, spaces and other characters that can't
     * end it); anything else becomes a CSS hex escape such as {@code \3c }.
     */
    private static String escape(String s, boolean string) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean keep = Character.isLetterOrDigit(c) || c == '-' || c == '_'
                || (string && c >= 0x20 && c != 0x7f && "'\"\\<>&".indexOf(c) == -1);
            if (keep) {
                sb.append(c);
            } else {
                // The trailing space ends the hex escape, so a following hex-digit character is
                // not read as part of it: "<a" becomes "\3c a".
                sb.append('\\').append(Integer.toHexString(c)).append(' ');
            }
        }
        return sb.toString();
    }
}
