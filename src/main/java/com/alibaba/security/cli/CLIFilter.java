package com.alibaba.security.cli;

/**
 * Makes text safe to put on a shell command line.
 */
public interface CLIFilter {

    /** Single-quotes an argument. */
    String escapeShellArg(String arg);

    /** Deletes the shell's special characters from a command. */
    String escapeShellCmd(String cmd);

    /** Keeps letters, digits, '-', '.' and '_'. */
    String filter(String input);

}
