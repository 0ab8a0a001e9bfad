/*
 * Computes the remainder of two numbers at the widest type present, double over long over int,
 * using Java's % operator. getSymbol builds the operator text through decode, a keystream routine.
 * decode runs under MixCipher.lock because MixCipher.index and MixCipher.value are static. The
 * static counter and state fields are stepped modulo 128 on each call.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

public final class ModuloOperator extends BinaryNumericOperator {
    private static char MASK_CHAR;
    private static int state = 0;
    private static int counter = 1;
    private static long MASK_LONG;
    private static int MASK_INT = -1176992204;

    public ModuloOperator(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    public final Number compute(Number left, Number right) {
        // Java % keeps the dividend's sign, so -7 % 3 is -1. A double divisor of 0 gives NaN,
        // while an int or long divisor of 0 throws ArithmeticException.
        if (left instanceof Double || right instanceof Double) {
            return Double.valueOf(left.doubleValue() % right.doubleValue());
        }
        // The int path is taken only when neither operand is a Long; Long 10 % Integer 3 falls
        // through and yields Long 1.
        if (!(left instanceof Long)) {
            int next = counter + 15;
            state = next % 128;
            if (!(right instanceof Long)) {
                return Integer.valueOf(left.intValue() % right.intValue());
            }
        }
        Long remainder = Long.valueOf(left.longValue() % right.longValue());
        int next = counter + 99;
        state = next % 128;
        return remainder;
    }

    @Override
    public final String getSymbol() {
        int next = counter + 59;
        state = next % 128;
        String symbol = decode("\u9292", 1954238289 - ExpandableListView.getPackedPositionType(0L),
                (char) (KeyEvent.getDeadChar(0, 0) + 23060), "\0\0\0\0", "\u519c\u7b4f\u1474\uda5a").intern();
        int after = counter + 107;
        state = after % 128;
        return symbol;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String data, int seedOffset, char keyMask, String seed, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        String result;
        synchronized (MixCipher.lock) {
            // Key and seed must each hold at least four chars, since indices 0 to 3 are read. The
            // clones leave those arrays untouched while the working state changes.
            char[] mixState = keyChars.clone();
            char[] carry = seedChars.clone();
            mixState[0] = (char) (keyMask ^ mixState[0]);
            carry[2] += (char) seedOffset;
            int length = dataChars.length;
            char[] output = new char[length];
            MixCipher.index = 0;
            while (MixCipher.index < length) {
                int previous = (MixCipher.index + 2) % 4;
                int target = (MixCipher.index + 3) % 4;
                // This is a multiply-with-carry step. The new value is the lane at index mod 4
                // times 32718, plus the carry at lane (index + 2) mod 4, modulo 65535. The carry
                // stored at lane (index + 3) mod 4 is the quotient of the same sum taken over that
                // target lane.
                MixCipher.value = (char) ((mixState[MixCipher.index % 4] * 32718 + carry[previous]) % 65535);
                carry[target] = (char) ((mixState[target] * 32718 + carry[previous]) / 65535);
                mixState[target] = MixCipher.value;
                int position = MixCipher.index;
                char current = dataChars[MixCipher.index];
                // The fresh lane value is XORed with the data char and the three static masks to
                // form the output char.
                output[position] = (char) (int) (mixState[target] ^ current ^ MASK_LONG ^ MASK_INT ^ MASK_CHAR);
                MixCipher.index++;
            }
            result = new String(output);
        }
        return result;
    }
}
