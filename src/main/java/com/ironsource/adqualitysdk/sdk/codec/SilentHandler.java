package com.ironsource.adqualitysdk.sdk.codec;

import android.os.Process;
import android.text.TextUtils;

public final class SilentHandler extends Action {

    @Override
    public final Result execute(Scope cx, Context context) {
        Result result = new Result(null);
        result.interrupt();
        int i2 = counter + 67;
        toggleState = i2 % 128;
        return result;
    }

    @Override
    public final String toString() {
        int i2 = counter + 57;
        toggleState = i2 % 128;
        long elapsedCpuTime = Process.getElapsedCpuTime();
        String intern = decodeTable((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 8, (byte)(99 - TextUtils.getTrimmedLength("")), "").intern();
        int i4 = toggleState + 87;
        counter = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 90 / 0;
        }
        return intern;
    }

    private static int toggleState = 1;
    private static int counter;
    private static char delimiter = '\u0003';
    private static char[] tableData = {};

    // Decodes an obfuscated string constant by pairs of characters on a grid
    private static String decodeTable(int length, byte offset, String obfuscated) {
        final char[] chars = obfuscated != null ? obfuscated.toCharArray() : null;

        synchronized (GridCipher.lock) {
            final char[] table = tableData;
            final char delimiter = SilentHandler.delimiter;
            final char[] buff = new char[length];

            if (length % 2 != 0) {
                length--;
                buff[length] = (char)(chars[length] - offset);
            }

            if (length > 1) {
                for (GridCipher.index = 0; GridCipher.index < length; GridCipher.index += 2) {
                    GridCipher.first = chars[GridCipher.index];
                    GridCipher.second = chars[GridCipher.index + 1];

                    if (GridCipher.first == GridCipher.second) {
                        buff[GridCipher.index] = (char)(GridCipher.first - offset);
                        buff[GridCipher.index + 1] = (char)(GridCipher.second - offset);
                        continue;
                    }

                    GridCipher.firstRow = GridCipher.first / delimiter;
                    GridCipher.firstColumn = GridCipher.first % delimiter;
                    GridCipher.secondRow = GridCipher.second / delimiter;
                    GridCipher.secondColumn = GridCipher.second % delimiter;

                    if (GridCipher.firstColumn == GridCipher.secondColumn) {
                        GridCipher.firstRow = (GridCipher.firstRow + delimiter - 1) % delimiter;
                        GridCipher.secondRow = (GridCipher.secondRow + delimiter - 1) % delimiter;
                        int firstIndex = GridCipher.firstRow * delimiter + GridCipher.firstColumn;
                        int secondIndex = GridCipher.secondRow * delimiter + GridCipher.secondColumn;

                        buff[GridCipher.index] = table[firstIndex];
                        buff[GridCipher.index + 1] = table[secondIndex];

                        continue;
                    }

                    if (GridCipher.firstRow == GridCipher.secondRow) {
                        GridCipher.firstColumn = (GridCipher.firstColumn + delimiter - 1) % delimiter;
                        GridCipher.secondColumn = (GridCipher.secondColumn + delimiter - 1) % delimiter;
                        int firstIndex = GridCipher.firstRow * delimiter + GridCipher.firstColumn;
                        int secondIndex = GridCipher.secondRow * delimiter + GridCipher.secondColumn;

                        buff[GridCipher.index] = table[firstIndex];
                        buff[GridCipher.index + 1] = table[secondIndex];

                        continue;
                    }

                    int firstIndex = GridCipher.firstRow * delimiter + GridCipher.secondColumn;
                    int secondIndex = GridCipher.secondRow * delimiter + GridCipher.firstColumn;

                    buff[GridCipher.index] = table[firstIndex];
                    buff[GridCipher.index + 1] = table[secondIndex];
                }
            }

            return new String(buff);
        }
    }
}
