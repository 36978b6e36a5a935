package com.alibaba.security.cli;

import com.alibaba.security.util.CharMasks;

public class CLIFilterImpl implements CLIFilter {

    @Override
    public String escapeShellArg(String arg) {
        return escapeShellArgStatically(arg);
    }

    @Override
    public String escapeShellCmd(String cmd) {
        return escapeShellCmdStatically(cmd);
    }

    @Override
    public String filter(String input) {
        return filterStatically(input);
    }

    private final static String Escape_Shell_Arg_Format = "'%s'";

    /**
     * Wraps the argument in single quotes so the shell takes it literally; null and empty are
     * returned as is, so empty never becomes ''.
     */
    public static String escapeShellArgStatically(String arg) {
        if (arg == null || arg.isEmpty()) {
            return arg;
        }

        StringBuilder sb = new StringBuilder();
        int lastPos = 0;

        for (int i = 0; i < arg.length(); ++i) {
            // Example: it's becomes 'it'\''s', since a quote cannot appear inside a single-quoted
            // shell string.
            if (arg.charAt(i) == '\'') {
                // Close the quoting, add an escaped quote, reopen the quoting
                sb.append(arg.substring(lastPos, i)).append("'\\''");
                lastPos = i + 1;
            }
        }
        sb.append(arg.substring(lastPos));

        return String.format(Escape_Shell_Arg_Format, sb.toString());
    }


    private static final int SIZE = 128;
    /**
     * Marks shell separators, globbing, quoting and substitution characters within the first 128
     * code points.
     */
    private static final CharMasks MASKS = new CharMasks(SIZE) {{
        // commands separators/termination
        addCharToMasks("#&;`|*?~<>^()[]{}$\\'\"");
        addCharToMasks('\n');
    }};


    private static final boolean[] ESCAPE_CMD_MASKS = MASKS.getMasks();


    public static String escapeShellCmdStatically(String cmd) {
        if (cmd == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        int lastPos = 0;

        for (int i = 0; i < cmd.length(); ++i) {
            char c = cmd.charAt(i);
            // The range check keeps the table lookup in bounds for chars of 128 and above.
            if ((c >= 0 && c < SIZE && ESCAPE_CMD_MASKS[c]) || c == '\u00FF') {
                sb.append(cmd.substring(lastPos, i));
                // The char is not included
                lastPos = i + 1;
            }
        }

        sb.append(cmd.substring(lastPos));

        return sb.toString();
    }

    /**
     * Keeps letters, digits, '-', '.' and '_' and deletes every other character.
     */
    public static String filterStatically(String input) {
        if (input == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Start index of the part of the input not yet copied.
        int lastPos = 0;

        char c;
        for (int i = 0; i < input.length(); ++i) {
            c = input.charAt(i);
            if (!isValidChar(c)) {
                char lastChar = input.charAt(lastPos);
                // When lastPos is i - 1 the char there is valid (an invalid one was deleted on its
                // own turn), so this test always holds: "a!!b" gives "ab".
                if (!(lastPos == i - 1 && !isValidChar(lastChar))) {
                    sb.append(input.substring(lastPos, i));
                    lastPos = i + 1;
                }
            }
        }

        sb.append(input.substring(lastPos, input.length()));

        return sb.toString();
    }

    static boolean isValidChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'
                || c >= '0' && c <= '9' || c == '-' || c == '.' || c == '_';
    }

}
