/*
 * Subtracts two numbers at the widest type present, double over long over int. getSymbol builds
 * the operator text through decode, the same 16-round two-char block routine as EqualityOperator's
 * but with this class's own four key chars. decode shares BlockCipher.lock and BlockCipher.index
 * with that class. The static counter and state fields are stepped modulo 128 on each call.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.Gravity;

public final class SubtractionOperator extends BinaryNumericOperator {
    private static int counter = 1;
    private static int state;
    private static char KEY_LOW = 45405;
    private static char KEY_MID = 53604;
    private static char KEY_HIGH = 52511;
    private static char MIX = 55687;

    public SubtractionOperator(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    public final Number compute(Number left, Number right) {
        int current = state;
        int next = current + 27;
        counter = next % 128;
        if (next % 2 == 0) {
            boolean isDouble = left instanceof Double;
            ((SubtractionOperator) null).superHashCode();
            throw null;
        }
        if (!(left instanceof Double)) {
            current += 103;
            counter = current % 128;
            if (!(right instanceof Double)) {
                // Long wins when either side is a Long, so Integer 5 minus Long 2 yields Long 3.
                // With two ints the result wraps, so Integer.MIN_VALUE minus 1 gives
                // Integer.MAX_VALUE.
                if (!(left instanceof Long) && !(right instanceof Long)) {
                    return Integer.valueOf(left.intValue() - right.intValue());
                }
                return Long.valueOf(left.longValue() - right.longValue());
            }
        }
        // Reached when either operand is a Double; IEEE rules apply, so infinities and NaN pass
        // through instead of throwing.
        Double difference = Double.valueOf(left.doubleValue() - right.doubleValue());
        int after = state + 109;
        counter = after % 128;
        if (after % 2 == 0) {
            ((SubtractionOperator) null).superHashCode();
            throw null;
        }
        return difference;
    }

    @Override
    public final String getSymbol() {
        int next = state + 83;
        counter = next % 128;
        // Gravity.getAbsoluteGravity returns a gravity without the relative flag unchanged, 0
        // here, so the length is 1 and only the first char of the decoded pair is kept.
        String decrypt = decode("\u1131\u190d", 1 - Gravity.getAbsoluteGravity(0, 0)).intern();
        int after = counter + 35;
        state = after % 128;
        return decrypt;
    }

    // Decodes an obfuscated string literal, two chars per block.
    private static String decode(String data, int length) {
        char[] input = data != null ? data.toCharArray() : null;
        String result;
        synchronized (BlockCipher.lock) {
            char[] output = new char[input.length];
            BlockCipher.index = 0;
            char[] block = new char[2];
            // Input is consumed two chars at a time, so its length must be even. Each pair goes
            // through 16 rounds, with sum starting at 58224 and dropping by 40503 each time.
            while (BlockCipher.index < input.length) {
                block[0] = input[BlockCipher.index];
                block[1] = input[BlockCipher.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = block[1];
                    char low = block[0];
                    char newHigh = (char) (high - (low + sum ^ (low << 4) + KEY_HIGH ^ (low >>> 5) + KEY_LOW));
                    block[1] = newHigh;
                    int mixed = newHigh + sum ^ (newHigh << 4) + KEY_MID;
                    block[0] = (char) (low - ((newHigh >>> 5) + MIX ^ mixed));
                    sum -= 40503;
                }
                output[BlockCipher.index] = block[0];
                output[BlockCipher.index + 1] = block[1];
                BlockCipher.index += 2;
            }
            result = new String(output, 0, length);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
