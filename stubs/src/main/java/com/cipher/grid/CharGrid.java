// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is
// (each char is its own cell, so a pair maps back onto itself).
package com.cipher.grid;

public final class CharGrid {
    private CharGrid() {
    }

    public static int rowOf(char c, char key) {
        return c;
    }

    public static int columnOf(char c, char key) {
        return c;
    }

    public static int shift(int index, char key) {
        return index;
    }

    public static int indexAt(int row, int column, char key) {
        return row;
    }
}
