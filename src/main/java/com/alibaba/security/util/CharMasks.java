package com.alibaba.security.util;

/**
 * A table of flags, one per char below its size. Subclasses mark their chars in an instance
 * initializer.
 */
public class CharMasks {

    private final boolean[] masks;

    public CharMasks(int size) {
        this.masks = new boolean[size];
    }

    public void addCharToMasks(String chars) {
        for (int i = 0; i < chars.length(); i++) {
            addCharToMasks(chars.charAt(i));
        }
    }

    public void addCharToMasks(char c) {
        // A char at or past the size throws ArrayIndexOutOfBoundsException; the table never grows.
        masks[c] = true;
    }

    /**
     * The table itself, indexed by char.
     */
    public boolean[] getMasks() {
        // The live array, not a copy, so writes to it change this table.
        return masks;
    }
}
