package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

public final class TextDecoder extends BinaryStringOperator {
    private static int state;
    private static int shift = 1;
    private static int counter = 1;

    public TextDecoder(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    final boolean isNonPositive(int i) {
        if (i <= 0) {
            int next = counter + 95;
            state = next % 128;
            return true;
        }
        int next = state + 85;
        counter = next % 128;
        if (next % 2 == 0) {
            int fault = 97 / 0;
        }
        return false;
    }

    @Override
    public final String getSymbol() {
        int next = counter + 111;
        state = next % 128;
        int rotation;
        int length;
        int offset;
        if (next % 2 != 0) {
            rotation = 4 >>> TextUtils.indexOf("", "", 0);
            length = Color.blue(1) + 3;
            long uptimeMillis = SystemClock.uptimeMillis();
            offset = 117 << (uptimeMillis < 1L ? -1 : uptimeMillis == 1L ? 0 : 1);
        } else {
            rotation = TextUtils.indexOf("", "", 0) + 2;
            length = Color.blue(0) + 2;
            long uptimeMillis = SystemClock.uptimeMillis();
            offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 60;
        }
        String decrypt = decode("\u0001\0", rotation, length, true, offset).intern();
        int after = counter + 65;
        state = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return decrypt;
    }

    // Decodes an obfuscated string literal by shifting, rotating and optionally reversing it.
    private static String decode(String data, int rotation, int length, boolean reverse, int offset) {
        char[] input = data != null ? data.toCharArray() : null;
        String result;
        synchronized (RotateCipher.lock) {
            char[] output = new char[length];
            RotateCipher.index = 0;
            while (RotateCipher.index < length) {
                RotateCipher.value = input[RotateCipher.index];
                output[RotateCipher.index] = (char) (RotateCipher.value + offset);
                output[RotateCipher.index] -= shift;
                RotateCipher.index++;
            }
            if (rotation > 0) {
                RotateCipher.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                System.arraycopy(copy, 0, output, length - RotateCipher.rotation, RotateCipher.rotation);
                System.arraycopy(copy, RotateCipher.rotation, output, 0, length - RotateCipher.rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                RotateCipher.index = 0;
                while (RotateCipher.index < length) {
                    reversed[RotateCipher.index] = output[length - RotateCipher.index - 1];
                    RotateCipher.index++;
                }
                output = reversed;
            }
            result = new String(output);
        }
        return result;
    }
}
