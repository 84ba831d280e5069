/*
 * Listens for local broadcasts on the filter that JsBridge.registerAction sets up. It reads one
 * string extra from the intent and passes it to JsBridge.forwardResult, which evaluates it in the
 * bridge's WebView. The extra's key is produced by decodeString, which substitutes characters two
 * at a time using CharGrid's row, column, shift and index helpers with gridKey, and reads the
 * output characters from table.
 */
package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cipher.grid.CharGrid;

final class ResultReceiver extends BroadcastReceiver {
    private static int branchState = 1;
    private static int branchSeed = 0;
    private static char[] table = new char[]{};
    /**
     * Passed as the key to every CharGrid call in decodeString.
     */
    private static char gridKey = 3;
    /**
     * The bridge whose page receives every forwarded result; set once in the constructor.
     */
    private JsBridge bridge;

    ResultReceiver(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int i = branchSeed + 3;
        branchState = i % 128;
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // forwardResult unchanged.
        String result = intent.getStringExtra(decodeString("",14,(byte) 67).intern());
        JsBridge.forwardResult(bridge, result);
        int i3 = branchState + 55;
        branchSeed = i3 % 128;
    }

    /**
     * Works on pairs of source characters. With an odd length, the last character is only reduced
     * by offset, so for length 5 the pairs are 0-1 and 2-3, and index 4 becomes source[4] -
     * offset.
     */
    private static String decodeString(String str, int length, byte offset) {
        char[] source = null;
        if (str != null) {
            int i = branchSeed + 59;
            branchState = i % 128;
            if (i % 2 == 0) {
                source = str.toCharArray();
                Object none = null;
                none.hashCode();
            } else {
                source = str.toCharArray();
            }
        }
        char[] grid = table;
        char key = gridKey;
        char[] decoded = new char[length];
        if (length % 2 != 0) {
            length--;
            decoded[length] = (char) (source[length] - offset);
        }
        if (length > 1) {
            int i2 = branchSeed + 37;
            branchState = i2 % 128;
            int i3 = branchState + 63;
            branchSeed = i3 % 128;
            for (int pos = 0; pos < length; pos += 2) {
                char first = source[pos];
                int next = pos + 1;
                char second = source[next];
                // A pair of identical characters bypasses the grid and is only reduced by offset.
                if (first == second) {
                    decoded[pos] = (char) (first - offset);
                    decoded[next] = (char) (second - offset);
                    int i6 = branchSeed + 21;
                    branchState = i6 % 128;
                } else {
                    int firstRow = CharGrid.rowOf(first, key);
                    int firstColumn = CharGrid.columnOf(first, key);
                    int secondRow = CharGrid.rowOf(second, key);
                    int secondColumn = CharGrid.columnOf(second, key);
                    // The column and row relation of the pair picks the rule: same row shifts both
                    // columns, same column shifts both rows, and otherwise each character takes
                    // the other's column.
                    if (firstColumn != secondColumn) {
                        if (firstRow == secondRow) {
                            int i6 = branchSeed + 67;
                            branchState = i6 % 128;
                            int shiftedFirstColumn = CharGrid.shift(firstColumn, key);
                            int shiftedSecondColumn = CharGrid.shift(secondColumn, key);
                            int firstIndex = CharGrid.indexAt(firstRow, shiftedFirstColumn, key);
                            int secondIndex = CharGrid.indexAt(secondRow, shiftedSecondColumn, key);
                            decoded[pos] = grid[firstIndex];
                            decoded[next] = grid[secondIndex];
                        } else {
                            // The characters trade columns while keeping their rows, so each
                            // output comes from the opposite corner of the rectangle the pair
                            // spans.
                            int firstIndex = CharGrid.indexAt(firstRow, secondColumn, key);
                            int secondIndex = CharGrid.indexAt(secondRow, firstColumn, key);
                            decoded[pos] = grid[firstIndex];
                            decoded[next] = grid[secondIndex];
                        }
                    } else {
                        int shiftedFirstRow = CharGrid.shift(firstRow, key);
                        int shiftedSecondRow = CharGrid.shift(secondRow, key);
                        int firstIndex = CharGrid.indexAt(shiftedFirstRow, firstColumn, key);
                        int secondIndex = CharGrid.indexAt(shiftedSecondRow, secondColumn, key);
                        decoded[pos] = grid[firstIndex];
                        decoded[next] = grid[secondIndex];
                    }
                }
            }
        }
        return new String(decoded);
    }
}
