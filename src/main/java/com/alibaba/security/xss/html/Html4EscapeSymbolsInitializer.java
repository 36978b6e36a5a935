/*
 * Builds the HTML 4 symbols that HtmlEscape uses: named references expanded from the compact RUNS
 * table, and a 129-entry level table. The levels decide whether a code point is escaped; the
 * references decide how it is written. Each call builds new objects, so callers never share a map
 * or array.
 */
package com.alibaba.security.xss.html;

/**
 * The HTML 4 symbols: the 252 named character references of HTML 4 and the HTML level table.
 */
public class Html4EscapeSymbolsInitializer implements HtmlEscapeSymbolsInitializer {

    /**
     * The HTML 4 references in runs of consecutive code points: the first code point, then the
     * names of it and of the code points that follow it.
     */
    private static final String[] RUNS = {
        "34 quot", "38 amp", "60 lt", "62 gt",
        "160 nbsp iexcl cent pound curren yen brvbar sect uml copy ordf laquo not shy reg macr deg"
            + " plusmn sup2 sup3 acute micro para middot cedil sup1 ordm raquo frac14 frac12 frac34"
            + " iquest Agrave Aacute Acirc Atilde Auml Aring AElig Ccedil Egrave Eacute Ecirc Euml"
            + " Igrave Iacute Icirc Iuml ETH Ntilde Ograve Oacute Ocirc Otilde Ouml times Oslash"
            + " Ugrave Uacute Ucirc Uuml Yacute THORN szlig agrave aacute acirc atilde auml aring"
            + " aelig ccedil egrave eacute ecirc euml igrave iacute icirc iuml eth ntilde ograve"
            + " oacute ocirc otilde ouml divide oslash ugrave uacute ucirc uuml yacute thorn yuml",
        "338 OElig oelig", "352 Scaron scaron", "376 Yuml", "402 fnof", "710 circ", "732 tilde",
        "913 Alpha Beta Gamma Delta Epsilon Zeta Eta Theta Iota Kappa Lambda Mu Nu Xi Omicron Pi Rho",
        "931 Sigma Tau Upsilon Phi Chi Psi Omega",
        "945 alpha beta gamma delta epsilon zeta eta theta iota kappa lambda mu nu xi omicron pi rho"
            + " sigmaf sigma tau upsilon phi chi psi omega",
        "977 thetasym upsih", "982 piv", "8194 ensp emsp", "8201 thinsp", "8204 zwnj zwj lrm rlm",
        "8211 ndash mdash", "8216 lsquo rsquo sbquo", "8220 ldquo rdquo bdquo",
        "8224 dagger Dagger bull", "8230 hellip", "8240 permil", "8242 prime Prime",
        "8249 lsaquo rsaquo", "8254 oline", "8260 frasl", "8364 euro", "8465 image", "8472 weierp",
        "8476 real", "8482 trade", "8501 alefsym", "8592 larr uarr rarr darr harr", "8629 crarr",
        "8656 lArr uArr rArr dArr hArr", "8704 forall", "8706 part exist", "8709 empty",
        "8711 nabla isin notin", "8715 ni", "8719 prod", "8721 sum minus", "8727 lowast",
        "8730 radic", "8733 prop infin", "8736 ang", "8743 and or cap cup int", "8756 there4",
        "8764 sim", "8773 cong", "8776 asymp", "8800 ne equiv", "8804 le ge", "8834 sub sup nsub",
        "8838 sube supe", "8853 oplus", "8855 otimes", "8869 perp", "8901 sdot",
        "8968 lceil rceil lfloor rfloor", "9001 lang rang", "9674 loz", "9824 spades",
        "9827 clubs", "9829 hearts diams"
    };

    @Override
    public HtmlEscapeSymbols initializeHtml() {
        return new HtmlEscapeSymbols(initializeReferences(), initializeLevels());
    }

    /**
     * A new set of the 252 HTML 4 references.
     */
    public static HtmlEscapeSymbols.References initializeReferences() {
        final HtmlEscapeSymbols.References references = new HtmlEscapeSymbols.References();
        for (String run : RUNS) {
            // Names must be separated by exactly one space. An extra space gives an empty name,
            // which takes a code point and shifts every later name in the run.
            String[] parts = run.split(" ");
            // The first token is the decimal start code point; anything else throws
            // NumberFormatException.
            int codepoint = Integer.parseInt(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                // Name i sits at start + i - 1 because parts[0] holds the start. For example, "338
                // OElig oelig" maps 338 to &OElig; and 339 to &oelig;, and 233 in the 160 run gets
                // &eacute;.
                references.addReference(codepoint + i - 1, "&" + parts[i] + ";");
            }
        }
        return references;
    }

    /**
     * A new HTML level table of 129 entries: {@code " & < >} 0, {@code '} 1, ASCII letters and
     * digits 4, every other ASCII code point 3 and, at index 128, every non-ASCII one 2.
     */
    public static byte[] initializeLevels() {
        final byte[] escapeLevels = new byte[129];
        // Every ASCII entry starts at 3, and the loops below overwrite the exceptions, so this
        // loop must run first.
        for (int c = 0; c < 128; c++) {
            escapeLevels[c] = 3;
        }
        for (char c = '0'; c <= '9'; c++) {
            escapeLevels[c] = 4;
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            escapeLevels[c] = 4;
            // The lower-case letter lies 32 above its capital, so 'A' (65) also sets 'a' (97).
            escapeLevels[c + ('a' - 'A')] = 4;
        }
        // These markup entries are set after the alphanumeric loops. At level 0 only these four
        // code points are escaped; the apostrophe needs level 1.
        escapeLevels['"'] = 0;
        escapeLevels['&'] = 0;
        escapeLevels['<'] = 0;
        escapeLevels['>'] = 0;
        escapeLevels['\''] = 1;
        // HtmlEscapeSymbols reads this slot for any code point of 128 or more. For example, é
        // (233) is escaped from level 2 upward, as &eacute;.
        escapeLevels[128] = 2;
        return escapeLevels;
    }

}
